// Stand-in for Firebase Performance's v1.AndroidApplicationInfo message and its builder.
package com.google.firebase.perf.v1;

public final class AndroidApplicationInfo {
    private final String packageName;

    private AndroidApplicationInfo(Builder builder) {
        // Only the package name reaches the built message here, whereas the library's message also
        // keeps the SDK version and version name.
        packageName = builder.packageName;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPackageName() {
        return packageName;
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
