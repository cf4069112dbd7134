/*
 * Sends upgrade checks and feedback to the backend. Each call builds the device parameters via
 * buildParams, turns them into a JSON string and wraps it in a form map for RecoveryService. The
 * Retrofit client is built on the first request and reused.
 */
package com.telrivik.recovery.demo.network;

import com.telrivik.recovery.demo.beans.BaseResult;
import com.telrivik.recovery.demo.beans.UpgradeResult;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RecoveryApi extends BaseParams {
    private RecoveryService api;

    private String baseUrl() {
        // A system property named recovery.baseUrl overrides the default; Retrofit requires the
        // base URL to end with a slash.
        return System.getProperty("recovery.baseUrl", "https://api.backend.example/api/");
    }

    private RecoveryService getApi() {
        if (api == null) {
            // Calls are subscribed on Schedulers.io, so the returned Observables do their network
            // work off the caller's thread.
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build()
                    .create(RecoveryService.class);
        }
        return api;
    }

    public Observable<UpgradeResult> checkUpgrade() throws Exception {
        JSONObject data = buildParams();
        return getApi().checkUpgrade(wrapData(data.toString()));
    }

    public Observable<BaseResult> submitFeedback(String contact, String idea) throws Exception {
        JSONObject data = buildParams();
        // The idea text goes under key data inside the JSON, which is itself sent as the form
        // field named data.
        data.put("contact", contact);
        data.put("data", idea);
        return getApi().submitFeedback(wrapData(data.toString()));
    }
}
