/*
 * Lets callers run the network check from any Context, passing its application context.
 */
package com.priveren.ddcs.lillycloud

import android.content.Context

fun Context.isInternetAvailable(): Boolean =
    NetworkHelper.isInternetAvailable(applicationContext)
