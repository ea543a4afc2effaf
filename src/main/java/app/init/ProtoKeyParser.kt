/*
 * Serves as a Tink key parser, a Firebase component factory and an SDK initializer in one class,
 * with variant choosing what parseKey and setEnabled do. parseKey checks the serialization's type
 * URL, decodes the protobuf payload with an empty extension registry, rejects any version other
 * than 0 and builds a key from the raw key bytes, the output prefix type and the ID requirement.
 * Decoding failures become GeneralSecurityException, but a wrong type URL escapes as
 * IllegalArgumentException. setEnabled does nothing when passed false. In most of its branches a
 * throwable is handed to CrashGuard.handleThrowable against a named class instead of propagating.
 */
package app.init

import com.facebook.HttpMethod
import com.facebook.LoggingBehavior
import com.facebook.internal.FeatureManager
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.datatransport.TransportRegistrar
import crashshield.CrashGuard
import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.crypto.tink.Key
import com.google.crypto.tink.SecretKeyAccess
import com.google.crypto.tink.internal.KeyParser
import com.google.crypto.tink.internal.ProtoKeySerialization
import com.google.crypto.tink.util.SecretBytes
import eventhooks.EventListenerHost
import eventhooks.EventListenerTask
import eventlistener.SdkEventListener
import eventsettings.AppEventSettings
import fbcore.SdkConfig
import fbcore.SdkFlags
import fbcore.SettingsGraphRequest
import fbinternal.FeatureRegistry
import fbinternal.Initializer
import fbinternal.SdkCoreManager
import fbinternal.UiDispatcher
import hmac.HmacParametersBuilder
import java.security.GeneralSecurityException
import com.google.crypto.tink.proto.AesCmacKey as AesCmacKeyProto
import com.google.crypto.tink.proto.ChaCha20Poly1305Key as ChaCha20Poly1305KeyProto
import com.google.crypto.tink.proto.HmacKey as HmacKeyProto
import com.google.crypto.tink.proto.XChaCha20Poly1305Key as XChaCha20Poly1305KeyProto
import logging.Logger
import mac.AesCmacVariants
import mac.HmacVariants
import mac.VariantOptions
import metrics.MetricsReporter
import org.json.JSONException
import reporting.ReportSchedulerHelper
import session.SessionTracker
import support.ActionTask
import support.FeatureAction
import support.KeyBuilder

/**
 * The role depends on variant: parseKey() handles 0, 1 and 3, with any other value meaning HMAC, while
 * setEnabled() handles 11 to 23, with any other value sending the cloudbridge settings request.
 */
class ProtoKeyParser(val variant: Int) : KeyParser.KeyParsingFunction<ProtoKeySerialization>, Initializer, ComponentFactory {

    /**
     * Passes the container straight to TransportRegistrar.a and returns the result, whatever the
     * variant.
     */
    override fun extract(component: ComponentContainer): Any? {
        return TransportRegistrar.a(component)
    }

