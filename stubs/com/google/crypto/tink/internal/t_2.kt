// Hand-on to Tink: a key's proto serialization (Tink's ProtoKeySerialization) as the parser reads it.
package com.google.crypto.tink.internal

/** b is the type URL, d the serialized key proto, f the output prefix type, g the id requirement. */
class t_2(serialization: ProtoKeySerialization) {
    val b: Any = serialization.typeUrl
    val d: Any = serialization.value
    val f: Any = serialization.outputPrefixType
    val g: Any? = serialization.idRequirementOrNull
}
