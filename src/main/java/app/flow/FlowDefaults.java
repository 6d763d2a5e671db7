/*
 * Reads the default flow concurrency once from a system property, defaulting to 16.
 */
package app.flow;

import kotlinx.coroutines.internal.SystemPropsKt;

public final class FlowDefaults {
   public static final int defaultConcurrency = SystemPropsKt.systemProp("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, Integer.MAX_VALUE);
}
