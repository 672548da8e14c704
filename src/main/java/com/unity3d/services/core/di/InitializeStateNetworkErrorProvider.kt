package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateNetworkError

// MARK: - InitializeStateNetworkError

internal class InitializeStateNetworkErrorProvider(private val registry: ServicesRegistry) : () -> InitializeStateNetworkError {
    /**
     * Gets dispatchers through the ISDKDispatchers interface, not the named CoroutineDispatcher keys other
     * providers use.
     */
    override fun invoke(): InitializeStateNetworkError = InitializeStateNetworkError(
        dispatchers = registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
    )
}
