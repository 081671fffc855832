/*
 * Declares the ad server's two endpoints for Retrofit and a factory that connects them to Gson and
 * QueryParamInterceptor. Callers get a RequestApi from createApi() and run the returned Call;
 * fetchAd yields a MainResponse, from which a Bid can be built for sendEvent.
 */
package com.aldero.network

import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RequestApi {
    /**
     * Sends the unit key and device fields as query parameters on GET "ex"; the interceptor
     * appends its own parameters after these, and Gson parses the body into MainResponse.
     */
    @GET("ex")
    fun fetchAd(@Query("unitkey") unitKey: String,
                @Query("width") adW: Int,
                @Query("height") adH: Int,
                @Query("gaid") gaid: String,
                @Query("s") s: Int,
                @Query("devid") devId: String,
                @Query("make") make: String,
                @Query("model") model: String,
                @Query("carrier") carrier: String,
                @Query("carop") carrierOp: String,
                @Query("lng")lng: String,
                @Query("df") df: String,
                @Query("dfver") dfVer: String,
                @Query("buildID") buildId: String,
                @Query("osv") osv: String,
                @Query("devtype") devtype: Int,
                @Query("format") format: Int): Call<MainResponse>

    /**
     * Posts the Bid as a Gson-serialized body with the event type as a query parameter; the
     * Call<Void> type means no response body is parsed.
     */
    @POST("event")
    fun sendEvent(@Query("type") type: Int, @Body bid: Bid): Call<Void>

    companion object RequestApiFactory {
        // Each call builds a new client and Retrofit instance. Paths resolve against the base URL
        // (system property ads.baseUrl), which Retrofit requires to end in a slash.
        fun createApi(): RequestApi {
            val okHttpClient = OkHttpClient().newBuilder()
                    .addInterceptor(QueryParamInterceptor())
                    .build()
            val retrofit = Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(System.getProperty("ads.baseUrl", "https://ads.example/"))
                    .client(okHttpClient)
                    .build()
            return retrofit.create(RequestApi::class.java)
        }
    }
}
