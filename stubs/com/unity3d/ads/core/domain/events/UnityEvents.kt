// Stand-in for the Unity Ads SDK classes of this package that the ads service wiring builds:
// their types and constructors, each holding what it was given.
package com.unity3d.ads.core.domain.events

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.work.BackgroundWorker
import com.unity3d.ads.gatewayclient.GatewayClient
import kotlinx.coroutines.CoroutineDispatcher

class GetCommonTransactionRequest(val deviceInfoRepository: DeviceInfoRepository) : GetTransactionRequest

class GetDiagnosticEventBatchRequest

class GetDiagnosticEventRequest(val getSharedDataTimestamps: GetSharedDataTimestamps)

class GetOperativeEventApi(val operativeEventRepository: OperativeEventRepository, val getOperativeEventRequest: GetOperativeEventRequest)

class GetOperativeEventRequest(val getByteStringId: GetByteStringId, val deviceInfoRepository: DeviceInfoRepository, val sessionRepository: SessionRepository, val campaignRepository: CampaignRepository)

interface GetTransactionRequest

class HandleGatewayAndroidEventResponse : HandleGatewayEventResponse

interface HandleGatewayEventResponse

/**
 * OperativeEventObserver only holds its arguments here; the SDK class, when invoked, starts
 * collecting operative events to send.
 */
class OperativeEventObserver(val getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad, val defaultDispatcher: CoroutineDispatcher, val operativeEventRepository: OperativeEventRepository, val universalRequestDataSource: UniversalRequestDataSource, val backgroundWorker: BackgroundWorker)

class TransactionEventObserver(val getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad, val defaultDispatcher: CoroutineDispatcher, val transactionEventRepository: TransactionEventRepository, val gatewayClient: GatewayClient, val getRequestPolicy: GetRequestPolicy, val byteStringDataSource: ByteStringDataSource)

/**
 * UniversalRequestEventSender sends nothing here; the SDK class sends a universal request through
 * the gateway client.
 */
class UniversalRequestEventSender(val gatewayClient: GatewayClient, val handleGatewayEventResponse: HandleGatewayEventResponse)
