/*
 * Keeps one boolean flag in the app's private preferences file; it reads false until setFive is
 * called, and nothing here sets it back.
 */
package com.app.koudaihelper.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class SPTool {
    private static final String FIVE = "five";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("koudaihelper", Context.MODE_PRIVATE);
    }

    /** Whether the user agreed to rate the app. */
    public static boolean getFive(Context context) {
        return sp(context).getBoolean(FIVE, false);
    }

    public static void setFive(Context context) {
        // apply writes to disk in the background, while getFive sees the new value at once.
        sp(context).edit().putBoolean(FIVE, true).apply();
    }
}
