/*
 * Lists the brand programs, which Moshi reads and writes as spaced names such as "Abema US".
 */
package com.priveren.ddcs.lillycloud.models.v2

import com.squareup.moshi.Json

enum class CSPBrandProgram(private val value: String) {

  /**
   * Constant names put an underscore where the JSON name has a space, since Kotlin identifiers
   * cannot hold spaces.
   */
  @Json(name = "Ixekizumab US")
  Ixekizumab_US("Ixekizumab US"),

  @Json(name = "Abema US")
  Abema_US("Abema US"),
  @Json(name = "Selpercatinib US")
  Selpercatinib_US("Selpercatinib US"),
  @Json(name = "Olumiant US")
  Olumiant_US("Olumiant US"),
  @Json(name = "Galcanezumab US")
  Galcanezumab_US("Galcanezumab US"),
  @Json(name = "REYVOW US")
  REYVOW_US("REYVOW US");
}
