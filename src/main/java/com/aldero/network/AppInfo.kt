package com.aldero.network

// Values added as query parameters to every request by QueryParamInterceptor.
object AppInfo {
    /**
     * Read on every request, so a change applies only to later requests.
     */
    var packageName: String = ""
    var uid: String = ""
    var sdkVersion: String = ""
}
