package com.priveren.ddcs.lillycloud

import io.reactivex.rxjava3.observers.TestObserver

class LC3TestObserver<T>(): TestObserver<T>() {
    // Exposes the protected error list collected by TestObserver
    fun errors(): List<Throwable> = this.errors

    /**
     * Gives the same count as errors().size.
     */
    fun errorCount(): Int = this.errors.size
}
