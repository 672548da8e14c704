/*
 * Supplies GetUniversalRequestForPayLoad by wrapping the registered GetUniversalRequestSharedData
 * in its Android implementation.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetAndroidUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

import kotlin.jvm.functions.Function0

internal class GetUniversalRequestForPayLoadProvider(private val registry: ServicesRegistry): Function0<GetUniversalRequestForPayLoad> {
    override operator fun invoke(): GetUniversalRequestForPayLoad {
        // The argument is passed by position, so it binds to the first constructor parameter. The
        // resolved object must be a GetUniversalRequestSharedData, or the cast throws.
        return GetAndroidUniversalRequestForPayLoad(registry.resolveService(ServiceKey("", GetUniversalRequestSharedData::class)) as GetUniversalRequestSharedData)
    }
}
