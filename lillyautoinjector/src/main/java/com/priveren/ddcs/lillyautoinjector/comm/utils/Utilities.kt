/*
 * Resolves string resources from a Context, returning an empty string when the context has no
 * Resources object.
 */
package com.priveren.ddcs.lillyautoinjector.comm.utils

import android.content.Context

import androidx.annotation.StringRes

object Utilities {

    fun getString(context: Context, @StringRes id: Int): String {
        // The resource name is not used; the lookup only gates whether getString runs.
        return context.resources?.getResourceName(id)?.let {
            context.getString(id)
        } ?: ""
    }

    fun getString(context: Context, @StringRes id: Int, vararg args: Any): String {
        return context.resources?.getResourceName(id)?.let {
            context.getString(id, *args)
        } ?: ""
    }
}
