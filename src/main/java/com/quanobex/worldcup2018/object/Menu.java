package com.quanobex.worldcup2018.object;

/**
 * One row of the navigation drawer: an icon resource id and a title.
 */
public class Menu {
    private int icon;
    private String title;

    public Menu(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
