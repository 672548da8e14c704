/*
 * Produces an AndroidMediationRepository backed by the mediation data source resolved from the
 * registry. A new repository is constructed on each invocation.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.MediationDataSource
import com.unity3d.ads.core.data.repository.AndroidMediationRepository
import com.unity3d.ads.core.data.repository.MediationRepository

internal class MediationRepositoryFactory(private val registry: ServicesRegistry): (() -> MediationRepository) {
    override fun invoke(): MediationRepository {
        return AndroidMediationRepository(
            mediationDataSource = registry.resolveService(ServiceKey("", MediationDataSource::class)),
        )
    }
}
