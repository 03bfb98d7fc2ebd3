/*
 * Declares an empty class with no fields or methods.
 */
package com.huawei.it.ilearning.libray.download.db;

public class DbScript {
}
