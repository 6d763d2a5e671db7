// Stand-in for Room's RoomDatabase over a plain SQLiteOpenHelper, with the internals the code
// reaches under their shrunk names (c open helper, d invalidation tracker, a() begin transaction).
package androidx.room;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class RoomDatabase {
    public final SQLiteOpenHelper c;
    public final InvalidationTracker d = new InvalidationTracker();

    public interface QueryCallback {
        void onQuery(String sqlQuery, List<Object> bindArgs);
    }

    public RoomDatabase(SQLiteOpenHelper openHelper) {
        this.c = openHelper;
    }

    public void a() {
        c.getWritableDatabase().beginTransaction();
    }

    public boolean inTransaction() {
        return c.getWritableDatabase().inTransaction();
    }
}
