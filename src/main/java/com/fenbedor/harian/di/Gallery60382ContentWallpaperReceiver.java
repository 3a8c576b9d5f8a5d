/*
 * Turns an incoming broadcast into a success toast and an onWallpaperSet callback on the linked
 * content screen.
 */
package com.fenbedor.harian.di;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class Gallery60382ContentWallpaperReceiver extends BroadcastReceiver {

    final Gallery60382_Content content;

    Gallery60382ContentWallpaperReceiver(Gallery60382_Content gal) {
        content = gal;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while settingWallpaper is false are ignored, with no toast and no
        // callback.
        if (content.settingWallpaper) {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            content.onWallpaperSet();
        }
    }
}
