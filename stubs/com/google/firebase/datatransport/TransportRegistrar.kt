// Stand-in for Firebase's data transport (a telemetry service): it makes the transport factory
// for a container's context and sends nothing.
package com.google.firebase.datatransport

import android.content.Context
import com.google.firebase.components.ComponentContainer

object TransportRegistrar {
    class TransportFactory(val context: Context?)

    fun a(container: ComponentContainer): Any = TransportFactory(container.get(Context::class.java))
}
