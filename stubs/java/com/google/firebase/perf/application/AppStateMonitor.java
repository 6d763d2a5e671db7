// Stand-in for Firebase Performance's application.AppStateMonitor: registered callbacks hear whether
// the app is in the foreground.
package com.google.firebase.perf.application;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppStateMonitor {
    private static final AppStateMonitor INSTANCE = new AppStateMonitor();
    private final List<WeakReference<? extends AppStateCallback>> clients = new CopyOnWriteArrayList<>();

    public interface AppStateCallback {
        void onUpdateAppState(boolean foreground);
    }

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }

    public void registerForAppState(WeakReference<? extends AppStateCallback> client) {
        clients.add(client);
    }

    public void updateAppState(boolean foreground) {
        for (WeakReference<? extends AppStateCallback> client : clients) {
            AppStateCallback callback = client.get();
            if (callback != null) {
                callback.onUpdateAppState(foreground);
            }
        }
    }
}
