/*
 * Supplies one PhotoViewerFragment per photo to a pager, with the page count taken from the
 * photo-files string array. getItem reads the file, title and caption arrays in parallel by
 * position. It passes the content screen's overlayVisible and viewerOptions to each new fragment.
 * instantiateItem records each live fragment in a position-keyed map of weak references, which
 * getCachedFragment reads and destroyItem clears, so callers can reach a current page's fragment
 * without keeping it alive.
 */
package com.fenbedor.harian.di;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter delle pagine con le foto di questa galleria
 *
 */
public final class Gallery60382PagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Maps the boxed position to a WeakReference of its fragment; cleared entries stay in the map,
     * so a lookup can find a reference whose target is null.
     */
    private Map fragments = new HashMap();
    
    final Gallery60382_Content content;

    public Gallery60382PagerAdapter(Gallery60382_Content aContext, FragmentManager fm) {
        super(fm);
        content = aContext;
    }

    public final Fragment getCachedFragment(int position) {
        // Returns null both when no entry exists and when the reference was cleared or collected.
        WeakReference ref = (WeakReference)fragments.get(position);
        if (ref != null) {
            return (Fragment)ref.get();
        }
        return null;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is cleared but not removed; the next instantiateItem for this position
        // replaces it.
        super.destroyItem(container, position, object);
        WeakReference ref = (WeakReference)fragments.get(position);
        if (ref != null) {
            ref.clear();
         }
     }
    
    @Override
    public final int getCount() {
        // Resources are read anew on each call. getItem indexes titles and captions by the same
        // position, so those arrays need at least as many entries as this one.
        return content.getResources().getStringArray(R.array.Gallery60382_photo_files).length;
    }

    @Override
    public final Fragment getItem(int position) {
        Resources resources = content.getResources();
        if (resources != null) {
            String[] photoFiles = resources.getStringArray(R.array.Gallery60382_photo_files);
            String[] photoTitles = resources.getStringArray(R.array.Gallery60382_photo_titles);
            String[] photoCaptions = resources.getStringArray(R.array.Gallery60382_photo_captions);
            if (photoFiles != null) {
	    	if (photoTitles != null) {
	    	    if (photoCaptions != null) {
	    	    	String file = "Gallery60382/gallery_476509_495624_60382/" + photoFiles[position];
	    	    	String caption = photoCaptions[position];
	    	    	return PhotoViewerFragment.newInstance(file, photoTitles[position], caption, content.overlayVisible, content.viewerOptions);
	    	    }
	    	}
            }
        }
        return null;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The cast below requires the fragments built by getItem to be PhotoViewerFragment
        // instances.
        Object object = super.instantiateItem(container, position);
        if (object != null) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)object;
            WeakReference ref = (WeakReference)fragments.get(position);
            if (ref != null) {
                ref.clear();
             }
            fragments.put(position, new WeakReference(fragment));
        }
        return object;
    }
}
