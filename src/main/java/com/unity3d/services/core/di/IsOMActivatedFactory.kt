/*
 * Provides IsOMActivated as a CommonIsOMActivated built around the OpenMeasurementRepository
 * resolved from the registry; a new instance is built on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.om.CommonIsOMActivated
import com.unity3d.ads.core.domain.om.IsOMActivated

import kotlin.jvm.functions.Function0

internal class IsOMActivatedFactory(private val registry: ServicesRegistry) : Function0<IsOMActivated> {
    public override operator fun invoke(): IsOMActivated = CommonIsOMActivated(registry.resolveService(ServiceKey("", OpenMeasurementRepository::class)) as OpenMeasurementRepository)
}
