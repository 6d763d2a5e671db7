// Stand-in for Room's InvalidationTracker: nothing in this app observes tables, so a refresh has no one to tell.
package androidx.room;

public class InvalidationTracker {
    public void refreshVersionsAsync() {
    }
}
