package kr.ds.listner;

/**
 * Callback that receives a name together with two integers, x and y.
 */
public interface ResultListner {
    void Result(String name, int x, int y);
}
