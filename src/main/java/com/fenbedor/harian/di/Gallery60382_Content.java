/*
 * Pages through one gallery's photos with a ViewPager whose adapter supplies the pages, starting
 * at the index_position the intent carries. A tap on any page's photo reaches onClick here, which
 * flips overlayVisible and pushes it into the held pages; the context menu sets the shown photo as
 * wallpaper. Like the index screen, it registers a wallpaper-changed receiver in onCreate and
 * drops it in onDestroy.
 */
package com.fenbedor.harian.di;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

/**
 * Photo viewer of this gallery: one page per photo, opened at the intent's index_position.
 */
public class Gallery60382_Content extends FragmentActivity implements View.OnClickListener {

    /**
     * Starts true, so pages first show their title and caption.
     */
    boolean overlayVisible = true;

    Bundle viewerOptions = new Bundle();

    boolean settingWallpaper = false;

    private ViewPager pager;

    private Gallery60382PagerAdapter adapter;

    private Gallery60382ContentWallpaperReceiver wallpaperReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_content);
        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new Gallery60382PagerAdapter(this, getSupportFragmentManager());
        // The adapter must be set before setCurrentItem, since the pager has no pages to move to
        // without one; a missing extra opens page 0.
        pager.setAdapter(adapter);
        pager.setCurrentItem(getIntent().getIntExtra("index_position", 0));
        wallpaperReceiver = new Gallery60382ContentWallpaperReceiver(this);
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(wallpaperReceiver);
        super.onDestroy();
    }

    /**
     * A tap on the photo flips the title and caption overlay on the page shown and the pages held
     * beside it.
     */
    @Override
    public void onClick(View v) {
        overlayVisible = !overlayVisible;
        int current = pager.getCurrentItem();
        // Covers the shown page and one on each side, the pages a ViewPager keeps by default; a
        // null means no page is held at that position.
        for (int position = current - 1; position <= current + 1; position++) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.getCachedFragment(position);
            if (fragment != null) {
                fragment.setOverlayVisible(overlayVisible);
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(R.string.set_as_wallpaper);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu is registered on the page's image rather than an AdapterView, so the menu info
        // has no position and the page shown picks the file.
        String photo = getResources().getStringArray(R.array.Gallery60382_photo_files)[pager.getCurrentItem()];
        settingWallpaper = ImageUtils.setWallpaper(this, "Gallery60382/gallery_476509_495624_60382/" + photo);
        return true;
    }

    void onWallpaperSet() {
        settingWallpaper = false;
    }
}
