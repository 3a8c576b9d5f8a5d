/*
 * Caches a grid cell's thumbnail ImageView so getView skips repeated lookups.
 */
package com.fenbedor.harian.di;

import android.widget.ImageView;

final class Gallery60383IndexHolder {
    ImageView thumbnail = null;
}
