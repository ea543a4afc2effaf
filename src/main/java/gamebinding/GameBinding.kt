package gamebinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of the game screen that GameFragment binds. */
class GameBinding(
    val root: ConstraintLayout,
    val tile1: ImageView, val tile2: ImageView, val tile3: ImageView,
    val tile4: ImageView, val tile5: ImageView, val tile6: ImageView,
    val tile7: ImageView, val tile8: ImageView, val tile9: ImageView,
    val icon1: ImageView, val icon2: ImageView, val icon3: ImageView, val icon4: ImageView,
    val icon5: ImageView, val icon6: ImageView, val icon7: ImageView, val icon8: ImageView,
    val icon9: ImageView, val icon10: ImageView,
    val levelText: TextView,
    val scoresText: TextView,
    val messageText: TextView,
    val counterText: TextView
)
