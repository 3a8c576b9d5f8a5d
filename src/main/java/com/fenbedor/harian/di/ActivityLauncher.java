/*
 * Static helper through which the gallery item click listeners hand their viewer intent to the
 * platform's startActivity.
 */
package com.fenbedor.harian.di;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the activity that an intent names, from the activity given.
 */
final class ActivityLauncher {

    private ActivityLauncher() {
    }

    static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
