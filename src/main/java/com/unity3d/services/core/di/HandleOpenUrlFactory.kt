/*
 * Builds an AndroidHandleOpenUrl whose only dependency is the Android Context in the services
 * registry. It looks that Context up at the time of each invocation.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.domain.AndroidHandleOpenUrl
import com.unity3d.ads.core.domain.HandleOpenUrl

internal class HandleOpenUrlFactory(private val registry: ServicesRegistry): (() -> HandleOpenUrl) {
    override fun invoke(): HandleOpenUrl {
        return AndroidHandleOpenUrl(
            applicationContext = registry.resolveService(ServiceKey("", Context::class)),
        )
    }
}
