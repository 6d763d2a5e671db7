// Stand-in for Firebase Performance's application.AppStateMonitor: it keeps the callbacks registered
// for the app's state.
package com.google.firebase.perf.application;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppStateMonitor {
    private static final AppStateMonitor INSTANCE = new AppStateMonitor();
    private final List<WeakReference<? extends AppStateCallback>> clients = new CopyOnWriteArrayList<>();

    public interface AppStateCallback {
    }

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }

    public void registerForAppState(WeakReference<? extends AppStateCallback> client) {
        clients.add(client);
    }
}
