/*
 * The cache check's answer; AdsSdkTest expects a negative code to end in adFailed.
 */
package com.caramelads.model;

public class CacheStatus
{
    public int code;
}
