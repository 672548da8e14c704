/*
 * Supplies a GetLatestWebViewConfiguration backed by the WebviewConfigurationDataSource from the
 * registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration

import kotlin.jvm.functions.Function0

internal class GetLatestWebViewConfigurationProvider(private val registry: ServicesRegistry): Function0<GetLatestWebViewConfiguration> {
    override operator fun invoke(): GetLatestWebViewConfiguration {
        // The lookup runs on each invoke rather than at construction, so the data source only has
        // to be registered before the first call.
        return GetLatestWebViewConfiguration(configurationDataSource = registry.resolveService(ServiceKey("", WebviewConfigurationDataSource::class)) as WebviewConfigurationDataSource)
    }
}
