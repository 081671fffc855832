/*
 * The wrapper of each server answer: a time and typed data.
 */
package com.caramelads.model;

public class ApiResponse<T>
{
    public long time;
    public T data;
}
