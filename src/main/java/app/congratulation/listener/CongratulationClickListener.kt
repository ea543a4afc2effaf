package app.congratulation.listener

import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.telrarix.pligo.R
import com.telrarix.pligo.congratulation.CongratulationFragment
import game.GameState

class CongratulationClickListener(val fragment: CongratulationFragment, val buttonType: Int) : View.OnClickListener  {

    override fun onClick(v: View?) {
        // Only BUTTON_NEXT awards points; every other button type takes the level-advance branch.
        when (buttonType) {
            BUTTON_NEXT -> {
                // Both bounds are inclusive, so each press adds between 50 and 70 points.
                val randomPoints = (50..70).random()
                GameState.score += randomPoints

                val binding = fragment.binding

                binding.scoresText.text = "Scores ${GameState.score}"
                binding.background.text = "+$randomPoints points"
                binding.background.visibility = View.VISIBLE
                binding.giftImage.visibility = View.GONE

                // Storage is written only when the record is beaten; a tie writes nothing.
                if (GameState.score > GameState.maxScore) {
                    GameState.maxScore = GameState.score

                    val prefs = EncryptedSharedPreferences.create(
                        "game_prefs",
                        MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                        fragment.requireContext(),
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                    ).edit()
                    prefs.putInt("max_score", GameState.maxScore)
                    // apply() commits asynchronously, while GameState.maxScore already holds the
                    // new value.
                    prefs.apply()
                }
            }

            else -> {
                val completedLevel = fragment.completedLevel

                // After the last level the game restarts from the first one with a fresh score
                if (completedLevel >= 5) {
                    GameState.level = 1
                    GameState.round = 1
                    GameState.score = 0

                    fragment.findNavController().navigate(R.id.game_over_fragment, null)
                } else {
                    // For example, finishing level 3 starts level 4 at round 1, and the score
                    // carries over.
                    GameState.level = completedLevel + 1
                    GameState.round = 1

                    fragment.findNavController().navigate(R.id.level_begin_fragment, null)
                }
            }
        }
    }

    companion object {
        private const val BUTTON_NEXT = 0
    }
}
