// Stand-in for Firebase Remote Config's internal.ConfigFetchHandler (the code uses FetchResponse only as a type).
package com.google.firebase.remoteconfig.internal;

public class ConfigFetchHandler {
    public static class FetchResponse {
    }
}
