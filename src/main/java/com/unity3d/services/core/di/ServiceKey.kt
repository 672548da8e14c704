package com.unity3d.services.core.di

import kotlin.reflect.KClass

/**
 * What a service is registered and resolved under: a name ("" for the default) and its type.
 */
data class ServiceKey<T : Any>(val named: String = "", val instanceClass: KClass<T>)
