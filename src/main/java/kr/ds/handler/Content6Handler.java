package kr.ds.handler;

/**
 * One weekly ranking row: number, title, times drawn and percent.
 */
public class Content6Handler {
    /** Tag codes AppParser compares against; each differs within this class. */
    public final int NUM = 1, TITLE = 2, TOTAL = 3, PERSENT = 4;

    private String num;
    private String title;
    private String total;
    private String persent;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPersent() {
        return persent;
    }

    public void setPersent(String persent) {
        this.persent = persent;
    }
}
