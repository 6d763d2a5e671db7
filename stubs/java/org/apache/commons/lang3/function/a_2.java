// Stand-in for the desugared companion of commons-lang3's FailableBiConsumer (shrunk name a_2): andThen's
// default body, built on accept() so it never calls back into an override of andThen.
package org.apache.commons.lang3.function;

public final class a_2 {
    private a_2() {
    }

    /** andThen */
    public static <T, U, E extends Throwable> FailableBiConsumer<T, U, E> a(FailableBiConsumer<T, U, E> consumer,
            FailableBiConsumer<? super T, ? super U, E> after) {
        return (t, u) -> {
            consumer.accept(t, u);
            after.accept(t, u);
        };
    }
}
