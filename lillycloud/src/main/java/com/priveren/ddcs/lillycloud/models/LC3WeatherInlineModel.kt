/*
 * Holds the icon, code and description of one weather entry, each nullable.
 */
package com.priveren.ddcs.lillycloud.models

data class LC3WeatherInlineModel(val icon:String?,val code:String?,val description:String?)
