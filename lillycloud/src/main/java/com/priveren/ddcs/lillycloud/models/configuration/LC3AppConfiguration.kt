/*
 * Wraps a configuration value of any type, which starts out null.
 */
package com.priveren.ddcs.lillycloud.models.configuration

data class LC3AppConfiguration<C>(var configuration: C? = null)
