package com.priveren.ddcs.lillycloud

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/** A singleton Moshi instance. */
object LC3Moshi {
    /** @return the singleton Moshi instance. */
    @JvmField
    val instance: Moshi = Moshi.Builder()
        .add(LC3MoshiAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()

    /** @return the Moshi converter factory based on the singleton instance. */
    val converterFactory: MoshiConverterFactory = MoshiConverterFactory.create(instance)
}
