package com.telrarix.pligo.main

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/** The callback of MainViewModel's request: the answer goes into messageData, a failure into statusData. */
class SocketCallback(val viewModel: MainViewModel) : Callback {

    override fun onResponse(call: Call, response: Response) {
        viewModel.messageData.postValue(response.use { it.body?.string() })
    }

    override fun onFailure(call: Call, e: IOException) {
        viewModel.statusData.postValue(Unit)
    }
}
