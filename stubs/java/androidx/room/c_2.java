// Stand-in for Room's query-interceptor task (shrunk name c_2): it holds the query callback.
package androidx.room;

public final class c_2 {
    public final RoomDatabase.QueryCallback b;

    public c_2(RoomDatabase.QueryCallback callback) {
        this.b = callback;
    }
}
