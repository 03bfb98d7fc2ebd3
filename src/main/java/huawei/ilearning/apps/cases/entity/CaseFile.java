package huawei.ilearning.apps.cases.entity;

import java.io.Serializable;

/**
 * 案例附件（一个案例可有多个文档）
 */
public class CaseFile implements Serializable {

	private static final long serialVersionUID = 1L;

	public String docId; // 文档ID，用于获取预览地址
	public String docVersion; // 文档版本
	public String officeName; // 附件名称
	public String officeUrl; // 附件地址
	public String previewUrl; // 预览地址，取得后缓存于此
	public int officeId; // 附件ID
	public int officeType; // 0 xls, 1 doc, 2 ppt, 3 pdf
}
