/*
 * Produces a GetWebViewCacheAssetLoader by passing the registered Android Context to
 * provideGetWebViewCacheAssetLoader.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.adplayer.provideGetWebViewCacheAssetLoader

internal class GetWebViewCacheAssetLoaderProvider(private val registry: ServicesRegistry) : () -> GetWebViewCacheAssetLoader {
    /**
     * The Context is the only registry lookup; everything else about the loader is decided inside
     * the provide function.
     */
    override fun invoke(): GetWebViewCacheAssetLoader = provideGetWebViewCacheAssetLoader(
        context = registry.resolveService(ServiceKey("", Context::class)) as Context,
    )
}
