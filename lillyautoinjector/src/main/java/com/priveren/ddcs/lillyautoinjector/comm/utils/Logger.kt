/*
 * Each level method runs the caller's builder block on a fresh LogMessage, then passes its
 * toString() text and the optional cause to the matching android.util.Log call under this tag.
 */
package com.priveren.ddcs.lillyautoinjector.comm.utils

import android.util.Log

/**
 * The default tag is a fixed string, while the logger extension in LoggerKt passes a per-class tag
 * instead.
 */
class Logger(@JvmField val tag: String = "LillyAutoInjector") {
    fun verbose(cause: Throwable? = null, init: LogMessage.() -> Unit) {
        // The message is built even when the level would be filtered out, since no Log.isLoggable
        // check comes first.
        val message = LogMessage()
        message.init()
        Log.v(tag, message.toString(), cause)
    }

    fun debug(cause: Throwable? = null, init: LogMessage.() -> Unit) {
        val message = LogMessage()
        message.init()
        Log.d(tag, message.toString(), cause)
    }

    fun info(cause: Throwable? = null, init: LogMessage.() -> Unit) {
        val message = LogMessage()
        message.init()
        Log.i(tag, message.toString(), cause)
    }

    fun warning(cause: Throwable? = null, init: LogMessage.() -> Unit) {
        val message = LogMessage()
        message.init()
        Log.w(tag, message.toString(), cause)
    }

    fun error(cause: Throwable? = null, init: LogMessage.() -> Unit) {
        val message = LogMessage()
        message.init()
        Log.e(tag, message.toString(), cause)
    }

    fun assert(cause: Throwable? = null, init: LogMessage.() -> Unit) {
        val message = LogMessage()
        message.init()
        Log.wtf(tag, message.toString(), cause)
    }
}
