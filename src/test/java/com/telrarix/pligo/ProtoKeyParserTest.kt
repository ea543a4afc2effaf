package com.telrarix.pligo

import android.content.Context
import app.init.ProtoKeyParser
import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.crypto.tink.aead.ChaCha20Poly1305Key
import com.google.crypto.tink.aead.ChaCha20Poly1305Parameters
import com.google.crypto.tink.aead.XChaCha20Poly1305Key
import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters
import com.google.crypto.tink.internal.ProtoKeySerialization
import com.google.crypto.tink.mac.AesCmacKey
import com.google.crypto.tink.mac.AesCmacParameters
import com.google.crypto.tink.mac.HmacKey
import com.google.crypto.tink.mac.HmacParameters
import com.google.crypto.tink.proto.AesCmacParams
import com.google.crypto.tink.proto.HashType
import com.google.crypto.tink.proto.HmacParams
import com.google.crypto.tink.proto.KeyData.KeyMaterialType
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.util.SecretBytes
import com.google.firebase.components.ComponentContainer
import com.google.firebase.datatransport.TransportRegistrar
import crashshield.CrashGuard
import fbcore.SdkConfig
import fbcore.SdkFlags
import fbinternal.SdkCoreManager
import logging.Logger
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import session.SessionTracker
import java.security.GeneralSecurityException
import com.google.crypto.tink.proto.AesCmacKey as AesCmacKeyProto
import com.google.crypto.tink.proto.ChaCha20Poly1305Key as ChaCha20Poly1305KeyProto
import com.google.crypto.tink.proto.HmacKey as HmacKeyProto
import com.google.crypto.tink.proto.XChaCha20Poly1305Key as XChaCha20Poly1305KeyProto

/** Takes the part of the libraries that call ProtoKeyParser: Tink, the ad SDK and Firebase. */
@RunWith(RobolectricTestRunner::class)
class ProtoKeyParserTest {

    private val keyBytes = SecretBytes.randomBytes(32).toByteArray(InsecureSecretKeyAccess.get())
    private val key = ByteString.copyFrom(keyBytes)

    private fun token(name: String, value: ByteString, prefix: OutputPrefixType = OutputPrefixType.TINK, id: Int? = 42) =
        ProtoKeySerialization.create("type.googleapis.com/google.crypto.tink.$name", value, KeyMaterialType.SYMMETRIC, prefix, id)

    private fun cmac(tagSize: Int, version: Int = 0) = AesCmacKeyProto.newBuilder().setVersion(version).setKeyValue(key)
        .setParams(AesCmacParams.newBuilder().setTagSize(tagSize)).build().toByteString()

    private fun hmac(tagSize: Int) = HmacKeyProto.newBuilder().setKeyValue(key)
        .setParams(HmacParams.newBuilder().setHash(HashType.SHA256).setTagSize(tagSize)).build().toByteString()

    private fun secret(bytes: SecretBytes) = bytes.toByteArray(InsecureSecretKeyAccess.get())

    @Test
    fun parsesEachKeyType() {
        val chacha = ProtoKeyParser(0).parseKey(token("ChaCha20Poly1305Key",
            ChaCha20Poly1305KeyProto.newBuilder().setKeyValue(key).build().toByteString()), null) as ChaCha20Poly1305Key
        assertArrayEquals(keyBytes, secret(chacha.keyBytes))
        assertEquals(listOf(ChaCha20Poly1305Parameters.Variant.TINK, 42), listOf(chacha.parameters.variant, chacha.idRequirementOrNull))

        val xchacha = ProtoKeyParser(1).parseKey(token("XChaCha20Poly1305Key",
            XChaCha20Poly1305KeyProto.newBuilder().setKeyValue(key).build().toByteString(), OutputPrefixType.CRUNCHY), null) as XChaCha20Poly1305Key
        assertArrayEquals(keyBytes, secret(xchacha.keyBytes))
        assertEquals(XChaCha20Poly1305Parameters.Variant.CRUNCHY, xchacha.parameters.variant)

        val aesCmac = ProtoKeyParser(3).parseKey(token("AesCmacKey", cmac(16), OutputPrefixType.RAW, null), null) as AesCmacKey
        assertArrayEquals(keyBytes, secret(aesCmac.aesKey))
        assertEquals(listOf(AesCmacParameters.Variant.NO_PREFIX, 16), listOf(aesCmac.parameters.variant, aesCmac.parameters.cryptographicTagSizeBytes))

        val hmacKey = ProtoKeyParser(2).parseKey(token("HmacKey", hmac(16), OutputPrefixType.LEGACY, 7), null) as HmacKey
        assertArrayEquals(keyBytes, secret(hmacKey.keyBytes))
        assertEquals(listOf(HmacParameters.Variant.LEGACY, HmacParameters.HashType.SHA256, 7),
            listOf(hmacKey.parameters.variant, hmacKey.parameters.hashType, hmacKey.idRequirementOrNull))
    }

