/*
 * Delegates to the module's sdkMetrics on each call and resolves nothing from a registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.request.metrics.SDKMetricsSender

internal class SdkMetricsProvider(private val module: UnityAdsModule): (() -> SDKMetricsSender) {
    override fun invoke(): SDKMetricsSender {
        return module.sdkMetrics()
    }
}
