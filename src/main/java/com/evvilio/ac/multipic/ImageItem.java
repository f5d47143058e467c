/*
 * Holds one image's id, paths and selection flag; it is Serializable so it can travel in an Intent
 * or Bundle.
 */
package com.evvilio.ac.multipic;

import java.io.Serializable;

/**
 * 封装图片信息
 * 
 */
public class ImageItem implements Serializable {
	public String imageId;// 原始图片的ID
	public String thumbnailPath;// 已经创建好的，，缩略图片的路径
	public String imagePath;// 原始图片的路径
	public boolean isSelected = false;// 所有的图片都默认为是未选择的

}
