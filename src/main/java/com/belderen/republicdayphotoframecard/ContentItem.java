/*
 * A plain mutable record that its one constructor fills in argument order with no checks, so any
 * string may be null and id may be any int.
 */
package com.belderen.republicdayphotoframecard;

/**
 * Holds one row of the ItemList table: columns i, c, d, m and s.
 */
public class ContentItem {
    public int id;
    public String caption;
    public String description;
    public String imageName;
    public String link;
    public ContentItem(int id, String caption, String description, String imageName, String link) {
        this.id = id;
        this.caption = caption;
        this.description = description;
        this.imageName = imageName;
        this.link = link;
    }
}
