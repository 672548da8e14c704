/*
 * Builds the OmFinishSession use case as an AndroidOmFinishSession, passing it the
 * OpenMeasurementRepository and SendDiagnosticEvent resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidOmFinishSession
import com.unity3d.ads.core.domain.om.OmFinishSession

import kotlin.jvm.functions.Function0

internal class OmFinishSessionFactory(private val registry: ServicesRegistry) : Function0<OmFinishSession> {
    /**
     * It takes the same two dependencies in the same order as the start-session and impression
     * factories, and returns a new instance per call.
     */
    public override operator fun invoke(): OmFinishSession = AndroidOmFinishSession(registry.resolveService(ServiceKey("", OpenMeasurementRepository::class)) as OpenMeasurementRepository, registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent)
}
