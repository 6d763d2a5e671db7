/*
 * Orders Comparable values by their own compareTo, and reversed returns the ReverseNaturalOrder
 * singleton instead of building a new wrapper.
 */
package app.ordering

object NaturalOrder : Comparator<Comparable<Any>> {
    override fun reversed(): Comparator<Comparable<Any>> = ReverseNaturalOrder

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
}
