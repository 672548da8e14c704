/*
 * Builds the show use case from the ad repository, the game server id reader and the diagnostic
 * event sender, each resolved from the registry. A new AndroidShow is constructed on each
 * invocation.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.domain.AndroidShow
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.Show

internal class ShowFactory(private val registry: ServicesRegistry): (() -> Show) {
    override fun invoke(): Show {
        return AndroidShow(
            adRepository = registry.resolveService(ServiceKey("", AdRepository::class)),
            gameServerIdReader = registry.resolveService(ServiceKey("", GameServerIdReader::class)),
            sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        )
    }
}
