/*
 * Builds LegacyLoadUseCase from seven registry lookups. It takes the Load interface, which
 * LoadProvider builds as AndroidLoad, along with initialization state and awaiting, the session
 * and ad repositories and diagnostic sending.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.LegacyLoadUseCase
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.core.domain.SendDiagnosticEvent

import kotlinx.coroutines.CoroutineDispatcher

// MARK: - LegacyLoadUseCase

internal class LegacyLoadUseCaseProvider(private val registry: ServicesRegistry) : () -> LegacyLoadUseCase {
    /**
     * This is the only provider in the package that asks for the "io_dispatcher" name. Because
     * every dispatcher key shares the CoroutineDispatcher class, changing the name to another
     * registered one would still compile and hand this use case a different dispatcher. The
     * remaining six lookups are keyed by class with an empty name.
     */
    override fun invoke(): LegacyLoadUseCase = LegacyLoadUseCase(
        ioDispatcher = registry.resolveService(
            ServiceKey("io_dispatcher", CoroutineDispatcher::class)
        ) as CoroutineDispatcher,
        load = registry.resolveService(ServiceKey("", Load::class)) as Load,
        sendDiagnosticEvent = registry.resolveService(
            ServiceKey("", SendDiagnosticEvent::class)
        ) as SendDiagnosticEvent,
        getInitializationState = registry.resolveService(
            ServiceKey("", GetInitializationState::class)
        ) as GetInitializationState,
        awaitInitialization = registry.resolveService(
            ServiceKey("", AwaitInitialization::class)
        ) as AwaitInitialization,
        sessionRepository = registry.resolveService(
            ServiceKey("", SessionRepository::class)
        ) as SessionRepository,
        adRepository = registry.resolveService(ServiceKey("", AdRepository::class)) as AdRepository,
    )
}
