/*
 * Wrapper whose single list field holds the map-to-indoor id entries.
 */
package com.huawei.support;

import java.util.List;

/**
 * BuildingIdInfo.json: 地图id与室内id的对应表
 */
public class IndoorIdResp {
    public List<IndoorIdObject> indoorids;
}
