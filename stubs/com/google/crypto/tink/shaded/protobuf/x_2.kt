// Hand-on to Tink's shaded protobuf: the empty extension registry.
package com.google.crypto.tink.shaded.protobuf

object x_2 {
    fun a(): ExtensionRegistryLite = ExtensionRegistryLite.getEmptyRegistry()
}
