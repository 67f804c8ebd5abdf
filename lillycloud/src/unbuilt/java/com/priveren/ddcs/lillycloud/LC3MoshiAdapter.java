/*
 * Supplies Moshi with conversions for java.time values and for raw-JSON text fields. An Instant
 * travels as its ISO-8601 string and a LocalDate as yyyy-MM-dd. A String marked @DataString is
 * written out as literal JSON, and on reading, whatever JSON value stands at that position is
 * turned back into text.
 */
package com.priveren.ddcs.lillycloud;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.ToJson;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import okio.Buffer;

import org.jacoco.agent.rt.internal_3570298.Offline;

class LC3MoshiAdapter {
    private static transient boolean[] $jacocoData;

    LC3MoshiAdapter() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * Instant.parse takes the ISO instant form, such as 2020-01-02T03:04:05Z; text it cannot parse
     * throws DateTimeParseException out of the Moshi read.
     */
    @FromJson
    Instant instantFromJson(String value) {
        boolean[] $jacocoInit = $jacocoInit();
        Instant convert = Instant.parse(value);
        $jacocoInit[1] = true;
        return convert;
    }

    /**
     * Instant.toString yields the same ISO form, so a written value reads back through
     * instantFromJson.
     */
    @ToJson
    public String instantToJson(Instant instant) {
        boolean[] $jacocoInit = $jacocoInit();
        String instant2 = instant.toString();
        $jacocoInit[2] = true;
        return instant2;
    }

    /**
     * Dates are exchanged as yyyy-MM-dd, for example 2021-03-09, so a value carrying a time part
     * fails to parse.
     */
    @FromJson
    LocalDate localDateFromJson(String value) {
        boolean[] $jacocoInit = $jacocoInit();
        LocalDate convert = LocalDate.parse(value, DateTimeFormatter.ISO_LOCAL_DATE);
        $jacocoInit[3] = true;
        return convert;
    }

    @ToJson
    public String localDateToJson(LocalDate date) {
        boolean[] $jacocoInit = $jacocoInit();
        String format = date.format(DateTimeFormatter.ISO_LOCAL_DATE);
        $jacocoInit[4] = true;
        return format;
    }

    /**
     * The Buffer overload of writer.value copies the bytes verbatim, so the string must already be
     * valid JSON: {"a":1} is written as an object, not as quoted text. A null field becomes JSON
     * null.
     */
    @ToJson
    void toJson(JsonWriter writer, @DataString String stringValue) throws IOException {
        if (stringValue != null) {
            boolean[] $jacocoInit = $jacocoInit();
            writer.value(new Buffer().writeUtf8(stringValue));
            $jacocoInit[5] = true;
        } else {
            boolean[] $jacocoInit2 = $jacocoInit();
            writer.nullValue();
            $jacocoInit2[6] = true;
        }
        $jacocoInit()[7] = true;
    }

    /**
     * readJsonValue turns the current value, of any shape, into maps, lists, strings, doubles,
     * booleans or null, and the Object adapter writes it back as compact text. Original spacing is
     * lost, and numbers pass through as Double, so 1 comes back as 1.0.
     */
    @FromJson
    @DataString
    String fromJson(JsonReader reader, JsonAdapter<Object> any) throws IOException {
        boolean[] $jacocoInit = $jacocoInit();
        String json = any.toJson(reader.readJsonValue());
        $jacocoInit[8] = true;
        return json;
    }

    /**
     * Fetches the coverage probe array from the JaCoCo offline agent once and caches it in
     * $jacocoData; the count 9 matches the indices 0 to 8 used above.
     */
    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        boolean[] probes = Offline.getProbes(6442450799997949692L, "com/lilly/ddcs/lillycloud/LC3MoshiAdapter", 9);
        $jacocoData = probes;
        return probes;
    }
}
