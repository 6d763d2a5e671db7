/*
 * Exercises small utility types only through their observable behaviour: comparators, an identity
 * wrapper, character sorting, delimiter search, a no-op callback, flow wrappers and two checks on
 * function descriptors. Each test builds its inputs inline, and the assertions are the contract
 * those types must keep. Samples supplies functions of different shapes for the descriptor checks
 * in x4: a KProperty second parameter, defaults, varargs, and an override of an interface method
 * that has a default.
 */
package app

import app.check.NoVarargsOrDefaultsCheck
import app.check.SecondParameterKPropertyCheck
import app.flow.*
import app.ordering.NaturalOrder
import app.ordering.ReverseNaturalOrder
import app.ordering.ReversedComparator
import com.bratanor.intranet.viewmodels.NoOpCallback
import identity.IdentityWrapper
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.*
import org.junit.Assert.*
import org.junit.Test
import text.search.DelimiterSearchLambda
import text.search.toSortedSet
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KProperty
import kotlin.reflect.full.declaredFunctions
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

/**
 * The default on f is declared here, so Samples.f itself declares none, yet x4 expects the check
 * to return false for f.
 */
private interface WithDefault { fun f(a: Int = 1) }

@Suppress("UNUSED_PARAMETER")
private class Samples : WithDefault {
    /**
     * The second parameter is a non-null KProperty, and x4 expects both checks to accept this
     * function.
     */
    fun delegate(a: Any?, p: KProperty<*>) = a
    /**
     * This has the same shape but a nullable KProperty, which the second-parameter check must
     * still accept.
     */
    fun nullableProperty(a: Any?, p: KProperty<*>?) = a
    /**
     * The default on a and the String second parameter make both checks fail here.
     */
    fun defaulted(a: Int = 1, b: String) = a
    /**
     * The vararg alone is enough for the varargs-or-defaults check to fail.
     */
    fun spread(vararg a: Int) = a
    override fun f(a: Int) {}
}

@Suppress("UNCHECKED_CAST")
class UtilityJobsTest {
    @Test fun x1_ordering() {
        val natural = NaturalOrder as Comparator<Int>
        assertEquals(listOf(1, 2, 3), listOf(3, 1, 2).sortedWith(natural))
        assertEquals(listOf(3, 2, 1), listOf(3, 1, 2).sortedWith(natural.reversed()))
        // Reversing the reversed natural order must give back the very same NaturalOrder object,
        // not an equal copy.
        assertSame(NaturalOrder, ReverseNaturalOrder.reversed())
        val byLength = compareBy<String> { it.length }
        val longestFirst = ReversedComparator(byLength)
        // Reversed length order puts the 3-character string first and the 1-character string last.
        assertEquals(listOf("ccc", "bb", "a"), listOf("bb", "a", "ccc").sortedWith(longestFirst))
        // ReversedComparator.reversed must likewise return the wrapped comparator itself.
        assertSame(byLength, longestFirst.reversed())
    }

    @Test fun x2_identitySortedCharsDelimitersNoOp() {
        // These are two distinct String objects with equal content, so an equality-based set would
        // merge them.
        val (a, b) = List(2) { String(charArrayOf('x')) }
        // Wrapping by identity keeps a and b apart but merges the repeated a, so 3 entries become
        // 2.
        assertEquals(2, hashSetOf(IdentityWrapper(a), IdentityWrapper(b), IdentityWrapper(a)).size)
        // Duplicates collapse, so the four chars b, c, a, b give three sorted chars.
        assertEquals(listOf('a', 'b', 'c'), "bcab".toSortedSet().toList())
        val find = DelimiterSearchLambda(listOf(", ", ";"), false)
        // Each result is (index, length) of the first delimiter at or after the start. From 0, ",
        // " is found at 1 with length 2. From 2, ";" is found at 4 with length 1. From 5 nothing
        // follows, so the result is null.
        assertEquals(listOf(1 to 2, 4 to 1, null), listOf(find("a, b;c", 0), find("a, b;c", 2), find("a, b;c", 5)))
        // With the flag true, "X" matches the "x" at index 2 with length 1. With the flag false,
        // nothing is found.
        assertEquals(listOf(2 to 1, null), listOf(true, false).map { DelimiterSearchLambda(listOf("X"), it)("abx", 0) })
        assertEquals(Unit, NoOpCallback.instance())
    }

