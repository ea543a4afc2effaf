package deeplink

import android.net.Uri

/** A link that opened the app; its query holds the level, number and ball to play. */
class DeepLinkData(val uri: Uri)
