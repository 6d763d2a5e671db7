// Stand-in for Firebase Performance's v1.ApplicationInfo message and its builder.
package com.google.firebase.perf.v1;

public final class ApplicationInfo {
    private final String googleAppId;
    private final AndroidApplicationInfo androidAppInfo;

    private ApplicationInfo(Builder builder) {
        googleAppId = builder.googleAppId;
        androidAppInfo = builder.androidAppInfo;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getGoogleAppId() {
        return googleAppId;
    }

    /**
     * An unset value gives null in this stub, whereas the protobuf message returns a default
     * AndroidApplicationInfo.
     */
    public AndroidApplicationInfo getAndroidAppInfo() {
        return androidAppInfo;
    }

    public static final class Builder {
        private String googleAppId = "";
        private AndroidApplicationInfo androidAppInfo;

        public Builder setGoogleAppId(String value) {
            googleAppId = value;
            return this;
        }

        public Builder setAndroidAppInfo(AndroidApplicationInfo.Builder value) {
            androidAppInfo = value.build();
            return this;
        }

        public ApplicationInfo build() {
            return new ApplicationInfo(this);
        }
    }
}
