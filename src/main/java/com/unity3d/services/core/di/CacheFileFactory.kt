/*
 * Creates a new CommonCacheFile on each call. The cache repository and diagnostic event sender it
 * needs are resolved from the registry at that moment, not when the factory is constructed.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CacheFile
import com.unity3d.ads.core.domain.CommonCacheFile
import com.unity3d.ads.core.domain.SendDiagnosticEvent

internal class CacheFileFactory(private val registry: ServicesRegistry): (() -> CacheFile) {
    override fun invoke(): CacheFile {
        return CommonCacheFile(
            cacheRepository = registry.resolveService(ServiceKey("", CacheRepository::class)),
            sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        )
    }
}
