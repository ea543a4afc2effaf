package com.telrarix.pligo.gameover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme
import androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme
import androidx.security.crypto.MasterKeys

import com.telrarix.pligo.R

import game.GameState
import gameoverbinding.GameOverBinding

import androidx.viewbinding.ViewBindings

/** Гра завершена */
class GameOverFragment : Fragment() {

    /**
     * Assigned only in onCreateView once both child views are found; onViewCreated reads
     * binding.button, so it depends on that call having returned normally.
     */
    lateinit var binding: GameOverBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_game_over, container, false)
        // Both views are required; the first one missing is reported by its id
        var missingId = 2131362084
        if (ViewBindings.findChildViewById(view, 2131362084) as TextView? != null) {
            missingId = 2131362237
            val button = ViewBindings.findChildViewById(view, 2131362237) as TextView?
            if (button != null) {
                // The cast requires the inflated root to be a ConstraintLayout, since the binding
                // is built from it.
                val layout = view as ConstraintLayout
                binding = GameOverBinding(layout, button)
                return layout
            }
        }
        // Reached when either lookup returns null; getResourceName turns the numeric id into a
        // readable name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Only a strictly higher score replaces the record, so an equal score leaves both maxScore
        // and the stored value unchanged.
        if (GameState.score > GameState.maxScore) {

            GameState.maxScore = GameState.score

            // The record is written under "max_score" in encrypted preferences, with names
            // encrypted by AES256-SIV and values by AES256-GCM under a master key created on first
            // use; apply() writes in the background.
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC).let { mainKey ->
                EncryptedSharedPreferences.create("game_prefs", mainKey,
                    requireContext(),
                    PrefKeyEncryptionScheme.AES256_SIV,
                    PrefValueEncryptionScheme.AES256_GCM)
            }.edit().putInt("max_score", GameState.maxScore).apply()
        }

        // Each tap follows the navigation action from this screen back to the start screen.
        binding.button.setOnClickListener {
            findNavController().navigate(R.id.action_finish_to_start)
        }
    }
}
