// Stand-in for data-transport's firebase.transport.LogEventDropped (only the reason the code records).
package com.google.android.datatransport.runtime.firebase.transport;

public final class LogEventDropped {
    public enum Reason {
        MAX_RETRIES_REACHED
    }
}
