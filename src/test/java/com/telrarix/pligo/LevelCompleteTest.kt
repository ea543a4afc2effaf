package com.telrarix.pligo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.telrarix.pligo.main.MainActivity
import game.GameState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LevelCompleteTest {

    @Before
    fun setUp() = freshGame()

    private fun completeLevel(level: Int): MainActivity {
        GameState.level = level
        val activity = startApp()
        host(activity).navController.navigate(R.id.action_game_to_complete, bundleOf("completed_level" to level))
        idle()
        return activity
    }

    @Test
    fun theGiftAddsPointsAndStoresABeatenRecord() {
        GameState.score = 40
        val activity = completeLevel(1)
        assertEquals("Level 1 is finished!\nTap the gift to continue",
            activity.findViewById<TextView>(R.id.congratulationText).text.toString())
        val points = activity.findViewById<TextView>(R.id.background)
        assertEquals(View.GONE, points.visibility)

        activity.findViewById<ImageView>(R.id.giftImage).performClick()

        val bonus = GameState.score - 40
        assertTrue(bonus in 50..70)
        assertEquals("+$bonus points", points.text.toString())
        assertEquals(View.VISIBLE, points.visibility)
        assertEquals(View.GONE, activity.findViewById<ImageView>(R.id.giftImage).visibility)
        assertEquals("Scores ${GameState.score}", activity.findViewById<TextView>(R.id.scoresText).text.toString())
        assertEquals(GameState.score, GameState.maxScore)
        assertEquals(GameState.score, gamePrefs(activity).getInt("max_score", -1))
    }

    @Test
    fun aScoreBelowTheRecordStoresNothing() {
        val activity = completeLevel(1)
        GameState.maxScore = 1_000
        activity.findViewById<ImageView>(R.id.giftImage).performClick()

        assertEquals(1_000, GameState.maxScore)
        assertFalse(gamePrefs(activity).contains("max_score"))
    }

    @Test
    fun continueStartsTheNextLevelWithTheScoreKept() {
        GameState.score = 120
        GameState.round = 7
        val activity = completeLevel(3)
        activity.findViewById<TextView>(R.id.continueText).performClick()
        idle()

        assertEquals(R.id.level_begin_fragment, destination(activity))
        assertEquals(4, GameState.level)
        assertEquals(1, GameState.round)
        assertEquals(120, GameState.score)
        assertEquals("Level 4", activity.findViewById<TextView>(R.id.levelText).text.toString())
        assertEquals(7, GameState.queue.size)
    }

    @Test
    fun continueAfterTheLastLevelResetsAndEndsTheGame() {
        GameState.score = 300
        val activity = completeLevel(5)
        activity.findViewById<TextView>(R.id.continueText).performClick()
        idle()

        assertEquals(R.id.game_over_fragment, destination(activity))
        assertEquals(listOf(1, 1, 0), listOf(GameState.level, GameState.round, GameState.score))
    }

    @Test
    fun gameOverStoresABeatenRecordAndItsButtonReturnsToTheGame() {
        val activity = startApp()
        GameState.score = 35
        host(activity).navController.navigate(R.id.action_game_to_failure)
        idle()
        assertEquals(35, gamePrefs(activity).getInt("max_score", -1))

        activity.findViewById<TextView>(R.id.restartButton).performClick()
        idle()
        assertEquals(R.id.level_begin_fragment, destination(activity))
    }

    @Test
    fun theStoredRecordIsLoadedAtStart() {
        gamePrefs(startApp()).edit().putInt("max_score", 345).commit()
        GameState.maxScore = 0
        startApp()

        assertEquals(345, GameState.maxScore)
    }
}
