// Stand-in for Room's InvalidationTracker: observers hear about each refresh, on a background thread.
package androidx.room;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class InvalidationTracker {
    private final List<Runnable> observers = new CopyOnWriteArrayList<>();
    private final Executor executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "room-invalidation");
        thread.setDaemon(true);
        return thread;
    });

    public void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public void refreshVersionsAsync() {
        executor.execute(() -> observers.forEach(Runnable::run));
    }
}
