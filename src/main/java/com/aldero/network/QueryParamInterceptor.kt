/*
 * Rewrites each request made through the client that installs it: appends app, device and SDK
 * query parameters to the URL, sets two agent headers, then sends it on down the chain.
 */
package com.aldero.network

import android.os.Build
import com.aldero.config.SdkConfig
import okhttp3.Interceptor
import okhttp3.Response

class QueryParamInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val originalUrl = original.url()
        // addQueryParameter appends, so a parameter already in the URL gets a second value.
        val url = originalUrl.newBuilder()
                .addQueryParameter("pkg", AppInfo.packageName)
                .addQueryParameter("uid", AppInfo.uid)
                .addQueryParameter("ver", "0.10.8.1")
                .addQueryParameter("av", Build.VERSION.SDK_INT.toString())
                .addQueryParameter("sv", AppInfo.sdkVersion)
                .build()
        // header() replaces any existing User-Agent, while addHeader below adds one more
        // Android-Agent value.
        val builder = original.newBuilder()
                .url(url)
                .header("User-Agent", SdkConfig.config.userAgent)
        // Uses "android" when the JVM property is unset.
        val userAgent = System.getProperty("http.agent") ?: "android"
        val request = builder.addHeader("Android-Agent", userAgent).build()
        return chain.proceed(request)
    }
}
