// Stand-in for the Facebook SDK's logger (an ad service): it keeps the lines it is given.
package logging

import com.facebook.LoggingBehavior

object Logger {
    val lines = mutableListOf<String>()

    fun log(behavior: LoggingBehavior, tag: String, format: String, vararg args: Any?) {
        // Every call is kept whatever the behavior, where the SDK logs only enabled behaviors.
        lines += "$behavior $tag:" + String.format(format, *args)
    }
}
