package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope

import kotlinx.coroutines.CoroutineDispatcher

// MARK: - AdPlayerScope

internal class AdPlayerScopeProvider(private val registry: ServicesRegistry) : () -> AdPlayerScope {
    /**
     * The name "default_dispatcher" selects which registered CoroutineDispatcher the scope receives.
     */
    override fun invoke(): AdPlayerScope = AdPlayerScope(
        defaultDispatcher = registry.resolveService(
            ServiceKey("default_dispatcher", CoroutineDispatcher::class)
        ) as CoroutineDispatcher,
    )
}
