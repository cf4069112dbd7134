/*
 * Declares the two form-encoded POST calls RecoveryApi makes; both use path d and differ only in
 * the t query value.
 */
package com.telrivik.recovery.demo.network;

import com.telrivik.recovery.demo.beans.BaseResult;
import com.telrivik.recovery.demo.beans.UpgradeResult;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface RecoveryService {
    /**
     * Each map entry becomes one form field, so the data and isDes keys from wrapData are sent as
     * they are.
     */
    @FormUrlEncoded
    @POST("d?t=1100")
    Observable<UpgradeResult> checkUpgrade(
        @FieldMap Map<String, String> parameters
    );

    @FormUrlEncoded
    @POST("d?t=1200")
    Observable<BaseResult> submitFeedback(
        @FieldMap Map<String, String> parameters
    );
}
