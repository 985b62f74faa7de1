package com.welvolor.bbwtt.model;

import java.io.Serializable;

/**
 * One image of the media store: its id, thumbnail and file paths, and whether it is picked.
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String sourcePath;
    public boolean isSelected;
}
