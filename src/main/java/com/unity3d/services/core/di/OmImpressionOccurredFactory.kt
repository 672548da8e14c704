/*
 * Builds the OmImpressionOccurred use case as an AndroidOmImpressionOccurred around the
 * OpenMeasurementRepository and SendDiagnosticEvent resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidOmImpressionOccurred
import com.unity3d.ads.core.domain.om.OmImpressionOccurred

import kotlin.jvm.functions.Function0

internal class OmImpressionOccurredFactory(private val registry: ServicesRegistry) : Function0<OmImpressionOccurred> {
    /**
     * Arguments resolve left to right before construction, and each invoke returns a new instance,
     * since this factory keeps no reference to earlier results.
     */
    public override operator fun invoke(): OmImpressionOccurred = AndroidOmImpressionOccurred(registry.resolveService(ServiceKey("", OpenMeasurementRepository::class)) as OpenMeasurementRepository, registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent)
}
