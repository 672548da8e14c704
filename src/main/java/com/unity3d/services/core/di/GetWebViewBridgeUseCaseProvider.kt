package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetCommonWebViewBridgeUseCase
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase

import kotlinx.coroutines.CoroutineDispatcher

import kotlin.jvm.functions.Function0

internal class GetWebViewBridgeUseCaseProvider(private val registry: ServicesRegistry): Function0<GetWebViewBridgeUseCase> {
    override operator fun invoke(): GetWebViewBridgeUseCase {
        // The qualifier "default_dispatcher" is part of the key, so the registration must use that
        // qualifier together with CoroutineDispatcher.
        return GetCommonWebViewBridgeUseCase(
                defaultDispatcher = registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher
        )
    }
}
