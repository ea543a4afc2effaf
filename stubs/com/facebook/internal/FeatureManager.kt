// Stand-in for the Facebook SDK (an ad service): the features that can be registered.
package com.facebook.internal

object FeatureManager {
    enum class Feature { CrashReport, ErrorReport, AnrReport }
}
