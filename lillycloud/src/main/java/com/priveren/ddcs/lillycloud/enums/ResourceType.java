/*
 * Resource kinds mapped by Moshi to capitalized JSON names such as "DeviceEvent"; toString is not
 * overridden.
 */
package com.priveren.ddcs.lillycloud.enums;

import com.squareup.moshi.Json;

public enum ResourceType {
    @Json(name="Device") DEVICE("Device"),
    @Json(name="DeviceEvent") DEVICE_EVENT("DeviceEvent"),
    @Json(name="Condition") CONDITION("Condition");

    private String value;
    ResourceType(String s) {
        value = s;
    }
}
