package com.yk.callshow.microcolor.api;

import com.yk.callshow.microcolor.R;
import com.yk.callshow.microcolor.WCApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Type 2 talks to the app server (update, feedback), type 4 to the ring and video server. Each
 * takes its base URL from a string setting.
 */
public class WCoomonRetrofitClient {
    private final WCApiService service;

    public WCoomonRetrofitClient(int type) {
        String baseUrl = WCApplication.getContext().getString(type == 2 ? R.string.app_base_url : R.string.ring_base_url);
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WCApiService.class);
    }

    public WCApiService getService() {
        return service;
    }
}
