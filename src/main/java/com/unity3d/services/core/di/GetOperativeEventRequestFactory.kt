/*
 * Builds a GetOperativeEventRequest from four registry services: GetByteStringId and the device
 * info, session and campaign repositories. The registry is queried only when invoke runs, so
 * constructing this factory does not need those services to be available yet.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest

import kotlin.jvm.functions.Function0

internal class GetOperativeEventRequestFactory(private val registry: ServicesRegistry) : Function0<GetOperativeEventRequest> {
    /**
     * Argument order must match the GetOperativeEventRequest constructor: GetByteStringId,
     * DeviceInfoRepository, SessionRepository, then CampaignRepository.
     */
    public override operator fun invoke(): GetOperativeEventRequest = GetOperativeEventRequest(registry.resolveService(ServiceKey("", GetByteStringId::class)) as GetByteStringId, registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository, registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository, registry.resolveService(ServiceKey("", CampaignRepository::class)) as CampaignRepository)
}
