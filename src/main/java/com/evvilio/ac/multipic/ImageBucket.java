/*
 * Groups image items under one bucket name, with a count of them.
 */
package com.evvilio.ac.multipic;

import java.util.List;

/**
 * 封装分组信息
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
