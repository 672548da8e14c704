/*
 * Wraps the legacy user consent data source from the registry in an
 * AndroidLegacyUserConsentRepository. It creates a new repository object every time the factory
 * function is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.data.repository.AndroidLegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository

internal class LegacyUserConsentRepositoryFactory(private val registry: ServicesRegistry): (() -> LegacyUserConsentRepository) {
    override fun invoke(): LegacyUserConsentRepository {
        return AndroidLegacyUserConsentRepository(
            legacyUserConsentDataSource = registry.resolveService(ServiceKey("", LegacyUserConsentDataSource::class)),
        )
    }
}
