// Stand-in for Percolate Caffeine's ActivityUtils: starts an activity, optionally closing the current one.
package com.percolate.caffeine;

import android.app.Activity;
import android.content.Intent;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static void launchActivity(Activity context, Class<? extends Activity> activity, boolean closeCurrentActivity) {
        context.startActivity(new Intent(context, activity));
        if (closeCurrentActivity) {
            context.finish();
        }
    }
}
