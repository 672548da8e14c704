package com.unity3d.services.core.di

import com.unity3d.ads.core.utils.CommonCoroutineTimer
import com.unity3d.ads.core.utils.CoroutineTimer

import k5.i0_2

// MARK: - CoroutineTimer

internal class CoroutineTimerProvider(private val registry: ServicesRegistry) : () -> CoroutineTimer {
    /**
     * The timer is bound to the i0_2 named "default_dispatcher". Callers see only CoroutineTimer.
     */
    override fun invoke(): CoroutineTimer = CommonCoroutineTimer(
        defaultDispatcher = registry.resolveService(
            ServiceKey("default_dispatcher", i0_2::class)
        ) as i0_2,
    )
}
