// Stand-in for Firebase's FirebaseOptions (only the application id).
package com.google.firebase;

public class FirebaseOptions {
    private final String applicationId;

    public FirebaseOptions(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationId() {
        return applicationId;
    }
}
