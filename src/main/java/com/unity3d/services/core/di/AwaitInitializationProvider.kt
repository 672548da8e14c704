/*
 * Supplies AwaitInitialization as a CommonAwaitInitialization built on the registered
 * SessionRepository.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CommonAwaitInitialization

// MARK: - CommonAwaitInitialization

internal class AwaitInitializationProvider(private val registry: ServicesRegistry) : () -> AwaitInitialization {
    /**
     * The SessionRepository is its only dependency; a registry entry of another type under that
     * key fails the cast when invoke runs.
     */
    override fun invoke(): AwaitInitialization = CommonAwaitInitialization(
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
    )
}
