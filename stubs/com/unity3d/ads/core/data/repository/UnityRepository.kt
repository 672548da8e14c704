// Stand-in for the Unity Ads SDK classes of this package that the ads service wiring builds:
// their types and constructors, each holding what it was given.
package com.unity3d.ads.core.data.repository

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.data.datasource.MediationDataSource
import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource
import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.utils.CoroutineTimer
import kotlinx.coroutines.CoroutineDispatcher
import t4.ByteStringSerializer

interface AdRepository

class AndroidDeviceInfoRepository(val staticDeviceInfoDataSource: StaticDeviceInfoDataSource, val dynamicDeviceInfoDataSource: DynamicDeviceInfoDataSource, val privacyDeviceInfo: PrivacyDeviceInfoDataSource, val sessionRepository: SessionRepository) : DeviceInfoRepository

class AndroidDiagnosticEventRepository(val coroutineTimer: CoroutineTimer) : DiagnosticEventRepository {
    var flushes = 0

    /**
     * flush only counts calls in this stub and sends nothing, unlike the SDK class, which sends
     * the diagnostic events it has batched.
     */
    override fun flush() {
        flushes++
    }
}

class AndroidLegacyUserConsentRepository(val legacyUserConsentDataSource: LegacyUserConsentDataSource) : LegacyUserConsentRepository

class AndroidMediationRepository(val mediationDataSource: MediationDataSource) : MediationRepository

class AndroidOpenMeasurementRepository(val defaultDispatcher: CoroutineDispatcher, val omidManager: OmidManager) : OpenMeasurementRepository

class AndroidSessionRepository(val gatewayCacheDataSource: ByteStringDataSource, val privacyDataSource: ByteStringDataSource, val privacyFsmDataSource: ByteStringDataSource, val nativeConfigurationDataSource: ByteStringDataSource, val byteStringSerializer: ByteStringSerializer, val ioDispatcher: CoroutineDispatcher, val sendDiagnosticEvent: SendDiagnosticEvent) : SessionRepository

class AndroidTransactionEventRepository : TransactionEventRepository

interface CacheRepository

interface CampaignRepository

interface DeveloperConsentRepository

interface DeviceInfoRepository

interface DiagnosticEventRepository {
    /** Sends the events kept so far. */
    fun flush()
}

interface LegacyUserConsentRepository

interface MediationRepository

interface OpenMeasurementRepository

class OperativeEventRepository

interface SessionRepository

interface TransactionEventRepository
