// Stand-in for data-transport's runtime.scheduling.persistence.SQLiteEventStore, over the tables of
// SchemaManager, with the nested types the code names (Function, Producer, Metadata).
package com.google.android.datatransport.runtime.scheduling.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class SQLiteEventStore implements EventStore, ClientHealthMetricsStore, SynchronizationGuard {
    static final long RETENTION_MS = TimeUnit.DAYS.toMillis(7);

    private final SchemaManager schemaManager;

    public interface Function<T, U> {
        U apply(T input);
    }

    public interface Producer<T> {
        T produce();
    }

    /** One key/value pair of an event's metadata. */
    public static final class Metadata {
        public final String key;
        public final String value;

        public Metadata(String key, String value, Object unused) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Metadata && key.equals(((Metadata) o).key) && value.equals(((Metadata) o).value);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, value);
        }
    }

    public SQLiteEventStore(SchemaManager schemaManager) {
        this.schemaManager = schemaManager;
    }

    /** Adds count to the drops recorded for the log source and reason. */
    public void recordLogEventDropped(long count, LogEventDropped.Reason reason, String logSource) {
        SQLiteDatabase db = schemaManager.getWritableDatabase();
        db.execSQL("INSERT OR IGNORE INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, 0)",
                new Object[] {logSource, reason.name()});
        db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                new Object[] {count, logSource, reason.name()});
    }

    @Override
    public Map<String, Map<LogEventDropped.Reason, Long>> loadClientMetrics() {
        // This stub gives a plain map of drop counts, whereas the library's loadClientMetrics
        // returns a ClientMetrics object.
        Map<String, Map<LogEventDropped.Reason, Long>> metrics = new HashMap<>();
        try (Cursor cursor = schemaManager.getReadableDatabase().rawQuery(
                "SELECT log_source, reason, events_dropped_count FROM log_event_dropped", null)) {
            while (cursor.moveToNext()) {
                metrics.computeIfAbsent(cursor.getString(0), k -> new EnumMap<>(LogEventDropped.Reason.class))
                        .put(LogEventDropped.Reason.valueOf(cursor.getString(1)), cursor.getLong(2));
            }
        }
        return metrics;
    }

    @Override
    public Iterable<String> loadActiveContexts() {
        // Transport names stand in here for the TransportContext values that the library's
        // loadActiveContexts returns.
        List<String> names = new ArrayList<>();
        try (Cursor cursor = schemaManager.getReadableDatabase().rawQuery(
                "SELECT DISTINCT transport_name FROM events", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    @Override
    public int cleanUp() {
        long oldest = System.currentTimeMillis() - RETENTION_MS;
        return schemaManager.getWritableDatabase().delete("events", "timestamp_ms < ?", new String[] {String.valueOf(oldest)});
    }

    /** Runs the critical section inside one database transaction. */
    @Override
    public <T> T runCriticalSection(CriticalSection<T> criticalSection) {
        SQLiteDatabase db = schemaManager.getWritableDatabase();
        // The transaction starts with one plain call here, while the library retries while the
        // database is locked, up to a timeout.
        db.beginTransaction();
        try {
            T result = criticalSection.execute();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
