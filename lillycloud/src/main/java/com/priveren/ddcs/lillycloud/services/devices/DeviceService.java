/*
 * Declares the Retrofit endpoints that ask the server whether this device is the primary one and
 * that mark it primary; the POST sends no body and reports only completion or error.
 */
package com.priveren.ddcs.lillycloud.services.devices;

import androidx.annotation.VisibleForTesting;

import com.priveren.ddcs.lillycloud.models.PrimaryDeviceCheckResponse;

import io.reactivex.Completable;
import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public interface DeviceService {

    @GET("/devices/isPrimary")
    Observable<PrimaryDeviceCheckResponse> checkIfPrimaryDevice();

    @POST("/devices/primary")
    Completable setPrimaryDevice();
}
