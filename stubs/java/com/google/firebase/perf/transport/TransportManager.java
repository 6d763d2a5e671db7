// Stand-in for Firebase Performance's transport.TransportManager: the fields its start-up task
// (TaskDispatchRunnable type 2) fills in, under their shrunk names, and the queue of metrics logged
// before that start.
package com.google.firebase.perf.transport;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.application.AppStateMonitor;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.v1.ApplicationInfo;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Function;

import transport.LogSourceCache;
import transport.RateLimitedLogger;

public class TransportManager implements AppStateMonitor.AppStateCallback {
    public static final TransportManager s = new TransportManager();

    /** Metrics waiting until the transport is initialized. */
    public final Queue<Object> b = new ConcurrentLinkedQueue<>();
    /** Whether the transport is initialized. */
    public final AtomicBoolean c = new AtomicBoolean(false);
    public FirebaseApp d;
    /** Opens the transport for a log source name. */
    public Function<String, Consumer<Object>> g;
    public LogSourceCache h_4;
    public Executor i = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "FirebasePerformance-TransportManager");
        thread.setDaemon(true);
        return thread;
    });
    public Context j;
    public ConfigResolver k;
    public RateLimitedLogger l;
    public AppStateMonitor m;
    public ApplicationInfo.Builder n;
    public String o;
}
