/*
 * Carries one draw's data in fourteen string fields plus a click flag, each with a getter and
 * setter. The int codes 1 to 14 line up with the fourteen text fields in declaration order, from
 * NUM for num through DATE for date. Every text field starts null and click starts false until
 * they are set.
 */
package kr.ds.handler;

/**
 * One draw: round, six numbers, bonus, five prize amounts and date; click marks the selected row.
 */
public class ContentHandler {
    /** Tag codes AppParser compares against; each differs within this class. */
    public final int NUM = 1, NUM1 = 2, NUM2 = 3, NUM3 = 4, NUM4 = 5, NUM5 = 6, NUM6 = 7, BONUS_NUM = 8, PRICE1 = 9, PRICE2 = 10, PRICE3 = 11, PRICE4 = 12, PRICE5 = 13, DATE = 14;

    private String num;
    /**
     * num1 to num6 hold the six main numbers under codes NUM1 (2) to NUM6 (7).
     */
    private String num1;
    private String num2;
    private String num3;
    private String num4;
    private String num5;
    private String num6;
    /**
     * Bonus number drawn besides the six main numbers; its code is BONUS_NUM, 8.
     */
    private String bonus_num;
    /**
     * price1 to price5 are the prize amounts for ranks 1 to 5, under codes PRICE1 (9) to PRICE5
     * (13). They are kept as text, so no arithmetic is done on them here.
     */
    private String price1;
    private String price2;
    private String price3;
    private String price4;
    private String price5;
    private String date;
    /**
     * UI state rather than draw data: true marks this row as the selected one. It has no tag code
     * among the constants.
     */
    private boolean click;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNum1() {
        return num1;
    }

    public void setNum1(String num1) {
        this.num1 = num1;
    }

    public String getNum2() {
        return num2;
    }

    public void setNum2(String num2) {
        this.num2 = num2;
    }

    public String getNum3() {
        return num3;
    }

    public void setNum3(String num3) {
        this.num3 = num3;
    }

    public String getNum4() {
        return num4;
    }

    public void setNum4(String num4) {
        this.num4 = num4;
    }

    public String getNum5() {
        return num5;
    }

    public void setNum5(String num5) {
        this.num5 = num5;
    }

    public String getNum6() {
        return num6;
    }

    public void setNum6(String num6) {
        this.num6 = num6;
    }

    public String getBonus_num() {
        return bonus_num;
    }

    public void setBonus_num(String bonus_num) {
        this.bonus_num = bonus_num;
    }

    public String getPrice1() {
        return price1;
    }

    public void setPrice1(String price1) {
        this.price1 = price1;
    }

    public String getPrice2() {
        return price2;
    }

    public void setPrice2(String price2) {
        this.price2 = price2;
    }

    public String getPrice3() {
        return price3;
    }

    public void setPrice3(String price3) {
        this.price3 = price3;
    }

    public String getPrice4() {
        return price4;
    }

    public void setPrice4(String price4) {
        this.price4 = price4;
    }

    public String getPrice5() {
        return price5;
    }

    public void setPrice5(String price5) {
        this.price5 = price5;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
