package app.coroutines.intrinsics;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class CoroutineIntrinsics {

    /** The marker a suspending call returns when it suspends. */
    public static Object getCoroutineSuspended() {
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
