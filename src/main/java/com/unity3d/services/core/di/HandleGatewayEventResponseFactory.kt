package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.HandleGatewayAndroidEventResponse
import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse

import kotlin.jvm.functions.Function0

/**
 * Stateless singleton that returns a new HandleGatewayAndroidEventResponse, typed as
 * HandleGatewayEventResponse, each time it is invoked; it resolves nothing from the registry.
 */
internal object HandleGatewayEventResponseFactory : Function0<HandleGatewayEventResponse> {
    public override operator fun invoke(): HandleGatewayEventResponse = HandleGatewayAndroidEventResponse()
}
