/*
 * Stateless singleton that returns a new GetDiagnosticEventBatchRequest on every call, with no
 * dependencies to resolve.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest

import kotlin.jvm.functions.Function0

internal object GetDiagnosticEventBatchRequestFactory : Function0<GetDiagnosticEventBatchRequest> {
    public override operator fun invoke(): GetDiagnosticEventBatchRequest = GetDiagnosticEventBatchRequest()
}
