/*
 * Stateless singleton factory that hands out a fresh DeveloperConsentFlattenerRulesUseCase on each
 * call; it needs no registry because that constructor takes no arguments.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.privacy.DeveloperConsentFlattenerRulesUseCase
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase

import kotlin.jvm.functions.Function0

internal object DeveloperConsentFlattenerRulesUseCaseFactory : Function0<FlattenerRulesUseCase> {
    public override operator fun invoke(): FlattenerRulesUseCase = DeveloperConsentFlattenerRulesUseCase()
}
