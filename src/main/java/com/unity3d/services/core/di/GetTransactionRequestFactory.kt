/*
 * Supplies GetTransactionRequest as a GetCommonTransactionRequest backed by the
 * DeviceInfoRepository resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.events.GetCommonTransactionRequest
import com.unity3d.ads.core.domain.events.GetTransactionRequest

import kotlin.jvm.functions.Function0

internal class GetTransactionRequestFactory(private val registry: ServicesRegistry) : Function0<GetTransactionRequest> {
    /**
     * The declared return type is the interface, so swapping the implementation only changes this
     * expression.
     */
    public override operator fun invoke(): GetTransactionRequest = GetCommonTransactionRequest(registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository)
}
