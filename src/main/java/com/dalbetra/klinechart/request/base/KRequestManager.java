/*
 * Holds one lazily created Retrofit client for the ticker API, built on an OkHttp client whose
 * interceptor comes from RetrofitUtil.toServer. Gson turns responses into beans, and results come
 * back as RxJava 2 Observables, so callers subscribe and choose threads themselves.
 */
package com.dalbetra.klinechart.request.base;

import com.dalbetra.klinechart.request.bean.MTickersBean;

import java.util.List;

import io.reactivex.Observable;
import com.dalbetra.baselib.retrofit.RetrofitUtil;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The ticker client. When the system property xf.server is set, every request goes to that server
 * instead, with its path and query kept.
 */
public class KRequestManager {
    private static final String BASE_URL = "https://kline.invalid/";
    private static KRequestManager instance;
    public final CKApi ckApi;

    public interface CKApi {
        /**
         * A bare JSON array of tickers.
         */
        @GET("api/tickers")
        Observable<List<MTickersBean>> getMTickersData(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    }

    private KRequestManager() {
        // ckApi is final and set only here, so every caller of getInstance uses the same proxy.
        ckApi = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(new OkHttpClient.Builder().addInterceptor(RetrofitUtil.toServer()).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(CKApi.class);
    }

    /**
     * synchronized makes the null check and the creation atomic, so callers arriving at the same
     * time on first use share one instance.
     */
    public static synchronized KRequestManager getInstance() {
        if (instance == null) {
            instance = new KRequestManager();
        }
        return instance;
    }
}
