/*
 * Category request entity for new employee learning, with a title and its resources; the static
 * block registers the category list URL when the class loads.
 */
package huawei.ilearning.apps.iapp.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.util.ArrayList;

public class NewEmplLearningEntity extends BaseRequestEntity {

	/***
	 * 请求获取的内容
	 * 
	 */
	public static String QUERY_NEWEMPL_LEARNING_LIST = "mobile/store/istore/getCategoryList";
	/**
	 * Key names are capitalised, unlike the keys LearningCenterEntity registers for the same URL.
	 */
	public static String[] QUERY_NEWEMPL_LEARNING_LIST_PARAM = { "Id",
			"ClassifyType" };

	static {
		REQUEST_PARAMS_KEY.put(QUERY_NEWEMPL_LEARNING_LIST,
				QUERY_NEWEMPL_LEARNING_LIST_PARAM);
	}

	/*** 类别 */
	public String title;
	public ArrayList<LearningResEntity> subItems;

	public NewEmplLearningEntity() {

	}

	public NewEmplLearningEntity(String title) {
		this.title = title;
	}

}
