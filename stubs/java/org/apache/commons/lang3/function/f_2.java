// Stand-in for the desugared companion of commons-lang3's FailableDoublePredicate (shrunk name f_2):
// the interface's default bodies, built directly on test() so they never call back into an override.
package org.apache.commons.lang3.function;

public final class f_2 {
    private f_2() {
    }

    /** and */
    public static <E extends Throwable> FailableDoublePredicate<E> a(FailableDoublePredicate<E> predicate, FailableDoublePredicate<E> other) {
        return t -> predicate.test(t) && other.test(t);
    }

    /** negate */
    public static <E extends Throwable> FailableDoublePredicate<E> b(FailableDoublePredicate<E> predicate) {
        return t -> !predicate.test(t);
    }

    /** or */
    public static <E extends Throwable> FailableDoublePredicate<E> c(FailableDoublePredicate<E> predicate, FailableDoublePredicate<E> other) {
        return t -> predicate.test(t) || other.test(t);
    }

    /** test */
    public static <E extends Throwable> boolean h(FailableDoublePredicate<E> predicate, double value) throws E {
        return predicate.test(value);
    }
}
