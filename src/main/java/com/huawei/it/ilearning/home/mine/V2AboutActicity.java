package com.huawei.it.ilearning.home.mine;

import com.huawei.it.ilearning.android.activity.more.AboutActicity;

/**
 * 新版设置中的“关于”：与旧版关于界面相同（版本号、检查更新、二维码、产品介绍）
 */
public class V2AboutActicity extends AboutActicity {
}
