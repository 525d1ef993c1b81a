/*
 * Creates the TextToSpeech engine lazily on the first speak and queues text until initialization
 * reports back. On success it sets Chinese and registers a progress listener. That listener posts
 * onSpeakFinished to the main thread whenever an utterance ends or fails. Then the queued text is
 * spoken. On failure the engine and the queue are dropped, so the next speak tries again.
 */
package com.jt169.tututrip.utils

import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.xuan.base.utils.ContextHolder
import java.util.Locale

/**
 * Speaks announcements with the system text-to-speech engine; text given before the engine is
 * ready is spoken once it is.
 */
object SpeechHelper {
    interface OnSpeakListener {
        fun onSpeakFinished()
    }

    private var tts: TextToSpeech? = null
    private var ready = false
    private val pending = ArrayList<String>()
    private var listener: OnSpeakListener? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setOnSpeakListener(listener: OnSpeakListener?) {
        this.listener = listener
    }

    fun speak(text: String) {
        if (ready) {
            // QUEUE_ADD appends to whatever is already playing, and the text doubles as the
            // utterance id.
            tts!!.speak(text, TextToSpeech.QUEUE_ADD, null, text)
            return
        }
        pending.add(text)
        // While the engine is initializing, later calls only add to pending, so only one engine is
        // built at a time.
        if (tts == null) {
            tts = TextToSpeech(ContextHolder.getContext()) { status ->
                if (status == TextToSpeech.SUCCESS) {
                    tts!!.language = Locale.CHINESE
                    tts!!.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                        override fun onStart(utteranceId: String?) {}

                        override fun onDone(utteranceId: String?) {
                            mainHandler.post { listener?.onSpeakFinished() }
                        }

                        override fun onError(utteranceId: String?) {
                            mainHandler.post { listener?.onSpeakFinished() }
                        }
                    })
                    ready = true
                    pending.forEach { tts!!.speak(it, TextToSpeech.QUEUE_ADD, null, it) }
                } else {
                    tts = null
                }
                pending.clear()
            }
        }
    }
}