    @Test fun x3_flows() = runBlocking<Unit> {
        assertEquals(emptyList<Int>(), (EmptyFlow.INSTANCE as Flow<Int>).toList())
        assertEquals(16, FlowDefaults.defaultConcurrency)
        assertThrows(UnsupportedOperationException::class.java) { NoImplementationKt.throwNoImpl() }

        val state = MutableStateFlow(5)
        // The wrapper has a null job, and reads must see updates made to the source after
        // wrapping.
        val jobState = JobStateFlow(state, null)
        state.value = 6
        assertEquals(listOf(6, 6), listOf(jobState.value, jobState.first()))
        // Conflating the state-flow wrapper must return the same instance.
        assertSame(jobState, (jobState as Flow<Int>).conflate())
        val shared = JobSharedFlow(MutableSharedFlow<Int>(replay = 1).apply { emit(7) }, null)
        assertEquals(listOf(7, 7), listOf(shared.replayCache[0], shared.first()))

        val emits: suspend FlowCollector<Int>.() -> Unit = { emit(1); emit(2) }
        // The lambda is passed in its raw Function2 form, taking a collector and a continuation.
        assertEquals(listOf(1, 2), SafeCollectFlow(emits as Function2<FlowCollector<Int>, Continuation<Unit>, Any?>).toList())
        val produces: suspend ProducerScope<Int>.() -> Unit = { send(4); send(5) }
        val block = produces as Function2<ProducerScope<Int>, Continuation<Unit>, Any?>
        val producer = ProducerBlockFlow<Int>(block, EmptyCoroutineContext, -2, BufferOverflow.SUSPEND)
        val buffered = producer.buffer(1)
        // After buffer(1), toString must report capacity 1 and both sent values must still arrive
        // in order.
        assertTrue(buffered.toString().endsWith("ProducerBlockFlow[capacity=1]") && buffered.toList() == listOf(4, 5))
        val defaults = ProducerBlockFlow<Int>(block, Dispatchers.IO, 7, BufferOverflow.DROP_LATEST, 14)
        // This must print the same text as the first producer even though the context, capacity,
        // overflow and extra argument all differ.
        assertEquals(producer.toString(), defaults.toString())

        val sharing = Job()
        // Eager start collects upstream at once without any subscriber, and a replay of 2 keeps
        // both values.
        val eager = flowOf(1, 2).shareIn(this + sharing, EagerSharingStarted(), 2)
        // Yields until both values are in the replay cache, and fails if that takes more than 5
        // seconds.
        withTimeout(5000) { while (eager.replayCache.size < 2) yield() }
        assertEquals(listOf(1, 2), eager.replayCache)
        // The sharing coroutine runs under its own job rather than the test's, so it is cancelled
        // explicitly.
        sharing.cancel()
    }

    @Test fun x4_functionChecks() {
        // Reads the descriptor reflectively by calling getDescriptor on the runtime class of the
        // reflection object.
        fun d(name: String) = Samples::class.declaredFunctions.single { it.name == name }
            .let { it.javaClass.getMethod("getDescriptor").invoke(it) as FunctionDescriptor }
        // Only delegate passes: defaulted has a default, spread has a vararg, and f has an
        // inherited default.
        assertEquals(listOf(true, false, false, false), listOf("delegate", "defaulted", "spread", "f").map { NoVarargsOrDefaultsCheck.check(d(it)) })
        // Invoking the check on a failing function must return its description text.
        assertEquals(NoVarargsOrDefaultsCheck.description, NoVarargsOrDefaultsCheck.invoke(d("spread")))
        // A KProperty second parameter passes whether it is nullable or not. The String second
        // parameter of defaulted fails.
        assertEquals(listOf(true, true, false), listOf("delegate", "nullableProperty", "defaulted").map { SecondParameterKPropertyCheck.check(d(it)) })
    }
}
