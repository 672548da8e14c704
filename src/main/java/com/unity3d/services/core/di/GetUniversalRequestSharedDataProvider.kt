/*
 * Assembles the Android GetUniversalRequestSharedData from five registry services: timestamps,
 * session, device info, limited session token and developer consent. Callers see it only through
 * the GetUniversalRequestSharedData type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidUniversalRequestSharedData
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

import kotlin.jvm.functions.Function0

internal class GetUniversalRequestSharedDataProvider(private val registry: ServicesRegistry): Function0<GetUniversalRequestSharedData> {
    override operator fun invoke(): GetUniversalRequestSharedData {
        // Kotlin evaluates these named arguments in the order written, so the services resolve
        // from top to bottom on every invoke. If any lookup or cast fails, the later services are
        // not resolved and no instance is built.
        return GetAndroidUniversalRequestSharedData(
                getSharedDataTimestamps = registry.resolveService(ServiceKey("", GetSharedDataTimestamps::class)) as GetSharedDataTimestamps,
                sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
                deviceInfoRepository = registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository,
                getLimitedSessionToken = registry.resolveService(ServiceKey("", GetLimitedSessionToken::class)) as GetLimitedSessionToken,
                developerConsentRepository = registry.resolveService(ServiceKey("", DeveloperConsentRepository::class)) as DeveloperConsentRepository
        )
    }
}
