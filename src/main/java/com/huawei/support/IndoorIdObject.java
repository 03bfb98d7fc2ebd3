/*
 * One mapping entry pairing a map id string with an integer indoor id.
 */
package com.huawei.support;

public class IndoorIdObject {
    public String mid;
    public int indoorId;
}
