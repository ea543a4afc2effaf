// Hand-ons to Tink: the ChaCha20Poly1305 and XChaCha20Poly1305 keys, and their variants made
// from a proto output prefix type.
package app.init

import com.google.crypto.tink.aead.ChaCha20Poly1305Key
import com.google.crypto.tink.aead.ChaCha20Poly1305Parameters
import com.google.crypto.tink.aead.XChaCha20Poly1305Key
import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.util.SecretBytes
import java.security.GeneralSecurityException

object ChaCha20Poly1305Factory {
    fun create(variant: ChaCha20Poly1305Parameters.Variant, keyBytes: SecretBytes, idRequirement: Int?): ChaCha20Poly1305Key =
        ChaCha20Poly1305Key.create(variant, keyBytes, idRequirement)
}

object XChaCha20Poly1305Factory {
    fun create(variant: XChaCha20Poly1305Parameters.Variant, keyBytes: SecretBytes, idRequirement: Int?): XChaCha20Poly1305Key =
        XChaCha20Poly1305Key.create(variant, keyBytes, idRequirement)
}

/** LEGACY keys are read as CRUNCHY, which has the same prefix. */
object LegacyPrefixConverter {
    fun toVariant(type: OutputPrefixType): ChaCha20Poly1305Parameters.Variant = when (type) {
        OutputPrefixType.TINK -> ChaCha20Poly1305Parameters.Variant.TINK
        OutputPrefixType.CRUNCHY, OutputPrefixType.LEGACY -> ChaCha20Poly1305Parameters.Variant.CRUNCHY
        OutputPrefixType.RAW -> ChaCha20Poly1305Parameters.Variant.NO_PREFIX
        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + type.number)
    }
}

object XChaChaPrefixConverter {
    fun toVariant(type: OutputPrefixType): XChaCha20Poly1305Parameters.Variant = when (type) {
        OutputPrefixType.TINK -> XChaCha20Poly1305Parameters.Variant.TINK
        OutputPrefixType.CRUNCHY, OutputPrefixType.LEGACY -> XChaCha20Poly1305Parameters.Variant.CRUNCHY
        OutputPrefixType.RAW -> XChaCha20Poly1305Parameters.Variant.NO_PREFIX
        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + type.number)
    }
}
