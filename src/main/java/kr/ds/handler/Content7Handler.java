/*
 * Holds one saved number set as plain strings with getter and setter pairs: the round in num, the
 * six numbers in num1 to num6, and the save date. No field is checked, converted or given a
 * default, so an unset one reads as null.
 */
package kr.ds.handler;

/**
 * One saved number set: round, six numbers and the date it was saved.
 */
public class Content7Handler {
    private String num;
    /**
     * num1 to num6 are separate fields rather than an array, so each number is read and set
     * through its own accessor pair.
     */
    private String num1;
    private String num2;
    private String num3;
    private String num4;
    private String num5;
    private String num6;
    /**
     * Kept as text, so any sorting by date is string order.
     */
    private String date;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
