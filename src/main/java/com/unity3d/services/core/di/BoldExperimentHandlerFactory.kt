/*
 * Builds an AndroidBoldExperimentHandler from the byte-string source registered under
 * gateway_cache.pb, the same key SessionRepositoryFactory resolves, and the dispatcher under
 * io_dispatcher. Both are looked up only when the factory is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.domain.AndroidBoldExperimentHandler
import com.unity3d.ads.core.domain.BoldExperimentHandler

import kotlinx.coroutines.CoroutineDispatcher

internal class BoldExperimentHandlerFactory(private val registry: ServicesRegistry): (() -> BoldExperimentHandler) {
    override fun invoke(): BoldExperimentHandler {
        return AndroidBoldExperimentHandler(
            gatewayCacheDataSource = registry.resolveService(ServiceKey("gateway_cache.pb", ByteStringDataSource::class)),
            ioDispatcher = registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)),
        )
    }
}
