package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import k5.j0_2
import k5.m0_2
import k5.x1_2

import kotlin.jvm.functions.Function0

internal class OmCoroutineScopeFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Function0<m0_2> {
    /**
     * Delegates to UnityAdsModule.omidCoroutineScope with the dispatchers, the j0_2 named "sdk"
     * and the x1_2 named "public_job".
     */
    public override operator fun invoke(): m0_2 = module.omidCoroutineScope(registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers, registry.resolveService(ServiceKey("sdk", j0_2::class)) as j0_2, registry.resolveService(ServiceKey("public_job", x1_2::class)) as x1_2)
}
