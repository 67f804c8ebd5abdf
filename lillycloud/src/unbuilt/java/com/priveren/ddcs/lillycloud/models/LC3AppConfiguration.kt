/*
 * Wraps an optional configuration of any type C, defaulting to null.
 */
package com.priveren.ddcs.lillycloud.models

data class LC3AppConfiguration<C>(var configuration: C? = null)
