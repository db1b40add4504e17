package kr.ds.handler;

/**
 * One number's frequency row: number, times drawn and percent.
 */
public class Content2Handler {
    /** Tag codes AppParser compares against; each differs within this class. */
    public final int NUM = 1, TOTAL = 2, PERSENT = 3;

    private String num;
    private String total;
    private String persent;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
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
