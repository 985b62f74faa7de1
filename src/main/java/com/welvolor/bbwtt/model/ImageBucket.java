package com.welvolor.bbwtt.model;

import java.util.List;

/**
 * One album of the media store: its name, its images and whether it is the one picked.
 */
public class ImageBucket {
    public int count;
    public String bucketName;
    public List<ImageItem> imageList;
    public boolean selected;
}
