package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidByteStringDataSource
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.request.metrics.SDKMetricsSender
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import androidx.datastore.core.DataStore

/**
 * Builds what the ads SDK's providers cannot build from the registry alone.
 */
class UnityAdsModule {
    private val sdkMetrics by lazy { SDKMetricsSender() }

    /** The SDK's scope: the default dispatcher, under the public job. */
    fun initCoroutineScope(dispatchers: ISDKDispatchers, exceptionHandler: CoroutineExceptionHandler, publicJob: Job): CoroutineScope =
        CoroutineScope(dispatchers.default + SupervisorJob(publicJob) + exceptionHandler + CoroutineName("UnityAdsSDK"))

    /** Open measurement runs on the main dispatcher, under the public job. */
    fun omidCoroutineScope(dispatchers: ISDKDispatchers, exceptionHandler: CoroutineExceptionHandler, publicJob: Job): CoroutineScope =
        CoroutineScope(dispatchers.main + SupervisorJob(publicJob) + exceptionHandler + CoroutineName("OMSDK"))

    /** The job of the public API; when it ends, the diagnostic events kept so far are sent. */
    fun publicApiJob(diagnosticEventRepository: DiagnosticEventRepository): Job =
        SupervisorJob().apply { invokeOnCompletion { diagnosticEventRepository.flush() } }

    fun privacyDataStore(dataStore: DataStore<*>): ByteStringDataSource = AndroidByteStringDataSource(dataStore)

    fun sdkMetrics(): SDKMetricsSender = sdkMetrics
}
