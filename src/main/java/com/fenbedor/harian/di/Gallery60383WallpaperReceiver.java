/*
 * Shows a long success toast and calls onWallpaperSet on the gallery screen when a broadcast
 * arrives while its settingWallpaper flag is set.
 */
package com.fenbedor.harian.di;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class Gallery60383WallpaperReceiver extends BroadcastReceiver {

    final Gallery60383 gallery;

    Gallery60383WallpaperReceiver(Gallery60383 gal) {
        gallery = gal;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Otherwise the broadcast is dropped without any effect.
        if (gallery.settingWallpaper) {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            gallery.onWallpaperSet();
        }
    }
}
