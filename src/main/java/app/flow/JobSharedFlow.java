/*
 * Wraps a shared flow together with an optional Job. Collection and the replay cache are forwarded
 * to the wrapped flow. Fusing with a context, capacity or overflow goes to the library's
 * fuseSharedFlow helper, which receives the wrapper itself.
 */
package app.flow;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.CancellableFlow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.internal.FusibleFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JobSharedFlow<T> implements SharedFlow<T>, CancellableFlow<T>, FusibleFlow<T> {
   @Nullable
   public final Job job;
   public final SharedFlow<T> sharedFlow;

   public JobSharedFlow(@NotNull SharedFlow<? extends T> sharedFlow, @Nullable Job job) {
      this.job = job;
      // The cast only changes the static type; the same shared flow object is stored.
      this.sharedFlow = (SharedFlow)sharedFlow;
   }

   @Override
   @NotNull
   public Flow<T> fuse(@NotNull CoroutineContext context, int capacity, @NotNull BufferOverflow overflow) {
      // Context, capacity and overflow requests are passed to fuseSharedFlow, with this wrapper
      // rather than the inner flow as the source.
      return SharedFlowKt.fuseSharedFlow(this, context, capacity, overflow);
   }

   @Override
   @Nullable
   public Object collect(@NotNull FlowCollector collector, @NotNull Continuation continuation) {
      // Collection runs entirely on the inner shared flow, so the result may be the
      // coroutine-suspended marker.
      return this.sharedFlow.collect(collector, continuation);
   }

   @Override
   @NotNull
   public List<T> getReplayCache() {
      return this.sharedFlow.getReplayCache();
   }
}
