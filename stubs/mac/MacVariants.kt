// Hand-ons to Tink: the AES-CMAC and HMAC variants and hash types made from their proto values.
package mac

import com.google.crypto.tink.mac.AesCmacParameters
import com.google.crypto.tink.mac.HmacParameters
import com.google.crypto.tink.proto.HashType
import com.google.crypto.tink.proto.OutputPrefixType
import java.security.GeneralSecurityException

object VariantOptions {
    val CMAC_NO_PREFIX: AesCmacParameters.Variant = AesCmacParameters.Variant.NO_PREFIX
    val HMAC_NO_PREFIX: HmacParameters.Variant = HmacParameters.Variant.NO_PREFIX
}

object AesCmacVariants {
    fun toVariant(type: OutputPrefixType): AesCmacParameters.Variant = when (type) {
        OutputPrefixType.TINK -> AesCmacParameters.Variant.TINK
        OutputPrefixType.CRUNCHY -> AesCmacParameters.Variant.CRUNCHY
        OutputPrefixType.LEGACY -> AesCmacParameters.Variant.LEGACY
        OutputPrefixType.RAW -> AesCmacParameters.Variant.NO_PREFIX
        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + type.number)
    }
}

object HmacVariants {
    fun toVariant(type: OutputPrefixType): HmacParameters.Variant = when (type) {
        OutputPrefixType.TINK -> HmacParameters.Variant.TINK
        OutputPrefixType.CRUNCHY -> HmacParameters.Variant.CRUNCHY
        OutputPrefixType.LEGACY -> HmacParameters.Variant.LEGACY
        OutputPrefixType.RAW -> HmacParameters.Variant.NO_PREFIX
        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + type.number)
    }

    fun toHashType(hash: HashType): HmacParameters.HashType = when (hash) {
        HashType.SHA1 -> HmacParameters.HashType.SHA1
        HashType.SHA224 -> HmacParameters.HashType.SHA224
        HashType.SHA256 -> HmacParameters.HashType.SHA256
        HashType.SHA384 -> HmacParameters.HashType.SHA384
        HashType.SHA512 -> HmacParameters.HashType.SHA512
        else -> throw GeneralSecurityException("Unable to parse HashType: " + hash.number)
    }
}
