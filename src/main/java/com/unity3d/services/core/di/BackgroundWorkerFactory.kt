/*
 * Supplies a new BackgroundWorker on each invoke, built around the Android Context resolved from
 * the services registry.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.domain.work.BackgroundWorker

import kotlin.jvm.functions.Function0

internal class BackgroundWorkerFactory(private val registry: ServicesRegistry) : Function0<BackgroundWorker> {
    public override operator fun invoke(): BackgroundWorker = BackgroundWorker(registry.resolveService(ServiceKey("", Context::class)) as Context)
}
