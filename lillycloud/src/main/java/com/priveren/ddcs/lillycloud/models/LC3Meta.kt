/*
 * Holds paging counts and link strings, each nullable and defaulting to null, so absent fields
 * stay null.
 */
package com.priveren.ddcs.lillycloud.models

data class LC3Meta(

  var count: Int? = null,
  var pageCount: Int? = null,
  var totalCount: Int? = null,
  var next: String? = null,
  var previous: String? = null,
  var self: String? = null,
  var first: String? = null,
  var last: String? = null
)
