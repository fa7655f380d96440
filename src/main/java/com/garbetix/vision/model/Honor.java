/*
 * Plain holder of a long id, two image href strings (one named for a tab) and a name, each read
 * and written through a getter and setter with no checks.
 */
package com.garbetix.vision.model;

public class Honor {

    private long id;
    private String   imageHref;
    private String   tabImageHref;
    private String name;

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public String getImageHref() { return imageHref; }

    public void setImageHref(String imageHref) { this.imageHref = imageHref; }

    public String getTabImageHref() { return tabImageHref; }

    public void setTabImageHref(String tabImageHref) { this.tabImageHref = tabImageHref; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }
}
