/*
 * A channel-backed flow whose values come from a producer block. When the flow is collected, the
 * block runs in a producer scope and sends values into the channel. ChannelFlow holds the context,
 * capacity and overflow. create rebuilds the flow with new settings but the same block, and
 * ChannelFlow's fusion relies on it to apply operators such as buffer or flowOn.
 */
package app.flow;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.flow.internal.ChannelFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProducerBlockFlow<T> extends ChannelFlow<T> {
   /**
    * Invoked through collectTo for each collection, so a flow collected twice runs the block
    * twice.
    */
   @NotNull
   public final Function2<ProducerScope<? super T>, Continuation<? super Unit>, Object> block;

   // Bits 2, 4 and 8 of the mask select the default context, capacity and overflow.
   public ProducerBlockFlow(Function2 block, CoroutineContext context, int capacity, BufferOverflow overflow, int defaultsMask) {
      // Bit 4 gives capacity Channel.BUFFERED. Only the block is kept as passed,
      // whatever the mask.
      super((defaultsMask & 2) != 0 ? EmptyCoroutineContext.INSTANCE : context, (defaultsMask & 4) != 0 ? Channel.BUFFERED : capacity, (defaultsMask & 8) != 0 ? BufferOverflow.SUSPEND : overflow);
      this.block = block;
   }

   /**
    * The constructor that create uses: every setting is kept exactly as given, unlike the
    * mask-based constructor.
    */
   public ProducerBlockFlow(@NotNull Function2<? super ProducerScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> block, @NotNull CoroutineContext context, int capacity, @NotNull BufferOverflow overflow) {
      super(context, capacity, overflow);
      // Unchecked cast that narrows the wildcard function type to the stored field's fixed
      // signature.
      this.block = (Function2<ProducerScope<? super T>, Continuation<? super Unit>, Object>)block;
   }

   @Override
   @Nullable
   public Object collectTo(@NotNull ProducerScope<? super T> scope, @NotNull Continuation<? super Unit> continuation) {
      Object result = this.block.invoke(scope, continuation);
      // If the block suspended, the marker is passed up so the caller waits. Any other return
      // means the block has finished, and that is reported as Unit. For example, a block that
      // sends three values without suspending returns its own last value, and Unit replaces it.
      return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
   }

   @Override
   @NotNull
   public ChannelFlow<T> create(@NotNull CoroutineContext context, int capacity, @NotNull BufferOverflow overflow) {
      // Builds a new instance instead of changing this one, so the original flow keeps its
      // settings.
      return new ProducerBlockFlow<>(this.block, context, capacity, overflow);
   }

   @Override
   @NotNull
   public String toString() {
      // Produces text such as "block[<block>] -> " followed by ChannelFlow's own description of
      // its settings.
      StringBuilder text = new StringBuilder("block[");
      text.append(this.block);
      text.append("] -> ");
      text.append(super.toString());
      return text.toString();
   }
}
