// Hand-on to Tink: HMAC parameters, built by Tink's HmacParameters.Builder, which rejects what
// is unset or out of range with a GeneralSecurityException.
package hmac

import com.google.crypto.tink.mac.HmacParameters

class HmacParametersBuilder {
    var keySize: Int? = null
    var tagSize: Int? = null
    var hashType: HmacParameters.HashType? = null
    var variant: HmacParameters.Variant? = null

    fun build(): HmacParameters {
        val builder = HmacParameters.builder()
        keySize?.let { builder.setKeySizeBytes(it) }
        tagSize?.let { builder.setTagSizeBytes(it) }
        hashType?.let { builder.setHashType(it) }
        variant?.let { builder.setVariant(it) }
        return builder.build()
    }
}
