/*
 * Builds AndroidLoad, the Load implementation, from eight registry lookups: a dispatcher, the ad
 * and ad-player-config request builders, a request policy, gateway response handling, the session
 * and ad repositories and the gateway client. Its HandleGatewayAdResponse input is the type
 * HandleGatewayAdResponseProvider builds.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidLoad
import com.unity3d.ads.core.domain.GetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetAdRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.HandleGatewayAdResponse
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlinx.coroutines.CoroutineDispatcher

// MARK: - AndroidLoad

internal class LoadProvider(private val registry: ServicesRegistry) : () -> Load {
    /**
     * Two lookups carry names. "default_dispatcher" selects the dispatcher, and "ad_req" selects
     * which GetRequestPolicy entry is resolved, so the name and not the class decides the policy.
     * A mistyped name compiles and only shows up when invoke runs.
     */
    override fun invoke(): Load = AndroidLoad(
        defaultDispatcher = registry.resolveService(
            ServiceKey("default_dispatcher", CoroutineDispatcher::class)
        ) as CoroutineDispatcher,
        getAdRequest = registry.resolveService(ServiceKey("", GetAdRequest::class)) as GetAdRequest,
        getAdPlayerConfigRequest = registry.resolveService(
            ServiceKey("", GetAdPlayerConfigRequest::class)
        ) as GetAdPlayerConfigRequest,
        getRequestPolicy = registry.resolveService(
            ServiceKey("ad_req", GetRequestPolicy::class)
        ) as GetRequestPolicy,
        handleGatewayAdResponse = registry.resolveService(
            ServiceKey("", HandleGatewayAdResponse::class)
        ) as HandleGatewayAdResponse,
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
        gatewayClient = registry.resolveService(ServiceKey("", GatewayClient::class)) as GatewayClient,
        adRepository = registry.resolveService(ServiceKey("", AdRepository::class)) as AdRepository,
    )
}
