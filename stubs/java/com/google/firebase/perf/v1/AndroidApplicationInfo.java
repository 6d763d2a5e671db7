// Stand-in for Firebase Performance's v1.AndroidApplicationInfo message and its builder.
package com.google.firebase.perf.v1;

public final class AndroidApplicationInfo {
    private final String packageName;
    private final String sdkVersion;
    private final String versionName;

    private AndroidApplicationInfo(Builder builder) {
        packageName = builder.packageName;
        sdkVersion = builder.sdkVersion;
        versionName = builder.versionName;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getVersionName() {
        return versionName;
    }

    public static final class Builder {
        private String packageName = "";
        private String sdkVersion = "";
        private String versionName = "";

        public Builder setPackageName(String value) {
            packageName = value;
            return this;
        }

        public Builder setSdkVersion(String value) {
            sdkVersion = value;
            return this;
        }

        public Builder setVersionName(String value) {
            versionName = value;
            return this;
        }

        public AndroidApplicationInfo build() {
            return new AndroidApplicationInfo(this);
        }
    }
}
