/*
 * Defines the title and body text for the Feedback and Logbook messages, each with a Successful
 * and an Unsuccessful case, resolving strings from resources through the given Context. Every
 * subclass inherits a timestamp fixed when the object is created, though only Feedback.Successful
 * passes it into its body.
 */
package com.priveren.ddcs.lillyautoinjector.comm

import android.content.Context
import com.priveren.ddcs.lillyautoinjector.R
import com.priveren.ddcs.lillyautoinjector.comm.utils.Utilities
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * UserMessage
 * Titles and bodies of the messages shown to the user
 *
 */
sealed class UserMessage() {

    enum class MessageType {
        Logbook,
        Feedback
    }

    abstract fun getTitle(): String
    abstract fun getBody(): String

    /**
     * Computed once during construction from the local clock, formatted as month/day/year and
     * 12-hour time with AM/PM in the US locale, so a message reused later still shows its creation
     * time.
     */
    protected val timeStamp: String = run {
        val formatter = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a", Locale.US)
        val now = LocalDateTime.now()
        formatter.format(now)
    }

    sealed class Feedback : UserMessage() {
        /**
         * Because these data classes hold only the context, two instances with the same Context
         * compare equal even when their timestamps differ.
         */
        data class Successful(private val context: Context) : Feedback() {
            override fun getTitle(): String { return Utilities.getString( context, R.string.title_feedback_success ) }
            override fun getBody(): String  { return Utilities.getString( context, R.string.body_feedback_success, timeStamp ) }
        }

        data class Unsuccessful(private val context: Context) : Feedback() {
            override fun getTitle(): String { return Utilities.getString( context, R.string.title_feedback_error ) }
            override fun getBody(): String  { return Utilities.getString( context, R.string.body_feedback_error ) }
        }
    }


    sealed class Logbook : UserMessage() {
        data class Successful(private val context: Context) : Logbook() {
            override fun getTitle(): String { return Utilities.getString( context, R.string.title_logbook_success ) }
            override fun getBody(): String  { return Utilities.getString( context, R.string.body_logbook_success ) }
        }

        data class Unsuccessful(private val context: Context) : Logbook() {
            override fun getTitle(): String { return Utilities.getString( context, R.string.title_logbook_error ) }
            override fun getBody(): String  { return Utilities.getString( context, R.string.body_logbook_error ) }
        }
    }
}
