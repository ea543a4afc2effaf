// Stand-in for Firebase's component runtime (a telemetry service): the container of components, by type.
package com.google.firebase.components

class ComponentContainer(private val components: Map<Class<*>, Any>) {
    fun <T> get(type: Class<T>): T? = components[type]?.let { type.cast(it) }
}
