package com.huawei.it.ilearning.android.biz.vo.ret;

import java.io.Serializable;

/**
 * 任务(旧版). The finished-task adapter is typed on it; its rows are TaskVoNew.
 */
public class TaskVo implements Serializable {

	private static final long serialVersionUID = 1L;
}
