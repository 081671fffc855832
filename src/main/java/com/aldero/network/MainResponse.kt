package com.aldero.network

import com.google.gson.annotations.SerializedName

// The ad server's answer to fetchAd, read by Gson.
class MainResponse {
    /**
     * A key missing from the JSON keeps its default, since Gson builds the object through the
     * no-argument constructor.
     */
    @SerializedName("dspid")
    var dspId: String = ""
    @SerializedName("cid")
    var campaignId: String = ""
    @SerializedName("crid")
    var creativeId: String = ""
    @SerializedName("id")
    var bidId: String = ""
    @SerializedName("price")
    var price: Float = 0f
    // The ad's HTML markup.
    @SerializedName("adm")
    var adm: String = ""
}
