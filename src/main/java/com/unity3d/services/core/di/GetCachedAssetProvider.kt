/*
 * Builds a GetCachedAsset on demand from a CacheRepository and an Android Context, both looked up
 * in the ServicesRegistry passed to the constructor.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.GetCachedAsset

import kotlin.jvm.functions.Function0

internal class GetCachedAssetProvider(private val registry: ServicesRegistry): Function0<GetCachedAsset> {
    override operator fun invoke(): GetCachedAsset {
        // Each call constructs a new GetCachedAsset, and an as cast throws if a key resolves to an
        // object of another type.
        return GetCachedAsset(
                cacheRepository = registry.resolveService(ServiceKey("", CacheRepository::class)) as CacheRepository,
                context = registry.resolveService(ServiceKey("", Context::class)) as Context
        )
    }
}
