package com.fenbedor.harian.di;

/**
 * Captures an image state and an animate flag, so applyImageState can run later as a Runnable.
 */
final class BaseUpdateRunnable implements Runnable {

    final boolean animate;
	
    final ImageViewTouchBase base;

    final ImageState result;
	
    BaseUpdateRunnable(ImageViewTouchBase i, ImageState dmResult,boolean aristaLaterale) {
	base = i;
	result = dmResult;
	animate = aristaLaterale;
    }

    @Override
    public final void run() {
        base.applyImageState(result.image, result.getTransform(), animate);
    }
}
