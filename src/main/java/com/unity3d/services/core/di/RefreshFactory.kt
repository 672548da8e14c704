/*
 * Assembles the ad data refresh use case from four registry entries: the default dispatcher, the
 * refresh request builder, a request policy and the gateway client.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidRefresh
import com.unity3d.ads.core.domain.GetAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.Refresh
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlinx.coroutines.CoroutineDispatcher

internal class RefreshFactory(private val registry: ServicesRegistry): (() -> Refresh) {
    override fun invoke(): Refresh {
        return AndroidRefresh(
            defaultDispatcher = registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
            getAdDataRefreshRequest = registry.resolveService(ServiceKey("", GetAdDataRefreshRequest::class)),
            getRequestPolicy = registry.resolveService(ServiceKey("ad_req", GetRequestPolicy::class)),
            gatewayClient = registry.resolveService(ServiceKey("", GatewayClient::class)),
        )
    }
}
