/*
 * Counts down a board's time limit, showing the whole seconds left once per second, and opens the
 * failure screen at zero if the fragment is still added and visible.
 */
package app.game.callbacks

import android.os.CountDownTimer
import com.telrarix.pligo.R
import com.telrarix.pligo.game.GameFragment
import androidx.navigation.fragment.NavHostFragment

class BoardCountdownTimer(
    millisInFuture: Long,
    val fragment: GameFragment
) : CountDownTimer(millisInFuture, 1_000L) {
    
    override fun onTick(ms: Long) {
        // Integer division truncates, so 2,999 ms left shows as 2.
        val sec = (ms / 1000).toInt()
        fragment.binding.counterText.text = "$sec"
    }
    
    override fun onFinish() {
        if (fragment.isAdded && fragment.isVisible) {
            fragment.binding.counterText.text = "0"
            NavHostFragment.findNavController(fragment).navigate(R.id.action_game_to_failure, null)
        }
    }
}
