package com.huawei.it.ilearning.home.mine.service;

import com.huawei.it.ilearning.android.pushmes.services.PushMesService;

/**
 * 新版设置中开关的消息推送服务：与旧版推送服务相同（V2PushMesUtil 按类名启停）
 */
public class V2PushMesService extends PushMesService {
}
