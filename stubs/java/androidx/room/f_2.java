// Stand-in for Room's query-interceptor task (shrunk name f_2): the query callback, the SQL and its arguments.
package androidx.room;

import java.util.List;

public final class f_2 {
    public final RoomDatabase.QueryCallback b;
    public final String c;
    public final List<Object> d;

    public f_2(RoomDatabase.QueryCallback callback, String sql, List<Object> bindArgs) {
        this.b = callback;
        this.c = sql;
        this.d = bindArgs;
    }
}
