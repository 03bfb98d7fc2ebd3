package com.huawei.it.ilearning.android.activity.more;

import com.huawei.it.ilearning.qr.BarcodeWebViewActivityV2;

/**
 * 扫码结果页 of the old scanner: the V2 result page, which shows the scanned "url" extra when it is
 * a web or file address and an empty notice otherwise.
 */
public class BarcodeWebViewActivity extends BarcodeWebViewActivityV2 {
}
