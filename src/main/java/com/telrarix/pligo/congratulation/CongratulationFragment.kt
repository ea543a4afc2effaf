/*
 * Shows the end-of-level screen: onCreateView inflates the congratulation layout, checks that the
 * required children exist and packs the ones it keeps into a CongratulationBinding, and
 * onViewCreated then fills in the finished level and current GameState score. Both the gift image
 * and the continue text hand taps to a CongratulationClickListener that receives this fragment, so
 * the listener can read completedLevel and binding.
 */
package com.telrarix.pligo.congratulation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.telrarix.pligo.R
import congratulationbinding.CongratulationBinding
import app.congratulation.listener.CongratulationClickListener
import game.GameState

class CongratulationFragment: Fragment() {
    lateinit var binding: CongratulationBinding

    /**
     * Holds the level read from the fragment arguments, replaced each time the view is created.
     */
    var completedLevel: Int = 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both a missing arguments bundle and a missing "completed_level" key fall back to 1.
        completedLevel = arguments?.getInt("completed_level", 1) ?: 1

        val message = "Level $completedLevel is finished!\nTap the gift to continue"
        binding.messageText.text = message

        val scoresText = "Scores ${GameState.score}"
        binding.scoresText.text = scoresText

        // 0 handles a tap on the gift, 1 a tap on the continue text
        binding.giftImage.setOnClickListener(CongratulationClickListener(this, 0))
        binding.continueText.setOnClickListener(CongratulationClickListener(this, 1))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.congratulation, container, false)
        // requireChild throws a NullPointerException naming the resource, so a layout without one
        // of these ids fails here rather than later.
        val background = requireChild<TextView>(view, R.id.background)
        val messageText = requireChild<TextView>(view, R.id.congratulationText)
        val giftImage = requireChild<ImageView>(view, R.id.giftImage)
        // titleText and rose are only checked for presence; they are not kept in the binding.
        requireChild<TextView>(view, R.id.titleText)
        val scoresText = requireChild<TextView>(view, R.id.scoresText)
        requireChild<ImageView>(view, R.id.rose)
        val continueText = requireChild<TextView>(view, R.id.continueText)
        // The cast needs the layout's root to be a ConstraintLayout, otherwise it throws
        // ClassCastException.
        val root = view as ConstraintLayout
        // binding is lateinit, and onViewCreated runs after this and reads it, so it must be
        // assigned before returning.
        binding = CongratulationBinding(
            background = background,
            messageText = messageText,
            giftImage = giftImage,
            scoresText = scoresText,
            continueText = continueText
        )
        return root
    }

}

// Looks up a child view that the layout must contain, failing with its resource name otherwise.
private fun <T : View> requireChild(root: View, id: Int): T =
    root.findViewById<T>(id)
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
