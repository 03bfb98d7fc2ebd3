/*
 * Defines intent extra key strings for passing a post object and its action type, vote creation
 * data and a task name between screens. The vote keys use the creating activity's class path as
 * their prefix, and the others use an intent.extra path.
 */
package com.huawei.it.ilearning.android.util;

public class PublicExtraConst {


	/** 帖子对象  */
	public static final String INTENT_EXTRA_FACTION_VO = "com.huawei.it.ilearning.android.intent.extra.faction.vo";

	/** 帖子操作类型 */
	public static final String INTENT_EXTRA_FACTION_ACTION = "com.huawei.it.ilearning.android.intent.extra.faction.action";


	/**创建投票TITLE*/
	public static final String CREATVOTEACTIVITY_EXTRA_TITLE = "com.huawei.it.ilearning.android.activity.lightapp.creatvoteactivity.title";

	/**创建投票ID*/
	public static final String CREATVOTEACTIVITY_EXTRA_VOTEID = "com.huawei.it.ilearning.android.activity.lightapp.creatvoteactivity.voteid";

	/**创建投票*/
	public static final String CREATVOTEACTIVITY_EXTRA_VOTE = "com.huawei.it.ilearning.android.activity.lightapp.creatvoteactivity.vote";

	/**任务名称*/
	public static final String INTENT_EXTRA_TASK_NAME = "com.huawei.it.ilearning.android.intent.extra.task.name";
}
