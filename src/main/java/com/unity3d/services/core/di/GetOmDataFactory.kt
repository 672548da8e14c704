/*
 * Produces GetOmData by constructing a CommonGetOmData around the OpenMeasurementRepository
 * resolved from the registry; callers see only the GetOmData interface, and each call yields a new
 * instance.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.om.CommonGetOmData
import com.unity3d.ads.core.domain.om.GetOmData

import kotlin.jvm.functions.Function0

internal class GetOmDataFactory(private val registry: ServicesRegistry) : Function0<GetOmData> {
    public override operator fun invoke(): GetOmData = CommonGetOmData(registry.resolveService(ServiceKey("", OpenMeasurementRepository::class)) as OpenMeasurementRepository)
}
