/*
 * Produces the SDK coroutine scope from three registered pieces: the dispatcher set, the exception
 * handler under the sdk name and the job under public_job. The module assembles the scope, and
 * this factory only resolves its inputs.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class CoroutineScopeFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry): (() -> CoroutineScope) {
    override fun invoke(): CoroutineScope {
        val dispatchers: ISDKDispatchers =  registry.resolveService(ServiceKey("", ISDKDispatchers::class))
        val exceptionHandler: CoroutineExceptionHandler = registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class))
        val publicJob: Job = registry.resolveService(ServiceKey("public_job", Job::class))

        return module.initCoroutineScope(dispatchers, exceptionHandler, publicJob)
    }
}
