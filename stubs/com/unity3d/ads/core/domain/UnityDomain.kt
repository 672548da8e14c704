// Stand-in for the Unity Ads SDK classes of this package that the ads service wiring builds:
// their types and constructors, each holding what it was given.
package com.unity3d.ads.core.domain

import android.content.Context
import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.network.core.HttpClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class AndroidBoldExperimentHandler(val gatewayCacheDataSource: ByteStringDataSource, val ioDispatcher: CoroutineDispatcher) : BoldExperimentHandler

class AndroidExecuteAdViewerRequest(val ioDispatcher: CoroutineDispatcher, val httpClient: HttpClient) : ExecuteAdViewerRequest

class AndroidGenerateByteStringId : GetByteStringId

class AndroidGetWebViewContainerUseCase(val context: Context, val webViewClient: AndroidWebViewClient, val sendWebViewClientErrorDiagnostics: SendWebViewClientErrorDiagnostics, val mainDispatcher: CoroutineDispatcher, val defaultDispatcher: CoroutineDispatcher)

class AndroidHandleOpenUrl(val applicationContext: Context) : HandleOpenUrl

class AndroidLoad(val defaultDispatcher: CoroutineDispatcher, val getAdRequest: GetAdRequest, val getAdPlayerConfigRequest: GetAdPlayerConfigRequest, val getRequestPolicy: GetRequestPolicy, val handleGatewayAdResponse: HandleGatewayAdResponse, val sessionRepository: SessionRepository, val gatewayClient: GatewayClient, val adRepository: AdRepository) : Load

class AndroidRefresh(val defaultDispatcher: CoroutineDispatcher, val getAdDataRefreshRequest: GetAdDataRefreshRequest, val getRequestPolicy: GetRequestPolicy, val gatewayClient: GatewayClient) : Refresh

class AndroidSendDiagnosticEvent(val diagnosticEventRepository: DiagnosticEventRepository, val getDiagnosticEventRequest: GetDiagnosticEventRequest) : SendDiagnosticEvent

class AndroidSendWebViewClientErrorDiagnostics(val sendDiagnosticEvent: SendDiagnosticEvent) : SendWebViewClientErrorDiagnostics

class AndroidShow(val adRepository: AdRepository, val gameServerIdReader: GameServerIdReader, val sendDiagnosticEvent: SendDiagnosticEvent) : Show

interface AwaitInitialization

interface BoldExperimentHandler

interface CacheFile

interface ClearCache

class CommonAwaitInitialization(val sessionRepository: SessionRepository) : AwaitInitialization

class CommonCacheFile(val cacheRepository: CacheRepository, val sendDiagnosticEvent: SendDiagnosticEvent) : CacheFile

class CommonClearCache(val cacheRepository: CacheRepository, val sendDiagnosticEvent: SendDiagnosticEvent) : ClearCache

class CommonGetAdPlayer(val deviceInfoRepository: DeviceInfoRepository, val sessionRepository: SessionRepository, val executeAdViewerRequest: ExecuteAdViewerRequest, val sendDiagnosticEvent: SendDiagnosticEvent, val defaultDispatcher: CoroutineDispatcher, val adPlayerScope: CoroutineScope, val openMeasurementRepository: OpenMeasurementRepository) : GetAdPlayer

class CommonInitAwaitingGetHeaderBiddingToken(val getHeaderBiddingToken: GetHeaderBiddingToken, val sendDiagnosticEvent: SendDiagnosticEvent, val getInitializationState: GetInitializationState, val awaitInitialization: AwaitInitialization) : GetAsyncHeaderBiddingToken

interface ExecuteAdViewerRequest

interface GetAdDataRefreshRequest

interface GetAdPlayer

interface GetAdPlayerConfigRequest

interface GetAdRequest

class GetAndroidUniversalRequestForPayLoad(val getUniversalRequestSharedData: GetUniversalRequestSharedData) : GetUniversalRequestForPayLoad

class GetAndroidUniversalRequestSharedData(val getSharedDataTimestamps: GetSharedDataTimestamps, val sessionRepository: SessionRepository, val deviceInfoRepository: DeviceInfoRepository, val getLimitedSessionToken: GetLimitedSessionToken, val developerConsentRepository: DeveloperConsentRepository) : GetUniversalRequestSharedData

interface GetAsyncHeaderBiddingToken

interface GetByteStringId

class GetCachedAsset(val cacheRepository: CacheRepository, val context: Context)

class GetCommonWebViewBridgeUseCase(val defaultDispatcher: CoroutineDispatcher) : GetWebViewBridgeUseCase

interface GetHeaderBiddingToken

class GetInitRequestPolicy(val sessionRepository: SessionRepository) : GetRequestPolicy

/**
 * GetInitializationState declares nothing in this stub, while in the SDK it is called to read the
 * current initialization state.
 */
interface GetInitializationState

class GetLatestWebViewConfiguration(val configurationDataSource: WebviewConfigurationDataSource)

interface GetLimitedSessionToken

interface GetRequestPolicy

interface GetSharedDataTimestamps

interface GetUniversalRequestForPayLoad

interface GetUniversalRequestSharedData

interface GetWebViewBridgeUseCase

interface HandleGatewayAdResponse

class HandleGatewayAndroidAdResponse(val adRepository: AdRepository, val getWebViewContainerUseCase: AndroidGetWebViewContainerUseCase, val getWebViewBridgeUseCase: GetWebViewBridgeUseCase, val deviceInfoRepository: DeviceInfoRepository, val handleInvocationsFromAdViewer: HandleInvocationsFromAdViewer, val campaignRepository: CampaignRepository, val sendDiagnosticEvent: SendDiagnosticEvent, val getOperativeEventApi: GetOperativeEventApi, val getLatestWebViewConfiguration: GetLatestWebViewConfiguration, val adPlayerScope: AdPlayerScope, val getAdPlayer: GetAdPlayer) : HandleGatewayAdResponse

class HandleInvocationsFromAdViewer

interface HandleOpenUrl

class LegacyLoadUseCase(val ioDispatcher: CoroutineDispatcher, val load: Load, val sendDiagnosticEvent: SendDiagnosticEvent, val getInitializationState: GetInitializationState, val awaitInitialization: AwaitInitialization, val sessionRepository: SessionRepository, val adRepository: AdRepository)

/**
 * Load has no members here, while the SDK interface is a suspending function that loads an ad and
 * returns its result.
 */
interface Load

interface Refresh

/**
 * SendDiagnosticEvent declares no members in this stub, unlike the SDK interface, whose
 * implementations are called as functions to report a diagnostic event.
 */
interface SendDiagnosticEvent

interface SendWebViewClientErrorDiagnostics

/**
 * Show has no members here, while the SDK interface is called to show a loaded ad.
 */
interface Show
