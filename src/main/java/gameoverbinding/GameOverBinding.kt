package gameoverbinding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of the game over screen that GameOverFragment binds. */
class GameOverBinding(val root: ConstraintLayout, val button: TextView)
