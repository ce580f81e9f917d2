package com.app.koudaihelper.tool;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's saved settings. */
public class SPTool {
    private static final String FIVE = "five";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("koudaihelper", Context.MODE_PRIVATE);
    }

    /** Whether the user has said yes to rating the app. */
    public static boolean getFive(Context context) {
        return sp(context).getBoolean(FIVE, false);
    }

    public static void setFive(Context context) {
        sp(context).edit().putBoolean(FIVE, true).apply();
    }
}
