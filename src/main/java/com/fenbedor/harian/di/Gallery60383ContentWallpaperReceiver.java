/*
 * Turns an incoming broadcast into a success toast and an onWallpaperSet callback on the linked
 * content screen.
 */
package com.fenbedor.harian.di;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class Gallery60383ContentWallpaperReceiver extends BroadcastReceiver {

    final Gallery60383_Content content;

    Gallery60383ContentWallpaperReceiver(Gallery60383_Content gal) {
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
