/*
 * Supplies the GetAsyncHeaderBiddingToken interface by building a
 * CommonInitAwaitingGetHeaderBiddingToken, so code that resolves the interface never names the
 * concrete class.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CommonInitAwaitingGetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetAsyncHeaderBiddingToken
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.SendDiagnosticEvent

// MARK: - CommonInitAwaitingGetHeaderBiddingToken

internal class AsyncHeaderBiddingTokenProvider(private val registry: ServicesRegistry) : () -> GetAsyncHeaderBiddingToken {
    /**
     * Four lookups feed it: token retrieval, diagnostic sending, initialization state and
     * initialization awaiting, each keyed by class and cast to that class. Replacing the class
     * built here changes what every resolver of GetAsyncHeaderBiddingToken receives.
     */
    override fun invoke(): GetAsyncHeaderBiddingToken = CommonInitAwaitingGetHeaderBiddingToken(
        getHeaderBiddingToken = registry.resolveService(ServiceKey("", GetHeaderBiddingToken::class)) as GetHeaderBiddingToken,
        sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
        getInitializationState = registry.resolveService(ServiceKey("", GetInitializationState::class)) as GetInitializationState,
        awaitInitialization = registry.resolveService(ServiceKey("", AwaitInitialization::class)) as AwaitInitialization,
    )
}
