// Stand-in for the Facebook SDK (an ad service): its configuration, its initialized flag and its
// graph request, which sends nothing.
package fbcore

import com.facebook.HttpMethod
import com.facebook.appevents.cloudbridge.c_2
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object SdkFlags {
    @Volatile var initialized = false

    fun isInitialized() = initialized
}

object SdkConfig {
    @Volatile var firstFeatureEnabled = false
    @Volatile var secondFeatureEnabled = false
    @Volatile var thirdFeatureEnabled = false
    @JvmField var applicationId = ""
    private val executor by lazy { Executors.newSingleThreadExecutor { Thread(it).apply { isDaemon = true } } }

    fun executor(): Executor = executor

    fun getApplicationId(): String {
        // When the SDK is not initialized, this throws IllegalStateException, where the SDK throws
        // its own FacebookSdkNotInitializedException.
        check(SdkFlags.isInitialized()) { "The SDK has not been initialized" }
        return applicationId
    }
}

class SettingsGraphRequest(
    val accessToken: Any?,
    val graphPath: String,
    val parameters: Any?,
    val httpMethod: HttpMethod,
    val callback: c_2
) {
    /** No network here: the request completes at once, with no answer. */
    fun execute() = callback.onCompleted(this)

    override fun toString() = "{Request: graphPath: $graphPath, httpMethod: $httpMethod}"
}
