// Stand-in for the Flurry analytics SDK (none served has this call): it logs that analytics started.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

    /**
     * Only logs a line, unlike the Flurry SDK, which starts its analytics.
     */
    public static void init(Context context, String apiKey) {
        Log.i("FlurryAgent", "analytics started for " + context.getPackageName());
    }
}
