package com.priveren.ddcs.lillycloud;

import com.squareup.moshi.JsonQualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This annotation is to mark any data field that
 * this should just be passed through as a string
 * rather than parsed as json
 */
@Retention(RetentionPolicy.RUNTIME)
@JsonQualifier
public @interface DataString { }
