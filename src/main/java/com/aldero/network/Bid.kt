/*
 * Copies a MainResponse's identifiers and price into the JSON body sent by RequestApi.sendEvent,
 * with the @SerializedName keys as field names; custom2 and custom3 are left for callers.
 */
package com.aldero.network

import com.aldero.config.SdkConfig
import com.google.gson.annotations.SerializedName

class Bid(mainResponse: MainResponse) {
    @SerializedName("dspid")
    private val dspId: String = mainResponse.dspId
    @SerializedName("cid")
    private val campaignId: String = mainResponse.campaignId
    @SerializedName("crid")
    private val creativeId: String = mainResponse.creativeId
    @SerializedName("id")
    private val bidId: String = mainResponse.bidId
    @SerializedName("price")
    private val price: Float = mainResponse.price
    /**
     * Read once at construction, so later SdkConfig changes never reach an existing Bid.
     */
    @SerializedName("custom1")
    private var custom1: String = SdkConfig.config.custom1
    @SerializedName("custom2")
    var custom2: String? = null
    @SerializedName("custom3")
    var custom3: String? = null
}
