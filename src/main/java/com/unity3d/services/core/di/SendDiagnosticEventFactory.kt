/*
 * Builds the diagnostic event sender from the diagnostic event repository and a builder for
 * diagnostic event requests. Other factories here, such as CacheFileFactory, ShowFactory and
 * SessionRepositoryFactory, depend on this sender through the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.AndroidSendDiagnosticEvent
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest

internal class SendDiagnosticEventFactory(private val registry: ServicesRegistry): (() -> SendDiagnosticEvent) {
    override fun invoke(): SendDiagnosticEvent {
        return AndroidSendDiagnosticEvent(
            diagnosticEventRepository = registry.resolveService(ServiceKey("", DiagnosticEventRepository::class)),
            getDiagnosticEventRequest = registry.resolveService(ServiceKey("", GetDiagnosticEventRequest::class)),
        )
    }
}
