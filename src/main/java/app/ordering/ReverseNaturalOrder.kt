/*
 * Orders Comparable values with the arguments swapped, so larger values come first, and reversed
 * returns the NaturalOrder singleton.
 */
package app.ordering

object ReverseNaturalOrder : Comparator<Comparable<Any>> {
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrder

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
}
