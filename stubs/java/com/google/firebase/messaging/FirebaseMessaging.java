// Stand-in for Firebase Messaging's FirebaseMessaging: auto-init flag and the new-token broadcast (shrunk name f).
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;

public class FirebaseMessaging {
    private final Context context;
    private final boolean autoInitEnabled;

    public FirebaseMessaging(Context context, boolean autoInitEnabled) {
        this.context = context;
        this.autoInitEnabled = autoInitEnabled;
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    /** Tells the app's own receivers about a refreshed token. */
    public void f(String token) {
        Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
        intent.putExtra("token", token);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
