/*
 * Creates a HandleInvocationsFromAdViewer with no constructor arguments and no registry lookups on
 * each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer

// MARK: - HandleInvocationsFromAdViewer

internal object HandleInvocationsFromAdViewerProvider : () -> HandleInvocationsFromAdViewer {
    override fun invoke(): HandleInvocationsFromAdViewer = HandleInvocationsFromAdViewer()
}
