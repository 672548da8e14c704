package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetAdPlayer
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.SendDiagnosticEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

// MARK: - CommonGetAdPlayer

internal class GetAdPlayerProvider(private val registry: ServicesRegistry) : () -> GetAdPlayer {
    /**
     * adPlayerScope is looked up with the AdPlayerScope class but cast to CoroutineScope, so the registered
     * instance must satisfy both. The key class and the cast target are independent here. The
     * dispatcher is chosen by the "default_dispatcher" name.
     */
    override fun invoke(): GetAdPlayer = CommonGetAdPlayer(
        deviceInfoRepository = registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository,
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
        executeAdViewerRequest = registry.resolveService(ServiceKey("", ExecuteAdViewerRequest::class)) as ExecuteAdViewerRequest,
        sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
        defaultDispatcher = registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
        adPlayerScope = registry.resolveService(ServiceKey("", AdPlayerScope::class)) as CoroutineScope,
        openMeasurementRepository = registry.resolveService(ServiceKey("", OpenMeasurementRepository::class)) as OpenMeasurementRepository,
    )
}
