/*
 * Singleton factory that produces a new AndroidTransactionEventRepository on every call. It takes
 * no constructor arguments and needs no registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AndroidTransactionEventRepository
import com.unity3d.ads.core.data.repository.TransactionEventRepository

internal object TransactionEventRepositoryFactory : (() -> TransactionEventRepository) {
    override fun invoke(): TransactionEventRepository {
        return AndroidTransactionEventRepository()
    }
}
