/*
 * Groups a tab name, an int and a Class. The only constructor takes all three, so every instance
 * starts with all of them set, and the setters may replace any of them later.
 */
package com.lantalio.qinghu.bean;

public class TabDataBean {
    private String tabName;
    private int tabIcon;
    /**
     * content uses the raw Class type, so any class can be stored and callers get no generic type
     * checking.
     */
    private Class content;

    public TabDataBean(String tabName, int tabIcon, Class content) {
        this.tabName = tabName;
        this.tabIcon = tabIcon;
        this.content = content;
    }

    public Class getContent() {
        return content;
    }

    public int getTabIcon() {
        return tabIcon;
    }

    public String getTabName() {
        return tabName;
    }

    public void setContent(Class content) {
        this.content = content;
    }

    public void setTabIcon(int tabIcon) {
        this.tabIcon = tabIcon;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
