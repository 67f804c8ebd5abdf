/*
 * Converts Instant and LocalDate to and from ISO-8601 strings, and keeps values annotated with
 * DataString as raw JSON text. Moshi finds these annotated methods once the instance is added to a
 * builder, as LC3Moshi does.
 */
package com.priveren.ddcs.lillycloud

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import okio.Buffer

class LC3MoshiAdapter {

    @FromJson
    fun instantFromJson(value: String?): Instant {
        // Instant.parse expects the UTC instant form, such as 2020-01-01T10:15:30Z.
        return Instant.parse(value)
    }

    @ToJson
    fun instantToJson(value: Instant): String {
        return value.toString()
    }

    @FromJson
    fun localDateFromJson(value: String?): LocalDate {
        return LocalDate.parse(value, DateTimeFormatter.ISO_LOCAL_DATE)
    }

    @ToJson
    fun localDateToJson(value: LocalDate): String {
        return value.format(DateTimeFormatter.ISO_LOCAL_DATE)
    }

    /** Writes a [DataString] value into the output as raw JSON. */
    @ToJson
    fun toJson(
        writer: JsonWriter,
        @DataString string: String?,
    ) {
        // Passing a source to writer.value copies it in as raw JSON without quoting, so the string
        // must already hold valid JSON.
        if (string != null) Buffer().use { writer.value(it.writeUtf8(string)) } else writer.nullValue()
    }

    /** Reads any JSON value and keeps it as its serialized JSON text. */
    @FromJson
    @DataString
    fun fromJson(
        reader: JsonReader,
        delegate: JsonAdapter<Any>,
    ): String {
        // The JSON is read into maps, lists and primitives and then serialized again, so an object
        // like {"a":"b"} comes back as that text.
        return delegate.toJson(reader.readJsonValue())
    }
}
