package com.huawei.support;

/**
 * radiometa.json of a building's wifi data
 */
public class Mxy {
}
