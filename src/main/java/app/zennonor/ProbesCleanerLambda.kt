package app.zennonor

import kotlinx.coroutines.debug.internal.DebugProbesImpl

class ProbesCleanerLambda : () -> Unit {
    override fun invoke() {
        // Loops until its thread is interrupted, so it needs a dedicated thread.
        DebugProbesImpl.j.runWeakRefQueueCleaningLoopUntilInterrupted()
    }
}
