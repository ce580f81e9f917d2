// Stand-in for the Flurry analytics SDK, which no served package provides with this call: it only logs
// that analytics started.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

    public static void init(Context context, String apiKey) {
        Log.i("FlurryAgent", "analytics started for " + context.getPackageName());
    }
}
