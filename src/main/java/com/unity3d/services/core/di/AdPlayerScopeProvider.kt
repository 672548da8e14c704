package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope

import k5.i0_2

// MARK: - AdPlayerScope

internal class AdPlayerScopeProvider(private val registry: ServicesRegistry) : () -> AdPlayerScope {
    /**
     * The name "default_dispatcher" selects which registered i0_2 the scope receives.
     */
    override fun invoke(): AdPlayerScope = AdPlayerScope(
        defaultDispatcher = registry.resolveService(
            ServiceKey("default_dispatcher", i0_2::class)
        ) as i0_2,
    )
}
