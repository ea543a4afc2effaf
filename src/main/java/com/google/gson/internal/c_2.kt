package com.google.gson.internal

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.telrarix.pligo.main.MainViewModel
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Kind 3 is the game over binding: its root and h_2, the button. Kind 2 is the callback of
 * MainViewModel's request: the answer goes into messageData, a failure into statusData.
 */
class c_2 private constructor(val kind: Int, val root: View?, val h_2: View?, val viewModel: MainViewModel?) : Callback {

    constructor(root: ConstraintLayout, kind: Int, button: View) : this(kind, root, button, null)

    constructor(kind: Int, viewModel: MainViewModel) : this(kind, null, null, viewModel)

    override fun onResponse(call: Call, response: Response) {
        viewModel?.messageData?.postValue(response.use { it.body?.string() })
    }

    override fun onFailure(call: Call, e: IOException) {
        viewModel?.statusData?.postValue(Unit)
    }
}
