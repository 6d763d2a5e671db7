// Stand-in for a shrinker outline in android.support.v4.media (shrunk name i_2): a StringBuilder started with s.
package android.support.v4.media;

public final class i_2 {
    private i_2() {
    }

    public static StringBuilder a(String s) {
        return new StringBuilder(s);
    }
}