    @Throws(GeneralSecurityException::class)
    override fun parseKey(token: ProtoKeySerialization, access: SecretKeyAccess?): Key {
        return when (variant) {
            0 -> {
                // This check sits outside the try, so a mismatched URL reaches the caller as
                // IllegalArgumentException, not GeneralSecurityException. The same holds in every
                // branch.
                if (token.typeUrl != "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key") throw IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters")
                try {
                    val proto = ChaCha20Poly1305KeyProto.parseFrom(token.value, ExtensionRegistryLite.getEmptyRegistry())
                    // Only version 0 passes. For example, a serialized key with version 1 fails
                    // here before any key bytes are copied.
                    if (proto.getVersion() != 0) throw GeneralSecurityException("Only version 0 keys are accepted")
                    // The prefix variant comes from the output prefix type via
                    // LegacyPrefixConverter, the key bytes are copied into SecretBytes, and the ID
                    // requirement is passed through unchanged.
                    ChaCha20Poly1305Factory.create(
                        LegacyPrefixConverter.toVariant(token.outputPrefixType),
                        SecretBytes.copyFrom(proto.getKeyValue().toByteArray(), InsecureSecretKeyAccess.get()),
                        token.idRequirementOrNull
                    )
                } catch (e: InvalidProtocolBufferException) {
                    // Only decoding errors are converted here. The version check's
                    // GeneralSecurityException and anything the factory throws propagate as
                    // thrown.
                    throw GeneralSecurityException("Parsing ChaCha20Poly1305Key failed")
                }
            }
            1 -> {
                if (token.typeUrl != "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key") throw IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters")
                try {
                    val proto = XChaCha20Poly1305KeyProto.parseFrom(token.value, ExtensionRegistryLite.getEmptyRegistry())
                    if (proto.getVersion() != 0) throw GeneralSecurityException("Only version 0 keys are accepted")
                    // This branch matches the ChaCha20 branch, except that XChaChaPrefixConverter
                    // maps the prefix variant.
                    XChaCha20Poly1305Factory.create(
                        XChaChaPrefixConverter.toVariant(token.outputPrefixType),
                        SecretBytes.copyFrom(proto.getKeyValue().toByteArray(), InsecureSecretKeyAccess.get()),
                        token.idRequirementOrNull
                    )
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing XChaCha20Poly1305Key failed")
                }
            }
            // AES-CMAC takes two builds: first parameters from key size, tag size and variant,
            // then the key from those parameters plus the secret bytes and ID requirement.
            3 -> {
                if (token.typeUrl != "type.googleapis.com/google.crypto.tink.AesCmacKey") throw IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters")
                try {
                    val proto = AesCmacKeyProto.parseFrom(token.value, ExtensionRegistryLite.getEmptyRegistry())
                    if (proto.getVersion() != 0) throw GeneralSecurityException("Only version 0 keys are accepted")
                    
                    // KeyBuilder(27) serves as the parameters builder here. Its fields are cleared
                    // and given defaults before being set from the proto.
                    val parametersBuilder = KeyBuilder(27).apply {
                        parameters = null
                        value = null
                        // CMAC_NO_PREFIX is only a default; the variant derived from the output
                        // prefix type replaces it below.
                        idRequirement = VariantOptions.CMAC_NO_PREFIX
                        // The key size is the length of the raw key bytes, so a 32-byte key gives
                        // 32.
                        setKeySize(proto.getKeyValue().size())
                        val tagSize = proto.getParams().getTagSize()
                        // Tag sizes 10 through 16 inclusive pass; 9 or 17 throws a
                        // GeneralSecurityException, which the catch clauses below do not convert.
                        if (tagSize < 10 || 16 < tagSize) throw GeneralSecurityException("Invalid tag size for AesCmacParameters: $tagSize")
                        // In this builder, value carries the tag size; in the key builder below,
                        // the same field carries the secret bytes.
                        value = tagSize
                        idRequirement = AesCmacVariants.toVariant(token.outputPrefixType)
                    }
                    // An IllegalArgumentException from either build call is turned into
                    // GeneralSecurityException by the second catch.
                    val cmacParameters = parametersBuilder.buildParameters()
                    
                    KeyBuilder(26).apply {
                        value = null
                        idRequirement = null
                        parameters = cmacParameters
                        value = SecretBytes.copyFrom(proto.getKeyValue().toByteArray(), InsecureSecretKeyAccess.get())
                        idRequirement = token.idRequirementOrNull
                    }.buildKey()
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing AesCmacKey failed")
                } catch (e: IllegalArgumentException) {
                    // Only an IllegalArgumentException raised inside the try is caught, so the
                    // type URL check above still escapes unconverted.
                    throw GeneralSecurityException("Parsing AesCmacKey failed")
                }
            }
            else -> {
                // This is the default branch, so any variant other than 0, 1 or 3, such as 2 or a
                // negative value, parses HMAC keys.
                if (token.typeUrl != "type.googleapis.com/google.crypto.tink.HmacKey") throw IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey")
                try {
                    val proto = HmacKeyProto.parseFrom(token.value, ExtensionRegistryLite.getEmptyRegistry())
                    if (proto.getVersion() != 0) throw GeneralSecurityException("Only version 0 keys are accepted")
                    // The tag size and hash come straight from the proto params. The hash is
                    // mapped through HmacVariants.toHashType and the variant through the output
                    // prefix type.
                    val hmacParameters = HmacParametersBuilder().apply {
                        keySize = null
                        tagSize = null
                        hashType = null
                        // HMAC_NO_PREFIX is only a default; the next lines overwrite it with the
                        // prefix-derived variant.
                        variant = VariantOptions.HMAC_NO_PREFIX
                        keySize = proto.getKeyValue().size()
                        tagSize = proto.getParams().getTagSize()
                        hashType = HmacVariants.toHashType(proto.getParams().getHash())
                        variant = HmacVariants.toVariant(token.outputPrefixType)
                    }.build()
                    
                    // The HMAC key is produced by buildHmacKey on KeyBuilder(28), with the same
                    // null-then-set order as the CMAC key.
                    KeyBuilder(28).apply {
                        value = null
                        idRequirement = null
                        parameters = hmacParameters
                        value = SecretBytes.copyFrom(proto.getKeyValue().toByteArray(), InsecureSecretKeyAccess.get())
                        idRequirement = token.idRequirementOrNull
                    }.buildHmacKey()
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing HmacKey failed")
                } catch (e: IllegalArgumentException) {
                    throw GeneralSecurityException("Parsing HmacKey failed")
                }
            }
        }
    }

