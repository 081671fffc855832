package com.aldero

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.aldero.config.SdkConfig
import com.aldero.network.AppInfo
import com.aldero.network.Bid
import com.aldero.network.MainResponse
import com.aldero.network.RequestApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * An interstitial of the SDK maker's own network. The listener is called on the main thread:
 * Retrofit answers there on Android but on OkHttp's thread on a plain JVM, so callbacks are posted.
 */
class InterstitialAd(private val activity: Activity, private val appKey: String, private val format: Int) {
    private val main = Handler(Looper.getMainLooper())
    private var listener: AdListener? = null
    private var response: MainResponse? = null

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    fun loadAd(unitKey: String) {
        // AppInfo and SdkConfig are process-wide, so the last loadAd sets them for every request.
        AppInfo.packageName = activity.packageName
        AppInfo.uid = appKey
        SdkConfig.config.userAgent = WebSettings.getDefaultUserAgent(activity)
        val metrics = activity.resources.displayMetrics
        // A null service leaves the operator names empty.
        val telephony = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val devId = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        // gaid, df and dfver have no source on the device: sent empty, and devtype as 0.
        RequestApi.createApi().fetchAd(unitKey, metrics.widthPixels, metrics.heightPixels, "",
                Build.VERSION.SDK_INT, devId, Build.MANUFACTURER, Build.MODEL,
                telephony?.simOperatorName ?: "", telephony?.networkOperatorName ?: "",
                Locale.getDefault().language, "", "", Build.ID, Build.VERSION.RELEASE, 0, format)
                .enqueue(object : Callback<MainResponse> {
                    // The body is read on Retrofit's thread, then handled on main. A null body,
                    // for example on a 404, gives "404 Not Found".
                    override fun onResponse(call: Call<MainResponse>, r: Response<MainResponse>) {
                        val body = r.body()
                        main.post {
                            if (body != null) {
                                // A later load replaces this ad.
                                response = body
                                listener?.onAdLoaded()
                            } else {
                                listener?.onAdFailedToLoad("${r.code()} ${r.message()}")
                            }
                        }
                    }

                    override fun onFailure(call: Call<MainResponse>, t: Throwable) {
                        main.post { listener?.onAdFailedToLoad(t.toString()) }
                    }
                })
    }

    // Does nothing until an ad has loaded.
    fun show() {
        // response is kept after show, so each call shows the same ad again and sends another
        // event 1.
        val ad = response ?: return
        val webView = WebView(activity)
        webView.webViewClient = object : WebViewClient() {
            // Returns false, so the link opens in the ad's own WebView.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                listener?.onAdClicked()
                // Event type 2 goes with a click and 1 with showing; a click has no callback.
                send(2, ad, null)
                return false
            }
        }
        // A null base URL gives the page the about:blank origin.
        webView.loadDataWithBaseURL(null, ad.adm, "text/html", "utf-8", null)
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(webView)
        // Fires on any dismiss, the back key included.
        dialog.setOnDismissListener { listener?.onAdClosed() }
        dialog.show()
        // onAdOpened comes at once; onAdRealImpression waits for the server to accept event 1.
        listener?.onAdOpened()
        send(1, ad) { listener?.onAdRealImpression() }
    }

    // onAccepted runs on the main thread when the server answers with a success code.
    private fun send(type: Int, ad: MainResponse, onAccepted: (() -> Unit)?) {
        // A failed or rejected send is dropped, and onAccepted never runs.
        RequestApi.createApi().sendEvent(type, Bid(ad)).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, r: Response<Void>) {
                if (r.isSuccessful && onAccepted != null) main.post { onAccepted() }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {}
        })
    }
}
