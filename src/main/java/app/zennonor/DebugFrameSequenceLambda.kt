package app.zennonor

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.sequences.SequenceScope
import kotlinx.coroutines.debug.internal.DebugCoroutineInfoImpl
import kotlinx.coroutines.debug.internal.StackTraceFrame

// Sequence body that yields the coroutine's frames, starting at the caller of the given frame.
class DebugFrameSequenceLambda(
    private val info: DebugCoroutineInfoImpl,
    private val frame: StackTraceFrame
) : suspend (SequenceScope<*>) -> Unit {
    override suspend fun invoke(sequenceScope: SequenceScope<*>) {
        // The lambda returns whatever yieldFrames returns, so this body either completes at once
        // or suspends until the sequence asks for the next frame.
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            DebugCoroutineInfoImpl.`_access$yieldFrames`(info, sequenceScope, frame.callerFrame, continuation)
        }
    }
}
