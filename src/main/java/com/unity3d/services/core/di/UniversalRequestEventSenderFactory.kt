/*
 * Creates a UniversalRequestEventSender that pairs the GatewayClient with the
 * HandleGatewayEventResponse handler, both resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.UniversalRequestEventSender
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlin.jvm.functions.Function0

internal class UniversalRequestEventSenderFactory(private val registry: ServicesRegistry) : Function0<UniversalRequestEventSender> {
    /**
     * The handler is looked up by its interface type, so whichever implementation is registered
     * for HandleGatewayEventResponse is the one used here.
     */
    public override operator fun invoke(): UniversalRequestEventSender = UniversalRequestEventSender(registry.resolveService(ServiceKey("", GatewayClient::class)) as GatewayClient, registry.resolveService(ServiceKey("", HandleGatewayEventResponse::class)) as HandleGatewayEventResponse)
}
