/*
 * The config AdInstance reads; it holds the response's own list.
 */
package com.caramelads.model;

import java.util.List;

public class SdkConfig
{
    public final List<AdConfig> networks;

    public SdkConfig(ConfigResponse response)
    {
        this.networks = response.networks;
    }
}
