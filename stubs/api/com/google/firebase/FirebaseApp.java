/*
 * Stand-in for Firebase (not served here): only the members FirebaseProvider calls. It sends
 * nothing anywhere; it keeps what it is given.
 */
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    /** The app made by the last initializeApp call, null before one. */
    public static FirebaseApp instance;
    public final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context);
        return instance;
    }
}
