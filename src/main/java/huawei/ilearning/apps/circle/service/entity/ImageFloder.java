/*
 * Holds one album folder's path, display name, image count and first image path. The name is never
 * set directly: setDir derives it, so it changes only when the path does.
 */
package huawei.ilearning.apps.circle.service.entity;

import java.io.Serializable;

/**
 * 相册中的一个图片文件夹：路径、名称、图片数与第一张图片（作封面）
 */
public class ImageFloder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dir; // 文件夹路径
	private String firstImagePath; // 第一张图片路径
	private String name; // 文件夹名称
	private int count; // 图片数

	public String getDir() {
		return dir;
	}

	/**
	 * 设置路径，名称取路径的最后一段
	 */
	public void setDir(String dir) {
		this.dir = dir;
		int lastIndexOf = dir.lastIndexOf("/");
		this.name = dir.substring(lastIndexOf + 1);
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
