package congratulationbinding

import android.widget.ImageView
import android.widget.TextView

/** The views of the level-complete screen that CongratulationFragment binds. */
class CongratulationBinding(
    val background: TextView,
    val messageText: TextView,
    val giftImage: ImageView,
    val scoresText: TextView,
    val continueText: TextView
)
