package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource

import y.f_2

// MARK: - ByteStringDataSource (privacy)

internal class ByteStringDataSourceProvider(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry,
) : () -> ByteStringDataSource {
    /**
     * Construction is delegated to module.privacyDataStore, which is given the f_2 registered
     * under "privacy.pb".
     */
    override fun invoke(): ByteStringDataSource = module.privacyDataStore(
        registry.resolveService(ServiceKey("privacy.pb", f_2::class)) as f_2,
    )
}
