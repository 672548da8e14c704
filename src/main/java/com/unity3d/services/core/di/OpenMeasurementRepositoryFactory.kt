/*
 * Builds the Open Measurement repository from the OMID manager and a coroutine dispatcher. The
 * dispatcher is resolved under the main_dispatcher name but passed as defaultDispatcher, so the
 * repository runs on whatever is registered under main_dispatcher.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.repository.AndroidOpenMeasurementRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository

import kotlinx.coroutines.CoroutineDispatcher

internal class OpenMeasurementRepositoryFactory(private val registry: ServicesRegistry): (() -> OpenMeasurementRepository) {
    override fun invoke(): OpenMeasurementRepository {
        return AndroidOpenMeasurementRepository(
            defaultDispatcher = registry.resolveService(ServiceKey("main_dispatcher", CoroutineDispatcher::class)),
            omidManager = registry.resolveService(ServiceKey("", OmidManager::class)),
        )
    }
}
