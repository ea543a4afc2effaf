// Hand-on to Tink: kind 26 builds an AES-CMAC key, 27 AES-CMAC parameters, 28 an HMAC key, each
// through Tink's own builder. value is the tag size (27) or the key bytes (26, 28); idRequirement
// is the variant (27) or the key's id requirement (26, 28).
package support

import com.google.crypto.tink.mac.AesCmacKey
import com.google.crypto.tink.mac.AesCmacParameters
import com.google.crypto.tink.mac.HmacKey
import com.google.crypto.tink.mac.HmacParameters
import com.google.crypto.tink.util.SecretBytes

class KeyBuilder(val kind: Int) {
    var parameters: Any? = null
    var value: Any? = null
    var idRequirement: Any? = null
    private var keySize = 0

    fun setKeySize(size: Int) {
        keySize = size
    }

    fun buildParameters(): AesCmacParameters = AesCmacParameters.builder()
        .setKeySizeBytes(keySize)
        .setTagSizeBytes(value as Int)
        .setVariant(idRequirement as AesCmacParameters.Variant)
        .build()

    fun buildKey(): AesCmacKey = AesCmacKey.builder()
        .setParameters(parameters as AesCmacParameters)
        .setAesKeyBytes(value as SecretBytes)
        .setIdRequirement(idRequirement as Int?)
        .build()

    fun buildHmacKey(): HmacKey = HmacKey.builder()
        .setParameters(parameters as HmacParameters)
        .setKeyBytes(value as SecretBytes)
        .setIdRequirement(idRequirement as Int?)
        .build()
}
