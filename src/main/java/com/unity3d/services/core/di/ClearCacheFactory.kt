/*
 * Supplies a new CommonClearCache on each invocation. It resolves its cache repository and
 * diagnostic sender through the same two registry keys that CacheFileFactory uses.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.ClearCache
import com.unity3d.ads.core.domain.CommonClearCache
import com.unity3d.ads.core.domain.SendDiagnosticEvent

internal class ClearCacheFactory(private val registry: ServicesRegistry): (() -> ClearCache) {
    override fun invoke(): ClearCache {
        return CommonClearCache(
            cacheRepository = registry.resolveService(ServiceKey("", CacheRepository::class)),
            sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        )
    }
}
