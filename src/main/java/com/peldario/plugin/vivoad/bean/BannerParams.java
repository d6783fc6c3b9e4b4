/*
 * Plain bean with getters and setters; every value, sizes included, is held as text.
 */
package com.peldario.plugin.vivoad.bean;

/**
 * Where Unity wants a banner: location "1" is the top, anything else the bottom.
 */
public class BannerParams {
    private String id;
    private String location;
    private String width;
    /**
     * Field and accessors keep the name heigh.
     */
    private String heigh;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeigh() {
        return heigh;
    }

    public void setHeigh(String heigh) {
        this.heigh = heigh;
    }
}
