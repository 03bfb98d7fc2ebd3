/*
 * Declares an empty class in the db package, with no fields or methods.
 */
package com.huawei.it.ilearning.android.db;

public class DBFactory {
}
