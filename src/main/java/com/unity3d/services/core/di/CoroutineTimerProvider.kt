package com.unity3d.services.core.di

import com.unity3d.ads.core.utils.CommonCoroutineTimer
import com.unity3d.ads.core.utils.CoroutineTimer

import kotlinx.coroutines.CoroutineDispatcher

// MARK: - CoroutineTimer

internal class CoroutineTimerProvider(private val registry: ServicesRegistry) : () -> CoroutineTimer {
    /**
     * The timer is bound to the CoroutineDispatcher named "default_dispatcher". Callers see only CoroutineTimer.
     */
    override fun invoke(): CoroutineTimer = CommonCoroutineTimer(
        defaultDispatcher = registry.resolveService(
            ServiceKey("default_dispatcher", CoroutineDispatcher::class)
        ) as CoroutineDispatcher,
    )
}
