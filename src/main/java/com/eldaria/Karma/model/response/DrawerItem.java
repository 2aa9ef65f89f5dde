package com.eldaria.Karma.model.response;

/**
 * A drawer row: icon, title and the count shown beside it.
 */
public class DrawerItem {

    private int icon;
    private String optionName;
    private int count;

    public DrawerItem(int icon, String optionName, int count) {
        this.icon = icon;
        this.optionName = optionName;
        this.count = count;
    }

    public int getIcon() {
        return icon;
    }

    public String getOptionName() {
        return optionName;
    }

    public int getCount() {
        return count;
    }
}
