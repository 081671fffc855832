/*
 * One ad unit of a network; toString prints only the unitId.
 */
package com.caramelads.model;

public class AdPlacement
{
    public String unitId;

    @Override
    public String toString()
    {
        return unitId;
    }
}
