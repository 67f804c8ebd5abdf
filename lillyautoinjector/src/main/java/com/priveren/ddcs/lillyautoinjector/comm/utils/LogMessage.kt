/*
 * Builds multi-line log text: the message line, then, if any details were added, a separator line
 * and one tab-indented "key: value" line per detail, with byte arrays rendered as hex.
 */
package com.priveren.ddcs.lillyautoinjector.comm.utils

class LogMessage {
    var message: String = ""
    private val details: ArrayList<Pair<String, Any>> = arrayListOf()

    fun detail(key: String, value: Any) {
        details.add(key to value)
    }

    override fun toString(): String {
        val builder = StringBuilder()

        builder.append(message).append('\n')

        if (details.size > 0) builder.append("******").append('\n')

        // Details appear in insertion order, and duplicate keys are kept. detail("n",
        // byteArrayOf(1, -1)) prints "\tn: 01ff".
        for ((key, value) in details)
            if (value is ByteArray) builder.append("\t$key: ${value.toHexString()}").append('\n')
            else builder.append("\t$key: $value").append('\n')

        return builder.toString()
    }
}
