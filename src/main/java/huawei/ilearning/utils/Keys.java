package huawei.ilearning.utils;

/**
 * 常量字段
 */
public final class Keys {
	/**
	 * 保存用户密码加密字符串
	 */
	public final static String U_EP = "u_ep";
	/**
	 * 保存登录密码加密字符串
	 */
	public final static String P_EP = "p_ep";
	/**
	 * 新版本
	 */
	public final static String IS_NEW_VERSION = "is_new_version";
	/**
	 * 用户切换
	 */
	public final static String IS_CHANGE_USER = "isChangeUser";
}
