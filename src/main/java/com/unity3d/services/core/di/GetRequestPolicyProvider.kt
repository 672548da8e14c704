/*
 * Supplies the GetRequestPolicy dependency as a GetInitRequestPolicy built around the registry's
 * SessionRepository.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

import kotlin.jvm.functions.Function0

internal class GetRequestPolicyProvider(private val registry: ServicesRegistry): Function0<GetRequestPolicy> {
    override operator fun invoke(): GetRequestPolicy {
        // Callers see only the GetRequestPolicy type, and this line fixes the concrete choice as
        // the init-request policy.
        return GetInitRequestPolicy(sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository)
    }
}
