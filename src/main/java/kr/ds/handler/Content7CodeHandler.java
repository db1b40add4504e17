package kr.ds.handler;

/**
 * One ball of the pick grid: its number and whether it is picked.
 */
public class Content7CodeHandler {
    private String num;
    private boolean click;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
