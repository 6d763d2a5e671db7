// Stand-in for firebase-iid-interop's FirebaseInstanceIdInternal (only its token listener).
package com.google.firebase.iid.internal;

public interface FirebaseInstanceIdInternal {
    interface NewTokenListener {
        void onNewToken(String token);
    }
}
