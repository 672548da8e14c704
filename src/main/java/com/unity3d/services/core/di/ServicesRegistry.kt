package com.unity3d.services.core.di

import java.util.concurrent.ConcurrentHashMap

/**
 * The services of the ads SDK by key: an instance, or a provider that makes it on first use.
 */
class ServicesRegistry {
    private val services = ConcurrentHashMap<ServiceKey<*>, Lazy<Any>>()

    fun <T : Any> registerService(key: ServiceKey<T>, instance: T) {
        services[key] = lazyOf(instance)
    }

    fun <T : Any> registerProvider(key: ServiceKey<T>, provider: () -> T) {
        services[key] = lazy(provider)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> resolveService(key: ServiceKey<T>): T {
        val service = services[key] ?: throw IllegalStateException("No service registered for $key")
        return service.value as T
    }
}
