/*
 * Creates the ad viewer request executor from the dispatcher registered under io_dispatcher and
 * the registered HTTP client. Both are resolved again on every invocation.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidExecuteAdViewerRequest
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.services.core.network.core.HttpClient

import kotlinx.coroutines.CoroutineDispatcher

internal class ExecuteAdViewerRequestFactory(private val registry: ServicesRegistry): (() -> ExecuteAdViewerRequest) {
    override fun invoke(): ExecuteAdViewerRequest {
        return AndroidExecuteAdViewerRequest(
            ioDispatcher = registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)),
            httpClient = registry.resolveService(ServiceKey("", HttpClient::class)),
        )
    }
}
