// Stand-in for the Unity Ads SDK classes of this package that the ads service wiring builds:
// their types and constructors, each holding what it was given.
package com.unity3d.ads.core.data.datasource

import androidx.datastore.core.DataStore

interface ByteStringDataSource

/** A data source over a data store. */
class AndroidByteStringDataSource(val dataStore: DataStore<*>) : ByteStringDataSource

interface DynamicDeviceInfoDataSource

interface LegacyUserConsentDataSource

interface MediationDataSource

interface PrivacyDeviceInfoDataSource

interface StaticDeviceInfoDataSource

interface UniversalRequestDataSource

interface WebviewConfigurationDataSource
