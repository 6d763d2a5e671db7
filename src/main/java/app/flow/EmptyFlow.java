/*
 * A flow that emits nothing: collecting it finishes at once without ever calling the collector.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmptyFlow implements Flow {
   @NotNull
   public static final EmptyFlow INSTANCE = new EmptyFlow();

   public EmptyFlow() {
   }

   @Override
   @Nullable
   public Object collect(@NotNull FlowCollector collector, @NotNull Continuation continuation) {
      // Returns Unit directly instead of suspending, so the collector's emit is never invoked.
      return Unit.INSTANCE;
   }
}
