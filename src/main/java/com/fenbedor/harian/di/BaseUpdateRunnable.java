/*
 * Packages one deferred call that hands an ImageState's image and transform to an
 * ImageViewTouchBase.
 */
package com.fenbedor.harian.di;

final class BaseUpdateRunnable implements Runnable {

    final boolean animate;
	
    final ImageViewTouchBase base;

    final ImageState state;
	
    BaseUpdateRunnable(ImageViewTouchBase view, ImageState imageState, boolean animateIt) {
	base = view;
	state = imageState;
	animate = animateIt;
    }

    @Override
    public final void run() {
        // The transform is fetched when run executes, not when this runnable is built.
        base.applyImageState(state.image, state.getTransform(), animate);
    }
}
