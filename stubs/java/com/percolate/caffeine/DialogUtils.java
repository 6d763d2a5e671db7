// Stand-in for Percolate Caffeine's DialogUtils: a message dialog with an OK button.
package com.percolate.caffeine;

import android.app.AlertDialog;
import android.content.Context;

public final class DialogUtils {
    private DialogUtils() {
    }

    public static void quickDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
