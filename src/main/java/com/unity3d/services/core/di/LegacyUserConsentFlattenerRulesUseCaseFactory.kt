/*
 * Stateless singleton producing a new LegacyUserConsentFlattenerRulesUseCase as a
 * FlattenerRulesUseCase on every call, with no dependencies to resolve.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.ads.core.domain.privacy.LegacyUserConsentFlattenerRulesUseCase

import kotlin.jvm.functions.Function0

internal object LegacyUserConsentFlattenerRulesUseCaseFactory : Function0<FlattenerRulesUseCase> {
    public override operator fun invoke(): FlattenerRulesUseCase = LegacyUserConsentFlattenerRulesUseCase()
}
