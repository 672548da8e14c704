/*
 * Wires HandleGatewayAndroidAdResponse, the Android implementation behind HandleGatewayAdResponse,
 * from eleven registry lookups. Its inputs cover ad and campaign storage, device info, the WebView
 * container and bridge use cases, handling of invocations from the ad viewer, diagnostics,
 * operative events, the latest WebView configuration, the ad player scope and GetAdPlayer. Every
 * lookup uses a key built from an empty name and the parameter's class, and is cast back to that
 * same class.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.HandleGatewayAdResponse
import com.unity3d.ads.core.domain.HandleGatewayAndroidAdResponse
import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetOperativeEventApi

// MARK: - HandleGatewayAndroidAdResponse

internal class HandleGatewayAdResponseProvider(private val registry: ServicesRegistry) : () -> HandleGatewayAdResponse {
    /**
     * Named arguments are evaluated in the order written, so a mistyped registration fails at the
     * first bad cast and nothing is built. The AdPlayerScope entry is cast to AdPlayerScope here,
     * while GetAdPlayerProvider casts the same key to CoroutineScope, so the registered object has
     * to satisfy both casts.
     */
    override fun invoke(): HandleGatewayAdResponse = HandleGatewayAndroidAdResponse(
        adRepository = registry.resolveService(
            ServiceKey("", AdRepository::class)
        ) as AdRepository,
        getWebViewContainerUseCase = registry.resolveService(
            ServiceKey("", AndroidGetWebViewContainerUseCase::class)
        ) as AndroidGetWebViewContainerUseCase,
        getWebViewBridgeUseCase = registry.resolveService(
            ServiceKey("", GetWebViewBridgeUseCase::class)
        ) as GetWebViewBridgeUseCase,
        deviceInfoRepository = registry.resolveService(
            ServiceKey("", DeviceInfoRepository::class)
        ) as DeviceInfoRepository,
        handleInvocationsFromAdViewer = registry.resolveService(
            ServiceKey("", HandleInvocationsFromAdViewer::class)
        ) as HandleInvocationsFromAdViewer,
        campaignRepository = registry.resolveService(
            ServiceKey("", CampaignRepository::class)
        ) as CampaignRepository,
        sendDiagnosticEvent = registry.resolveService(
            ServiceKey("", SendDiagnosticEvent::class)
        ) as SendDiagnosticEvent,
        getOperativeEventApi = registry.resolveService(
            ServiceKey("", GetOperativeEventApi::class)
        ) as GetOperativeEventApi,
        getLatestWebViewConfiguration = registry.resolveService(
            ServiceKey("", GetLatestWebViewConfiguration::class)
        ) as GetLatestWebViewConfiguration,
        adPlayerScope = registry.resolveService(
            ServiceKey("", AdPlayerScope::class)
        ) as AdPlayerScope,
        getAdPlayer = registry.resolveService(
            ServiceKey("", GetAdPlayer::class)
        ) as GetAdPlayer,
    )
}
