// Stand-in for Percolate Caffeine's ViewUtils: findViewById typed by the caller.
package com.percolate.caffeine;

import android.app.Activity;
import android.view.View;

@SuppressWarnings("unchecked")
public final class ViewUtils {
    private ViewUtils() {
    }

    public static <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    public static <T extends View> T findViewById(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }
}
