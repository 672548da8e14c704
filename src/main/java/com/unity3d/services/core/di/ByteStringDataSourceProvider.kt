package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource

import androidx.datastore.core.DataStore

// MARK: - ByteStringDataSource (privacy)

internal class ByteStringDataSourceProvider(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry,
) : () -> ByteStringDataSource {
    /**
     * Construction is delegated to module.privacyDataStore, which is given the DataStore registered
     * under "privacy.pb".
     */
    override fun invoke(): ByteStringDataSource = module.privacyDataStore(
        registry.resolveService(ServiceKey("privacy.pb", DataStore::class)) as DataStore<*>,
    )
}
