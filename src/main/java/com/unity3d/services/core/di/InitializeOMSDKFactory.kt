/*
 * Constructs the InitializeOMSDK use case as an InitializeOMAndroidSDK, resolving the Android
 * Context, the SendDiagnosticEvent service, the SessionRepository and the
 * OpenMeasurementRepository from the registry at call time.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.InitializeOMAndroidSDK
import com.unity3d.ads.core.domain.om.InitializeOMSDK

import kotlin.jvm.functions.Function0

internal class InitializeOMSDKFactory(private val registry: ServicesRegistry) : Function0<InitializeOMSDK> {
    /**
     * Each resolve is followed by an unchecked cast, so a registration of the wrong type surfaces
     * as a ClassCastException during invoke rather than when the factory is constructed.
     */
    public override operator fun invoke(): InitializeOMSDK = InitializeOMAndroidSDK(registry.resolveService(ServiceKey("", Context::class)) as Context, registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent, registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository, registry.resolveService(ServiceKey("", OpenMeasurementRepository::class)) as OpenMeasurementRepository)
}