    @Test
    fun rejectsBadSerializations() {
        assertThrows(IllegalArgumentException::class.java) { ProtoKeyParser(0).parseKey(token("HmacKey", hmac(16)), null) }
        assertEquals("Only version 0 keys are accepted",
            assertThrows(GeneralSecurityException::class.java) { ProtoKeyParser(3).parseKey(token("AesCmacKey", cmac(16, 1)), null) }.message)
        for (tagSize in listOf(9, 17)) {
            assertEquals("Invalid tag size for AesCmacParameters: $tagSize",
                assertThrows(GeneralSecurityException::class.java) { ProtoKeyParser(3).parseKey(token("AesCmacKey", cmac(tagSize)), null) }.message)
        }
        assertEquals("Parsing HmacKey failed", assertThrows(GeneralSecurityException::class.java) {
            ProtoKeyParser(9).parseKey(token("HmacKey", ByteString.copyFrom(byteArrayOf(0x0a, 0x7f))), null)
        }.message)
        // HMAC tag sizes are checked by Tink's builder: SHA256 gives at most 32 bytes.
        assertThrows(GeneralSecurityException::class.java) { ProtoKeyParser(9).parseKey(token("HmacKey", hmac(33)), null) }
    }

    @Test
    fun switchesOnWhatEachBranchNames() {
        ProtoKeyParser(13).setEnabled(true)
        assertTrue(SdkConfig.firstFeatureEnabled)

        // A component already marked as crashing is skipped.
        CrashGuard.handleThrowable(RuntimeException("earlier crash"), SessionTracker::class.java)
        ProtoKeyParser(18).setEnabled(true)
        assertFalse(SessionTracker.enabled)
        assertFalse(SessionTracker.instance.started)

        // Before the SDK is initialized, the settings fetch fails: it is reported, not thrown.
        SdkFlags.initialized = false
        ProtoKeyParser(23).setEnabled(true)
        assertTrue(CrashGuard.reported.last() is IllegalStateException)
        assertTrue(CrashGuard.isCrashing(com.facebook.appevents.integrity.b_2.a))
        assertFalse(com.facebook.appevents.integrity.b_2.b)

        SdkFlags.initialized = true
        SdkConfig.applicationId = "4711"
        ProtoKeyParser(99).setEnabled(true)
        assertTrue(Logger.lines.last().contains("Creating Graph Request: \n=============\n{Request: graphPath: /4711/cloudbridge_settings"))
        assertEquals("/4711/cloudbridge_settings", com.facebook.appevents.cloudbridge.c_2.completed.last())
    }

    @Test
    fun switchingOffDoesNothing() {
        SdkFlags.initialized = true
        SdkCoreManager.appSettings["off"] = SdkCoreManager.AppSettings("config")
        SdkConfig.applicationId = "off"
        val logged = Logger.lines.size
        for (variant in (11..23) + 99) ProtoKeyParser(variant).setEnabled(false)

        assertFalse(SdkConfig.secondFeatureEnabled)
        assertFalse(com.facebook.appevents.integrity.b_2.b)
        assertEquals(logged, Logger.lines.size)
    }

    @Test
    fun extractMakesTheTransportFactoryOfItsContainer() {
        val context = RuntimeEnvironment.getApplication()
        val factory = ProtoKeyParser(0).extract(ComponentContainer(mapOf(Context::class.java to context)))
        assertSame(context, (factory as TransportRegistrar.TransportFactory).context)
    }
}
