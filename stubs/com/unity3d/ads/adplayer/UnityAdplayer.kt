// Stand-in for the Unity Ads SDK classes of this package that the ads service wiring builds:
// their types and constructors, each holding what it was given.
package com.unity3d.ads.adplayer

import android.content.Context
import com.unity3d.ads.core.domain.GetCachedAsset
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class AdPlayerScope(val defaultDispatcher: CoroutineDispatcher) : CoroutineScope {
    override val coroutineContext: CoroutineContext = defaultDispatcher + SupervisorJob()
}

class AndroidWebViewClient(val getWebViewAssetLoader: GetWebViewCacheAssetLoader, val getAdAssetLoader: GetAdAssetLoader, val getCachedAsset: GetCachedAsset)

class GetAdAssetLoader(val context: Context)

fun provideGetAdCacheAssetLoader(context: Context): GetAdAssetLoader = GetAdAssetLoader(context)

class GetWebViewCacheAssetLoader(val context: Context)

fun provideGetWebViewCacheAssetLoader(context: Context): GetWebViewCacheAssetLoader = GetWebViewCacheAssetLoader(context)
