/*
 * Produces a GetAdAssetLoader by passing the registered Android Context to
 * provideGetAdCacheAssetLoader.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.adplayer.GetAdAssetLoader
import com.unity3d.ads.adplayer.provideGetAdCacheAssetLoader

internal class GetAdAssetLoaderProvider(private val registry: ServicesRegistry) : () -> GetAdAssetLoader {
    /**
     * Only the Context is resolved here; the loader itself is assembled by the provide function.
     */
    override fun invoke(): GetAdAssetLoader = provideGetAdCacheAssetLoader(
        context = registry.resolveService(ServiceKey("", Context::class)) as Context,
    )
}
