/*
 * Singleton factory that returns a new AndroidGenerateByteStringId on each call and needs no
 * registry dependencies.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGenerateByteStringId
import com.unity3d.ads.core.domain.GetByteStringId

internal object GetByteStringIdFactory: (() -> GetByteStringId) {
    override fun invoke(): GetByteStringId {
        return AndroidGenerateByteStringId()
    }
}
