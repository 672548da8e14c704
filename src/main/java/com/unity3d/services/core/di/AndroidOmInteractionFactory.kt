/*
 * Builds an AndroidOmInteraction by resolving the OpenMeasurementRepository and the
 * SendDiagnosticEvent service from the registry and passing them to a new AndroidOmStartSession.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidOmInteraction
import com.unity3d.ads.core.domain.om.AndroidOmStartSession

import kotlin.jvm.functions.Function0

internal class AndroidOmInteractionFactory(private val registry: ServicesRegistry) : Function0<AndroidOmInteraction> {
    /**
     * Arguments resolve left to right before construction, and each call returns a new instance.
     */
    public override operator fun invoke(): AndroidOmInteraction = AndroidOmStartSession(registry.resolveService(ServiceKey("", OpenMeasurementRepository::class)) as OpenMeasurementRepository, registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent)
}
