/*
 * Assembles a GetOperativeEventApi from two registry services, the OperativeEventRepository and
 * the GetOperativeEventRequest.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest

import kotlin.jvm.functions.Function0

internal class GetOperativeEventApiFactory(private val registry: ServicesRegistry) : Function0<GetOperativeEventApi> {
    /**
     * Both services must be resolvable when invoke runs, because the registry is read at call time
     * and not when the factory is constructed.
     */
    public override operator fun invoke(): GetOperativeEventApi = GetOperativeEventApi(registry.resolveService(ServiceKey("", OperativeEventRepository::class)) as OperativeEventRepository, registry.resolveService(ServiceKey("", GetOperativeEventRequest::class)) as GetOperativeEventRequest)
}
