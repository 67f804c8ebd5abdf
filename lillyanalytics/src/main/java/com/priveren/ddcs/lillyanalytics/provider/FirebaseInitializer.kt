/*
 * Holds reflection handles: one nullable and two required Method values, plus a Class.
 */
package com.priveren.ddcs.lillyanalytics.provider

import java.lang.reflect.Method

interface FirebaseInitializer {
    var classInstance: Method?
    var classFunction: Method
    var classFunctionSetUserId: Method
    var className: Class<*>
}
