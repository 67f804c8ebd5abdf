/*
 * Tracks the injector's current and previous state and decides whether each requested move is
 * accepted. moveTo is the only writer of both states. It returns false to ignore a move, throws
 * IllegalStateException for a forbidden pair, and otherwise shifts the current state into
 * previous. The connected-data flag, set from outside, widens the exits from Connected.
 */
package com.priveren.ddcs.lillyautoinjector.comm

/**
 * LAIInjectorStateMachine
 *
 * Implements the allowed state transitions
 *
 */
open class LAIInjectorStateMachine {
    private var _previousState: LAIInjectorState? = null
    var previousState
        get() = _previousState
        private set(value) {
            _previousState = value
        }

    private var _currentState: LAIInjectorState? = null
    var currentState
        get() = _currentState
        private set(value) {
            _currentState = value
        }

    // Allows leaving the Connected state for states other than Shutdown
    private var isConnectedDataReceived: Boolean = false
    fun isConnectedDataReceived(): Boolean {
        return isConnectedDataReceived
    }
    fun setConnectedDataReceived( connectedDataReceived: Boolean ) {
        isConnectedDataReceived = connectedDataReceived
    }

    fun isShutdown(): Boolean {
        return currentState == LAIInjectorState.Shutdown
    }

    /**
     * Ordered (from, to) pairs consulted only in the else branch of moveTo, so moves out of a
     * null, Unknown, Connected or Shutdown state never reach this set.
     */
    private val allowedTransitions = setOf(
        LAIInjectorState.Initializing       to LAIInjectorState.PreInjection,
        LAIInjectorState.Initializing       to LAIInjectorState.InjectionComplete,
        LAIInjectorState.Initializing       to LAIInjectorState.DeviceError,
        LAIInjectorState.PreInjection       to LAIInjectorState.Injecting,
        LAIInjectorState.PreInjection       to LAIInjectorState.InjectionError,
        LAIInjectorState.PreInjection       to LAIInjectorState.DeviceError,
        LAIInjectorState.Injecting          to LAIInjectorState.InjectionComplete,
        LAIInjectorState.Injecting          to LAIInjectorState.InjectionError,
        LAIInjectorState.Injecting          to LAIInjectorState.DeviceError,
        LAIInjectorState.InjectionComplete  to LAIInjectorState.Connected,
        LAIInjectorState.InjectionError     to LAIInjectorState.Connected,
        LAIInjectorState.DeviceError        to LAIInjectorState.Connected,
        LAIInjectorState.Connected          to LAIInjectorState.InjectionComplete,
        LAIInjectorState.Connected          to LAIInjectorState.InjectionError,
        LAIInjectorState.Connected          to LAIInjectorState.DeviceError,
        LAIInjectorState.Connected          to LAIInjectorState.Shutdown
    )

    fun moveTo(newState: LAIInjectorState): Boolean {
        // Branch order matters: a null or Unknown current state accepts any target, even the same
        // one, because those checks come before the same-state check. For example, Unknown to
        // Unknown returns true, while Injecting to Injecting returns false.
        val allowed = when {
            currentState == null -> {
                // First state transition
                true
            }
            currentState == LAIInjectorState.Unknown -> {
                // Previously moved into an Unknown state
                true
            }
            currentState == newState -> {
                // Already in this state
                false
            }
            // Only Shutdown or the flag is checked here, so with the flag set Connected may move
            // to any state, such as Initializing, not just the pairs listed in allowedTransitions.
            currentState == LAIInjectorState.Connected -> {
                // Shutdown is always allowed; any other state only once all connected data was received
                newState == LAIInjectorState.Shutdown || isConnectedDataReceived
            }
            currentState == LAIInjectorState.Shutdown -> {
                // Previously moved into Shutdown state, there is no other state to move to
                false
            }
            else -> {
                // Check if the transition is allowed
                val transition = currentState!! to newState
                // A pair missing from the set throws rather than returning false. For example,
                // Initializing to Injecting raises an exception, so callers must be ready to catch
                // it.
                if (!allowedTransitions.contains(transition)) {
                    throw IllegalStateException("State transition not allowed: ${currentState!!.name} to ${newState.name}")
                }
                true
            }
        }

        // Update previous and current state
        if (allowed) {
            previousState = currentState
            currentState = newState
        }

        return allowed
    }
}
