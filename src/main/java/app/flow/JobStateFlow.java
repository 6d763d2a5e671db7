/*
 * Wraps a state flow together with an optional Job. Collection, the replay cache and the current
 * value are all forwarded to the wrapped flow. Fusing goes to the library's fuseStateFlow helper,
 * which receives the wrapper itself as its source.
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
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.internal.FusibleFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JobStateFlow<T> implements StateFlow<T>, CancellableFlow<T>, FusibleFlow<T> {
   @Nullable
   public final Job job;
   public final StateFlow<T> stateFlow;

   public JobStateFlow(@NotNull StateFlow<? extends T> stateFlow, @Nullable Job job) {
      this.job = job;
      // The cast only changes the static type; the same state flow object is stored.
      this.stateFlow = (StateFlow)stateFlow;
   }

   @Override
   @NotNull
   public Flow<T> fuse(@NotNull CoroutineContext context, int capacity, @NotNull BufferOverflow overflow) {
      // Context, capacity and overflow requests are passed to fuseStateFlow, with this wrapper as
      // the source.
      return StateFlowKt.fuseStateFlow(this, context, capacity, overflow);
   }

   @Override
   @Nullable
   public Object collect(@NotNull FlowCollector collector, @NotNull Continuation continuation) {
      // Collection is delegated whole to the inner state flow, whose result may be the
      // coroutine-suspended marker.
      return this.stateFlow.collect(collector, continuation);
   }

   @Override
   @NotNull
   public List<T> getReplayCache() {
      return this.stateFlow.getReplayCache();
   }

   @Override
   public T getValue() {
      // Reads the inner flow's value on every call; nothing is cached in the wrapper.
      return this.stateFlow.getValue();
   }
}
