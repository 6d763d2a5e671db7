/*
 * Reverses a wrapped comparator by swapping the arguments; for example, a comparator that gives a
 * negative result for (1, 2) gives it here for (2, 1). Reversing again returns the wrapped
 * comparator itself instead of adding another layer.
 */
package app.ordering

class ReversedComparator<T>(public val comparator: Comparator<T>): Comparator<T> {

    override fun reversed(): Comparator<T> {
        return comparator
    }

    override fun compare(a: T, b: T): Int = comparator.compare(b, a)
}
