/*
 * Obtains the public API Job from UnityAdsModule.publicApiJob, giving it the
 * DiagnosticEventRepository resolved from the registry; OmCoroutineScopeFactory resolves a Job
 * under the name public_job.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository

import kotlinx.coroutines.Job

import kotlin.jvm.functions.Function0

internal class PublicApiJobFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Function0<Job> {
    public override operator fun invoke(): Job = module.publicApiJob(registry.resolveService(ServiceKey("", DiagnosticEventRepository::class)) as DiagnosticEventRepository)
}
