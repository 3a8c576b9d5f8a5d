/*
 * Decodes images at a reduced size and sets wallpapers from assets. decodeSampledBitmap first
 * reads only the image bounds. It then asks calculateSampleSize for a power-of-two divisor that
 * fits both the requested limit and the texture limits held in the static fields, rewinds the
 * stream and decodes for real. setWallpaper streams an asset straight to WallpaperManager.
 */
package com.fenbedor.harian.di;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {

    /**
     * Known texture width limit; zero or less means unknown, and calculateSampleSize then falls
     * back to 1024.
     */
    static int maxTextureWidth = 0;

    /**
     * Same rule for height: zero or less is replaced by 1024.
     */
    static int maxTextureHeight = 0;

    /**
     * Each requested limit is first capped by the texture limit, then the sample size doubles
     * until both divided dimensions fit. Example: a 3000x2000 image with 1024x1024 limits tries 1
     * (3000 too wide), then 2 (1500 still too wide), then 4 (750x500 fits), and returns 4.
     */
    static int calculateSampleSize(BitmapFactory.Options options, int massimaLarghezzaConsentita, int massimaAltezzaConsentita) {
        final int altezza = options.outHeight;
        final int larghezza = options.outWidth;
        int larghezzaRelativaMassimaConsentita = maxTextureWidth > 0 ? maxTextureWidth : 1024;
        int altezzaRelativaMassimaConsentita = maxTextureHeight > 0 ? maxTextureHeight : 1024;

        massimaLarghezzaConsentita = massimaLarghezzaConsentita > larghezzaRelativaMassimaConsentita ? larghezzaRelativaMassimaConsentita : massimaLarghezzaConsentita;
        massimaAltezzaConsentita = massimaAltezzaConsentita > altezzaRelativaMassimaConsentita ? altezzaRelativaMassimaConsentita : massimaAltezzaConsentita;

        int inSampleSize = 1;

        // raddoppia il campionamento finché l'immagine non rientra nei limiti
        while ((altezza / inSampleSize > massimaAltezzaConsentita) || (larghezza / inSampleSize > massimaLarghezzaConsentita)) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public final static Bitmap decodeSampledBitmap(InputStream is) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
        // allocating pixels and returns null.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        int inSampleSize = calculateSampleSize(options, 1024, 1024);
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        try {
            // The second decode needs the stream back at its start. If reset fails, only a warning
            // is logged and decoding goes on from the stream's current position.
            is.reset();
        } catch (IOException e) {
            Log.w("ImageUtils", "Attempt to reset image stream failed: " + e);
        }

        bitmap = BitmapFactory.decodeStream(is, null, options);

        return bitmap;

    }

    /**
     * Hands the asset to the system as its wallpaper. Returns false, with a warning logged, when
     * the asset can't be read.
     */
    static boolean setWallpaper(Context context, String assetPath) {
        // try-with-resources closes the asset stream whether setStream succeeds or throws
        // IOException.
        try (InputStream is = context.getAssets().open(assetPath)) {
            WallpaperManager.getInstance(context).setStream(is);
            return true;
        } catch (IOException e) {
            Log.w("ImageUtils", "Cannot set wallpaper " + assetPath + ": " + e);
            return false;
        }
    }
}
