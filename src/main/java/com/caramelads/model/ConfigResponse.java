/*
 * The config data: mode, enabled flag, app key and network list.
 */
package com.caramelads.model;

import java.util.List;

public class ConfigResponse
{
    public int mode;
    public int enabled;
    public String appKey;
    public List<AdConfig> networks;
}
