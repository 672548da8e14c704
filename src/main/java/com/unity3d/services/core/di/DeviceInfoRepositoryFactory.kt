/*
 * Assembles the device info repository from the static, dynamic and privacy device info sources
 * plus the session repository. All four are fetched from the registry when the factory is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource
import com.unity3d.ads.core.data.repository.AndroidDeviceInfoRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository

internal class DeviceInfoRepositoryFactory(private val registry: ServicesRegistry): (() -> DeviceInfoRepository) {
    override fun invoke(): DeviceInfoRepository {
        // Unlike the other two sources, the privacy source is passed under the parameter name
        // privacyDeviceInfo. Named arguments leave the order of these lines free to change.
        return AndroidDeviceInfoRepository(
            staticDeviceInfoDataSource = registry.resolveService(ServiceKey("", StaticDeviceInfoDataSource::class)),
            dynamicDeviceInfoDataSource = registry.resolveService(ServiceKey("", DynamicDeviceInfoDataSource::class)),
            privacyDeviceInfo = registry.resolveService(ServiceKey("", PrivacyDeviceInfoDataSource::class)),
            sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)),
        )
    }
}
