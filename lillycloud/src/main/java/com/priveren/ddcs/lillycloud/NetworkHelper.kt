/*
 * Checks internet access in two stages. First it checks that the active network uses a cellular or
 * Wi-Fi transport, and then it runs a blocking lookup and reachability probe of a fixed test host,
 * which happens only if the first stage passes.
 */
package com.priveren.ddcs.lillycloud

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.InetAddress

object NetworkHelper {
    private const val TEST_ADDRESS = "reachability.example"
    private const val TEST_TIMEOUT = 5000

    /**
     * A missing ConnectivityManager, no active network or no capabilities all yield false, as do
     * transports other than cellular and Wi-Fi.
     */
    private fun isNetworkActive(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return connectivityManager?.let {
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            capabilities?.let { networkCapabilities ->
                when {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    else -> false
                }
            }
        } ?: false
    }

    /**
     * Any failure becomes false, including an unresolvable host or a lookup made on Android's main
     * thread. The probe itself can wait up to TEST_TIMEOUT milliseconds after name resolution.
     */
    private fun isNetworkLive(): Boolean =
        runCatching {
            val address = InetAddress.getByName(TEST_ADDRESS)
            address.isReachable(TEST_TIMEOUT)
        }.getOrDefault(false)

    fun isInternetAvailable(context: Context): Boolean =
        isNetworkActive(context) && isNetworkLive()
}
