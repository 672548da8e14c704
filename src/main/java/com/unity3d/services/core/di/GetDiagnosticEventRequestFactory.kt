/*
 * Creates a new GetDiagnosticEventRequest on each call, giving it the GetSharedDataTimestamps
 * instance resolved from the services registry; the cast throws ClassCastException if the registry
 * returns another type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest

import kotlin.jvm.functions.Function0

internal class GetDiagnosticEventRequestFactory(private val registry: ServicesRegistry) : Function0<GetDiagnosticEventRequest> {
    public override operator fun invoke(): GetDiagnosticEventRequest = GetDiagnosticEventRequest(registry.resolveService(ServiceKey("", GetSharedDataTimestamps::class)) as GetSharedDataTimestamps)
}
