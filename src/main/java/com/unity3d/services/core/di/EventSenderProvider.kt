package com.unity3d.services.core.di

import com.unity3d.services.core.webview.bridge.IEventSender
import com.unity3d.services.core.webview.bridge.SharedInstances

/**
 * Resolves [IEventSender] from the shared WebView event sender in [SharedInstances].
 */
internal object EventSenderProvider : () -> IEventSender {
    /**
     * Reads SharedInstances.webViewEventSender on each call, so replacing it there changes later
     * results.
     */
    override fun invoke(): IEventSender = SharedInstances.webViewEventSender
}
