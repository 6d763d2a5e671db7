package text.search

// Finds the next delimiter at or after startIndex and returns its index and length.
internal class DelimiterSearchLambda(
    private val delimiters: List<String>,
    private val ignoreCase: Boolean,
) : (CharSequence, Int) -> Pair<Int, Int>? {
    override fun invoke(sequence: CharSequence, startIndex: Int): Pair<Int, Int>? {
        // Returns null when no delimiter is found at or after startIndex.
        val match = sequence.findAnyOf(delimiters, startIndex = startIndex, ignoreCase = ignoreCase)
        // Keeps only the match start and the matched delimiter's length, not the delimiter text.
        return match?.let { it.first to it.second.length }
    }
}
