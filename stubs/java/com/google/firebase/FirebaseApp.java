// Stand-in for Firebase's FirebaseApp: the application context and options that Performance reads.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private final Context applicationContext;
    private final FirebaseOptions options;

    public FirebaseApp(Context context, FirebaseOptions options) {
        this.applicationContext = context.getApplicationContext();
        this.options = options;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
