/*
 * Starts Flurry analytics with the app's key when the application is created.
 */
package com.app.koudaihelper;

import android.app.Application;

import com.flurry.android.FlurryAgent;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
    }
}
