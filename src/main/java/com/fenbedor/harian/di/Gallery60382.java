/*
 * Shows one gallery's thumbnails in a grid, opens the viewer for a tapped thumbnail and sets a
 * long-pressed one as the wallpaper. onCreate wires the grid's adapter, click listener and context
 * menu, and registers a wallpaper-changed receiver built with this activity, which onDestroy
 * unregisters. settingWallpaper holds the result of the last wallpaper request until
 * onWallpaperSet clears it.
 */
package com.fenbedor.harian.di;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Index screen of this gallery: a grid of thumbnails that opens the photo viewer.
 */
public class Gallery60382 extends Activity {

    /**
     * Read in onCreate before the grid's adapter, which is given this activity, is created.
     */
    int thumbnailSize;

    boolean settingWallpaper = false;

    private Gallery60382WallpaperReceiver wallpaperReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_index);
        thumbnailSize = getResources().getDimensionPixelSize(R.dimen.thumbnail_size);
        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(new Gallery60382IndexAdapter(this, this));
        grid.setOnItemClickListener(new Gallery60382ItemClickListener(this));
        // Long presses on grid items open this activity's context menu, and the menu info then
        // carries the item's adapter position.
        registerForContextMenu(grid);
        wallpaperReceiver = new Gallery60382WallpaperReceiver(this);
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate; a receiver still registered after onDestroy would
        // leak this activity.
        unregisterReceiver(wallpaperReceiver);
        super.onDestroy();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(R.string.set_as_wallpaper);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The wallpaper entry is the only menu item, so the item isn't checked; grid position n
        // selects entry n of the photo file array.
        int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
        String photo = getResources().getStringArray(R.array.Gallery60382_photo_files)[position];
        settingWallpaper = ImageUtils.setWallpaper(this, "Gallery60382/gallery_476509_495624_60382/" + photo);
        return true;
    }

    void onWallpaperSet() {
        settingWallpaper = false;
    }
}
