/*
 * Calls the flow library's noImpl, which throws, and declares a Nothing-value exception as its
 * result.
 */
package app.flow;

import kotlin.KotlinNothingValueException;

import kotlinx.coroutines.flow.FlowKt;

public final class NoImplementationKt {
   public static KotlinNothingValueException throwNoImpl() {
      FlowKt.noImpl();
      return new KotlinNothingValueException();
   }
}
