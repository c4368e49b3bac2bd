package com.welbevex.naturedualphoto;

/**
 * The path is the file used for the thumbnail, sharing and deletion. The name appears in the
 * delete prompt.
 */
public class ImageItem {
    public String name;
    public String path;
    public ImageItem(long id, String path, String name) {
        this.path = path;
        this.name = name;
    }
}
