/*
 * Holds one list row's drawable resource id and display name.
 */
package com.belderen.republicdayphotoframecard;

public class RowItem {
    public int imageResId;
    public String name;
    public RowItem(int imageResId, String name) {
        this.imageResId = imageResId;
        this.name = name;
    }
}
