// Stand-in for Firebase's component runtime (a telemetry service): a component made from the container.
package com.google.firebase.components

interface ComponentFactory {
    fun extract(component: ComponentContainer): Any?
}
