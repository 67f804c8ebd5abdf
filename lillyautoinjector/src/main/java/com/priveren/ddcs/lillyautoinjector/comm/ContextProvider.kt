package com.priveren.ddcs.lillyautoinjector.comm

import android.annotation.SuppressLint
import android.content.Context

/**
 * ContextProvider class: Provides context for app in library
 * @property context is a reference to app context
 */
class ContextProvider(val context: Context) {
    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var instance: ContextProvider

        fun init(context: Context) {
            instance = ContextProvider(context)
        }
    }
}
