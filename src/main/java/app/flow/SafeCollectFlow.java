/*
 * A flow built from a block that is handed the collector. AbstractFlow wraps that collector in a
 * checking collector, which verifies that emissions keep the collection context, before it calls
 * collectSafely to run the block.
 */
package app.flow;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.AbstractFlow;
import kotlinx.coroutines.flow.FlowCollector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SafeCollectFlow<T> extends AbstractFlow<T> {
   @NotNull
   public final Function2<FlowCollector<? super T>, Continuation<? super Unit>, Object> block;

   public SafeCollectFlow(@NotNull Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
      this.block = (Function2<FlowCollector<? super T>, Continuation<? super Unit>, Object>)block;
   }

   @Override
   @Nullable
   public Object collectSafely(@NotNull FlowCollector<? super T> collector, @NotNull Continuation<? super Unit> continuation) {
      Object result = this.block.invoke(collector, continuation);
      // The suspension marker passes through unchanged so the caller keeps waiting. Any other
      // result means the block has finished and is reported as Unit.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
