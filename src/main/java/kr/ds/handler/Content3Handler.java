package kr.ds.handler;

/**
 * One winning store: title, auto/manual pick and address.
 */
public class Content3Handler {
    /** Tag codes AppParser compares against; each differs within this class. */
    public final int TITLE = 1, AUTO = 2, ADDRESS = 3;

    private String title;
    private String auto;
    private String address;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuto() {
        return auto;
    }

    public void setAuto(String auto) {
        this.auto = auto;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
