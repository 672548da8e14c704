/*
 * Builds an AndroidWebViewClient from three registry lookups: the WebView cache asset loader, the
 * ad asset loader and the cached-asset use case.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.adplayer.GetAdAssetLoader
import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.core.domain.GetCachedAsset

// MARK: - AndroidWebViewClient

internal class AndroidWebViewClientProvider(private val registry: ServicesRegistry) : () -> AndroidWebViewClient {
    /**
     * Each argument is looked up by its class and cast back to it, so a wrong registration
     * surfaces as a ClassCastException when invoke runs.
     */
    override fun invoke(): AndroidWebViewClient = AndroidWebViewClient(
        getWebViewAssetLoader = registry.resolveService(ServiceKey("", GetWebViewCacheAssetLoader::class)) as GetWebViewCacheAssetLoader,
        getAdAssetLoader = registry.resolveService(ServiceKey("", GetAdAssetLoader::class)) as GetAdAssetLoader,
        getCachedAsset = registry.resolveService(ServiceKey("", GetCachedAsset::class)) as GetCachedAsset,
    )
}
