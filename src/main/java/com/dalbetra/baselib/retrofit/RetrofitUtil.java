package com.dalbetra.baselib.retrofit;

import com.obtatra.xf.constant.Constant;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the app's Retrofit client. When the system property xf.server is set (e.g.
 * http://127.0.0.1:18080), every request goes to that server instead (see toServer).
 */
public class RetrofitUtil {
    private static final RetrofitUtil INSTANCE = new RetrofitUtil();
    private Api api;

    private RetrofitUtil() {
    }

    public static RetrofitUtil getInstance() {
        return INSTANCE;
    }

    public void initRetrofit() {
        api = new Retrofit.Builder()
                .baseUrl(Constant.REQUEST_BASE_URL + "/")
                .client(new OkHttpClient.Builder().addInterceptor(toServer()).build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * Sends each request to the server named by the system property xf.server, read at request
     * time, keeping path and query; without it requests go where they name.
     */
    public static Interceptor toServer() {
        return chain -> {
            Request request = chain.request();
            HttpUrl to = HttpUrl.parse(System.getProperty("xf.server", ""));
            if (to == null) return chain.proceed(request);
            HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        };
    }

    public Api Api() {
        return api;
    }
}
