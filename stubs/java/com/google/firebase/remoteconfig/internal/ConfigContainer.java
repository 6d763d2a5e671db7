// Stand-in for Firebase Remote Config's internal.ConfigContainer (the code uses it only as a type).
package com.google.firebase.remoteconfig.internal;

public class ConfigContainer {
}
