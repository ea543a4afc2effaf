package com.telrarix.pligo

import android.os.Looper
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.telrarix.pligo.game.GameFragment
import com.telrarix.pligo.main.MainActivity
import game.GameState
import keystore.AndroidKeyStoreStandIn
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Puts the device's keystore in place and the game at its start, as a fresh install has it. */
fun freshGame() {
    AndroidKeyStoreStandIn.install()
    GameState.level = 1
    GameState.round = 1
    GameState.score = 0
    GameState.maxScore = 0
}

fun startApp(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

fun host(activity: MainActivity) = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment

fun shown(activity: MainActivity): Fragment = host(activity).childFragmentManager.primaryNavigationFragment!!

fun destination(activity: MainActivity) = host(activity).navController.currentDestination!!.id

/** The name of the drawable that an image view was last given. */
fun drawableName(view: ImageView): String =
    view.resources.getResourceEntryName(shadowOf(view.drawable).createdFromResId)

/** Taps the tiles of the round's sequence in order. */
fun tapSequence(game: GameFragment) {
    for (number in GameState.queue.toList()) {
        game.cardAssignments.entries.first { it.value == number }.key.performClick()
    }
}

fun gamePrefs(activity: MainActivity) = EncryptedSharedPreferences.create(
    "game_prefs",
    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
    activity,
    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
)