    /**
     * Each branch acts only when enable is true. Passing false does nothing for every variant, and
     * nothing here undoes earlier enabling.
     */
    override fun setEnabled(enable: Boolean) {
        when (variant) {
            // The three feature actions are registered only if SdkFlags already reports
            // initialization; otherwise the call has no effect.
            11 -> if (enable && SdkFlags.isInitialized()) {
                FeatureRegistry.register(FeatureAction(2), FeatureManager.Feature.CrashReport)
                FeatureRegistry.register(FeatureAction(3), FeatureManager.Feature.ErrorReport)
                FeatureRegistry.register(FeatureAction(4), FeatureManager.Feature.AnrReport)
            }
            // The CrashGuard check skips the work once EventListenerHost is marked as crashing,
            // and any throwable is reported against that class instead of propagating. Branches 17
            // to 23 follow the same pattern, each with its own class.
            12 -> if (enable && !CrashGuard.isCrashing(EventListenerHost::class.java)) {
                try {
                    SdkCoreManager.callbacks.add(EventListenerTask())
                    SdkCoreManager.dispatch()
                } catch (t: Throwable) { CrashGuard.handleThrowable(t, EventListenerHost::class.java) }
            }
            // Variants 13 to 15 each set one SdkConfig flag with no crash guard. Variant 16 has no
            // branch and falls through to the else request.
            13 -> if (enable) SdkConfig.firstFeatureEnabled = true
            14 -> if (enable) SdkConfig.secondFeatureEnabled = true
            15 -> if (enable) SdkConfig.thirdFeatureEnabled = true
            17 -> if (enable && !CrashGuard.isCrashing(SdkEventListener::class.java)) {
                try {
                    // The inner catch swallows any Exception from getting the executor or
                    // scheduling, so the outer catch only sees throwables that are not Exceptions,
                    // such as Errors.
                    try {
                        SdkConfig.executor().execute(ActionTask(12))
                    } catch (e: Exception) {
                        // Ignored: the task is simply not scheduled
                    }
                } catch (t: Throwable) { CrashGuard.handleThrowable(t, SdkEventListener::class.java) }
            }
            18 -> if (enable && !CrashGuard.isCrashing(SessionTracker::class.java)) {
                try {
                    // The enabled flag is set before start() is called, and it stays set if
                    // start() throws.
                    SessionTracker.enabled = true
                    SessionTracker.instance.start()
                } catch (t: Throwable) { CrashGuard.handleThrowable(t, SessionTracker::class.java) }
            }
            19 -> if (enable && !CrashGuard.isCrashing(ReportSchedulerHelper::class.java)) {
                try {
                    UiDispatcher.post(ActionTask(1))
                } catch (t: Throwable) { CrashGuard.handleThrowable(t, ReportSchedulerHelper::class.java) }
            }
            20 -> if (enable && !CrashGuard.isCrashing(MetricsReporter::class.java)) {
                try {
                    MetricsReporter.enabled = true
                    MetricsReporter.instance.start()
                } catch (t: Throwable) { CrashGuard.handleThrowable(t, MetricsReporter::class.java) }
            }
            21 -> if (enable && !CrashGuard.isCrashing(AppEventSettings::class.java)) {
                try {
                    AppEventSettings.enabled.set(true)
                    AppEventSettings.load()
                } catch (t: Throwable) { CrashGuard.handleThrowable(t, AppEventSettings::class.java) }
            }
            22 -> if (enable && !CrashGuard.isCrashing(com.facebook.appevents.integrity.c_2::class.java)) {
                try {
                    com.facebook.appevents.integrity.c_2.b = true
                    com.facebook.appevents.integrity.c_2.a.a()
                } catch (t: Throwable) { CrashGuard.handleThrowable(t, com.facebook.appevents.integrity.c_2::class.java) }
            }
            23 -> if (enable && !CrashGuard.isCrashing(com.facebook.appevents.integrity.b_2::class.java)) {
                try {
                    // Two guards apply here: one on b_2 as a class and an inner one on the object
                    // held in b_2.a. A failure while fetching settings is reported against that
                    // object.
                    val checker = com.facebook.appevents.integrity.b_2.a
                    if (!CrashGuard.isCrashing(checker)) {
                        try {
                            // Settings are requested for the current application id with false as
                            // the second argument. A null result leaves b_2.c as it was.
                            val data = SdkCoreManager.getAppSettings(SdkConfig.getApplicationId(), false)
                            if (data != null) {
                                com.facebook.appevents.integrity.b_2.c = data.integrityConfig
                            }
                        } catch (t: Throwable) { CrashGuard.handleThrowable(t, checker) }
                    }
                    // b_2.b becomes true whenever b_2.c is non-null, including a value left from
                    // an earlier call when this fetch returned null or threw.
                    if (com.facebook.appevents.integrity.b_2.c != null) {
                        com.facebook.appevents.integrity.b_2.b = true
                    }
                } catch (t: Throwable) { CrashGuard.handleThrowable(t, com.facebook.appevents.integrity.b_2::class.java) }
            }
            else -> if (enable) {
                try {
                    // Any variant not listed above, such as 16 or 0, sends a GET to the
                    // application's cloudbridge_settings path with c_2(0) as the last constructor
                    // argument.
                    val newRequest = SettingsGraphRequest(
                        null,
                        "/" + SdkConfig.getApplicationId() + "/cloudbridge_settings",
                        null,
                        HttpMethod.GET,
                        com.facebook.appevents.cloudbridge.c_2(0)
                    )
                    // The request is logged before execute, so it appears in the log even if
                    // execution fails.
                    Logger.log(
                        LoggingBehavior.APP_EVENTS,
                        "com.facebook.appevents.cloudbridge.d",
                        " \n\nCreating Graph Request: \n=============\n%s\n\n ",
                        newRequest
                    )
                    newRequest.execute()
                } catch (e: JSONException) {
                    // Only JSONException is caught and logged; other exceptions from building or
                    // executing the request propagate to the caller.
                    Logger.log(
                        LoggingBehavior.APP_EVENTS,
                        "com.facebook.appevents.cloudbridge.d",
                        " \n\nGraph Request Exception: \n=============\n%s\n\n ",
                        e.stackTraceToString()
                    )
                }
            }
        }
    }
}
