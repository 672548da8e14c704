/*
 * Builds the session repository, which has the largest dependency set of these factories. It takes
 * four byte-string data sources, a byte-string serializer, the IO dispatcher and the diagnostic
 * sender, all resolved when the factory is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.AndroidSessionRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent

import kotlinx.coroutines.CoroutineDispatcher

import t4.ByteStringSerializer

internal class SessionRepositoryFactory(private val registry: ServicesRegistry): (() -> SessionRepository) {
    override fun invoke(): SessionRepository {
        // All four data sources have the ByteStringDataSource type, so only the name string
        // selects each one. Swapping two names would wire in the wrong stored data without any
        // compile error.
        return AndroidSessionRepository(
            gatewayCacheDataSource = registry.resolveService(ServiceKey("gateway_cache.pb", ByteStringDataSource::class)),
            privacyDataSource = registry.resolveService(ServiceKey("privacy.pb", ByteStringDataSource::class)),
            privacyFsmDataSource = registry.resolveService(ServiceKey("privacy_fsm.pb", ByteStringDataSource::class)),
            nativeConfigurationDataSource = registry.resolveService(ServiceKey("native_configuration.pb", ByteStringDataSource::class)),
            byteStringSerializer = registry.resolveService(ServiceKey("", ByteStringSerializer::class)),
            ioDispatcher = registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)),
            sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        )
    }
}
