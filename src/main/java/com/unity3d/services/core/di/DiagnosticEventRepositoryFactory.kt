/*
 * Builds the diagnostic event repository with a single dependency, the coroutine timer taken from
 * the registry. Each invocation yields a new AndroidDiagnosticEventRepository.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AndroidDiagnosticEventRepository
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.utils.CoroutineTimer

internal class DiagnosticEventRepositoryFactory(private val registry: ServicesRegistry): (() -> DiagnosticEventRepository) {
    override fun invoke(): DiagnosticEventRepository {
        return AndroidDiagnosticEventRepository(
            coroutineTimer = registry.resolveService(ServiceKey("", CoroutineTimer::class)),
        )
    }
}
