/*
 * Plain holder pairing a menu title string with an integer tab value, read and written only
 * through its getters and setters.
 */
package kr.ds.handler;

public class MenuHandler {
    private String MenuTitle;
    private int TabGubun;

    public String getMenuTitle() {
        return MenuTitle;
    }
    public void setMenuTitle(String menuTitle) {
        MenuTitle = menuTitle;
    }
    public int getTabGubun() {
        return TabGubun;
    }
    public void setTabGubun(int tabGubun) {
        TabGubun = tabGubun;
    }
}
