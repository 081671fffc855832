/*
 * One network entry of the config: its name, its key and its placements. toString prints all
 * three.
 */
package com.caramelads.model;

import java.util.List;

public class AdConfig
{
    public String network;
    public String networkKey;
    public List<AdPlacement> placements;

    @Override
    public String toString()
    {
        return "[" + network + " " + networkKey + " " + placements + "]";
    }
}
