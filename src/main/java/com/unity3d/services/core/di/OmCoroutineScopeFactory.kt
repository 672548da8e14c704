/*
 * Creates the coroutine scope for open measurement work by delegating to the UnityAdsModule, which
 * receives the SDK dispatchers and two named services resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import kotlin.jvm.functions.Function0

/**
 * The module supplies the scope-building logic and the registry supplies its inputs; both are held
 * so that resolution happens only when invoke runs.
 */
internal class OmCoroutineScopeFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Function0<CoroutineScope> {
    /**
     * Delegates to UnityAdsModule.omidCoroutineScope with the dispatchers, the CoroutineExceptionHandler named "sdk"
     * and the Job named "public_job".
     */
    public override operator fun invoke(): CoroutineScope = module.omidCoroutineScope(registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers, registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)) as CoroutineExceptionHandler, registry.resolveService(ServiceKey("public_job", Job::class)) as Job)
}
