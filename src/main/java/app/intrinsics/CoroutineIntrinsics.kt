package app.intrinsics

// The marker a suspending function returns when it suspends, for the Java flows in app.flow.
val COROUTINE_SUSPENDED: Any
    get() = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
