/*
 * Fills a thumbnail grid whose length is the string array of index file names, read once in the
 * constructor. getView reuses a recycled cell when it is given one; otherwise it inflates a cell,
 * sizes its ImageView to a thumbnailSize square and stores a holder as the cell's tag. It then
 * builds the asset path for the position, tags the ImageView with that path and asks the
 * ImageLoader from getInstance for the drawable, passing a ThumbnailCallback. A drawable that is
 * ready at once is shown directly. A drawable that arrives later is shown by the callback only if
 * the tag still matches, so a recycled cell doesn't take an image requested for its earlier
 * position.
 */
package com.fenbedor.harian.di;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Adapter della griglia indice con le miniature di questa galleria
 *
 */
public final class Gallery60382IndexAdapter extends BaseAdapter {

    private Context context;

    private final LayoutInflater inflater;

    private ImageLoader imageLoader = null;

    private final Resources resources;

    int indexFilesRes = R.array.Gallery60382_photo_index_files;

    private final String[] indexFiles;

    final Gallery60382 gallery;

    public Gallery60382IndexAdapter(Gallery60382 aContext, Context ctx) {
        gallery = aContext;
        context = ctx;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance(context);
        resources = gallery.getResources();
        indexFiles = resources.getStringArray(indexFilesRes);
    }

    @Override
    public final int getCount() {
        return indexFiles.length;
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Negative positions return null without touching convertView.
        if (position >= 0) {
            View aView = convertView;
            // Inflation and the findViewById lookup happen only for new cells; recycled cells keep
            // their holder tag.
            if (aView == null) {
                if (inflater != null) {
                    aView = inflater.inflate(R.layout.index_grid_entry, parent, false);
                    if (aView != null) {
                        Gallery60382IndexHolder holder = new Gallery60382IndexHolder();
                        holder.thumbnail = (ImageView) aView.findViewById(R.id.thumbnail);
                        holder.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(gallery.thumbnailSize, gallery.thumbnailSize));
                        aView.setTag(holder);
                    }
                }
            }

            if (aView != null) {
                Gallery60382IndexHolder holder = (Gallery60382IndexHolder)aView.getTag();
                if (holder != null) {
                    if (holder.thumbnail != null) {
                        String basePath = "Gallery60382/gallery_476509_495624_60382/" + indexFiles[position];
                        ThumbnailCallback tc = new ThumbnailCallback(holder.thumbnail, basePath);
                        // the tag marks which image the view is waiting for
                        holder.thumbnail.setTag(basePath);
                        // When load returns a drawable at once, the tag is cleared so that a late
                        // callback for the same path finds no match and leaves the view alone.
                        BitmapDrawable image = imageLoader.load(basePath, tc);
                        if (image != null) {
                            holder.thumbnail.setImageDrawable(image);
                            holder.thumbnail.setTag(null);
                        }
                    }
                }
            }
            return aView;
        }
        return null;
    }
}
