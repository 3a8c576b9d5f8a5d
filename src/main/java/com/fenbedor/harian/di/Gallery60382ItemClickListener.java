/*
 * Turns a tap on a grid thumbnail into an intent for this gallery's viewer activity, carrying the
 * tapped position, and starts it from the gallery activity.
 */
package com.fenbedor.harian.di;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class Gallery60382ItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Serves both as the intent's context and as the activity that starts the viewer.
     */
    final Gallery60382 gallery;

    Gallery60382ItemClickListener(Gallery60382 gal) {
        gallery = gal;
    }

    /**
     * position is the grid adapter position, which the viewer uses directly as its page index;
     * view and id are not read.
     */
    @Override
    public final void onItemClick(AdapterView aView , View view, int position, long id) {
	try {
            // The content activity is resolved by name at runtime. If the class is missing, the
            // click does nothing.
            Class contentClass = Class.forName("com.fenbedor.harian.di.Gallery60382_Content");
	    Intent i = new Intent(gallery, contentClass);
            // CLEAR_TOP returns to an existing content activity in the task instead of stacking
            // another. index_position tells it which photo to open.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", position);
            ActivityLauncher.start(gallery, i);
	} catch (ClassNotFoundException e) { // Questo non avviene mai
	}
    }
}
