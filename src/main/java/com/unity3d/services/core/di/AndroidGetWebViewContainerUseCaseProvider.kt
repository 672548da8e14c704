package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics

import kotlinx.coroutines.CoroutineDispatcher

// MARK: - AndroidGetWebViewContainerUseCase

internal class AndroidGetWebViewContainerUseCaseProvider(private val registry: ServicesRegistry) : () -> AndroidGetWebViewContainerUseCase {
    /**
     * Two CoroutineDispatcher instances are pulled under different names. Both casts target CoroutineDispatcher, so swapping
     * "main_dispatcher" and "default_dispatcher" would give each role the other dispatcher with no
     * type error.
     */
    override fun invoke(): AndroidGetWebViewContainerUseCase = AndroidGetWebViewContainerUseCase(
        context = registry.resolveService(ServiceKey("", Context::class)) as Context,
        webViewClient = registry.resolveService(ServiceKey("", AndroidWebViewClient::class)) as AndroidWebViewClient,
        sendWebViewClientErrorDiagnostics = registry.resolveService(ServiceKey("", SendWebViewClientErrorDiagnostics::class)) as SendWebViewClientErrorDiagnostics,
        mainDispatcher = registry.resolveService(ServiceKey("main_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
        defaultDispatcher = registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
    )
}
