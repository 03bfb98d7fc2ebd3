package com.huawei.it.ilearning.android.activity;

/**
 * 在Activity中使用Request的辅助类
 */
@Deprecated
public class BaseActivityWithRequest extends BaseActivity
{
}
