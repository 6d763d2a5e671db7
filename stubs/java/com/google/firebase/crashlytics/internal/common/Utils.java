// Stand-in for Firebase Crashlytics' internal.common.Utils task helpers (their shrunk lambda names a, b, c).
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CountDownLatch;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class Utils {
    private Utils() {
    }

    /** Passes the task's outcome on to the completion source, unless it is already complete. */
    public static Object a(TaskCompletionSource source, Task task) {
        if (task.isSuccessful()) {
            source.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            source.trySetException(task.getException());
        }
        return null;
    }

    public static Object b(TaskCompletionSource source, Task task) {
        return a(source, task);
    }

    /** Releases a thread waiting for the task. */
    public static Object c(CountDownLatch latch, Task task) {
        latch.countDown();
        return null;
    }
}
