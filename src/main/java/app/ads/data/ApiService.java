package app.ads.data;

import android.os.Handler;
import android.os.Looper;

import com.caramelads.model.ApiResponse;
import com.caramelads.model.CacheStatus;
import com.caramelads.model.ConfigResponse;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * The SDK's server. The base URL is the system property ads.baseUrl; AppInfo goes with every
 * request.
 */
public final class ApiService
{
    interface Api
    {
        /**
         * These relative paths resolve against the base URL, which Retrofit requires to end in
         * "/".
         */
        @GET("config")
        Call<ApiResponse<ConfigResponse>> fetchConfig();

        @GET("cache")
        Call<ApiResponse<CacheStatus>> fetchCacheStatus();
    }

    public static Call<ApiResponse<ConfigResponse>> fetchConfig()
    {
        return api().fetchConfig();
    }

    public static Call<ApiResponse<CacheStatus>> fetchCacheStatus()
    {
        return api().fetchCacheStatus();
    }

    private static Api api()
    {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request original = chain.request();
            HttpUrl url = original.url().newBuilder()
                    .addQueryParameter("pkg", AppInfo.packageName)
                    .addQueryParameter("devid", AppInfo.deviceId)
                    .addQueryParameter("os", AppInfo.osVersion)
                    .addQueryParameter("sv", AppInfo.sdkVersion)
                    .build();
            Request.Builder request = original.newBuilder().url(url);
            if (AppInfo.userAgent != null) request.header("User-Agent", AppInfo.userAgent);
            return chain.proceed(request.build());
        }).build();

        // Callbacks reach the main thread, as on Android.
        Handler main = new Handler(Looper.getMainLooper());
        // The property is read here on every call, so a test can change it between calls.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("ads.baseUrl", "https://ads.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .client(client)
                .build()
                .create(Api.class);
    }
}
