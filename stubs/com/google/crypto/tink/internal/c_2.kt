// Hand-on to Tink: the key parser that Tink calls with a key's proto serialization.
package com.google.crypto.tink.internal

import com.google.crypto.tink.Key
import java.security.GeneralSecurityException

interface c_2 {
    @Throws(GeneralSecurityException::class)
    fun d(token: t_2): Key
}
