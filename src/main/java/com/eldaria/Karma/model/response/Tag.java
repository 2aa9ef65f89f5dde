/*
 * Pairs a layout index with a content index. Both are set together in the only constructor and can
 * be changed later; KarmaWallDetail holds one through getTag and setTag.
 */
package com.eldaria.Karma.model.response;

public class Tag {
    private int layoutIndex;
    private int contentIndex;

    public Tag(int layoutIndex, int contentIndex){
        this.layoutIndex = layoutIndex;
        this.contentIndex = contentIndex;
    }

    public int getContentIndex() {
        return contentIndex;
    }

    public void setContentIndex(int contentIndex) {
        this.contentIndex = contentIndex;
    }

    public int getLayoutIndex() {
        return layoutIndex;
    }

    public void setLayoutIndex(int layoutIndex) {
        this.layoutIndex = layoutIndex;
    }
}
