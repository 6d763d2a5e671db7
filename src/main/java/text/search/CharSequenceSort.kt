/*
 * Collects the characters into a TreeSet, which drops duplicates and orders them by char value.
 */
package text.search

import java.util.SortedSet
import java.util.TreeSet

fun CharSequence.toSortedSet(): SortedSet<Char> = toCollection(TreeSet())
