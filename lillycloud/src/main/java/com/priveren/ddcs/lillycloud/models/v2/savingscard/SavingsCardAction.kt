/*
 * Defines two savings card actions, each labelled with its own constant name.
 */
package com.priveren.ddcs.lillycloud.models.v2.savingscard

enum class SavingsCardAction(val label: String) {
    create("create"),
    search("search")
}
