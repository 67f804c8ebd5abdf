package com.priveren.ddcs.lillyanalytics.loglevel

/**
 * How much LillyAnalytics sends with each event: NORMAL sends the event's own parameters,
 * VERBOSE adds the API level, device, model and product.
 */
enum class AnalyticsLogLevel {
    NORMAL,
    VERBOSE
}
