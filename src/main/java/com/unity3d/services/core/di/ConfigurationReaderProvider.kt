/*
 * Creates a new ConfigurationReader with no dependencies on each call to invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.configuration.ConfigurationReader

// MARK: - ConfigurationReader

internal object ConfigurationReaderProvider : () -> ConfigurationReader {
    override fun invoke(): ConfigurationReader = ConfigurationReader()
}
