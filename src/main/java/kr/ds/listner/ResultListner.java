package kr.ds.listner;

/**
 * Callback of AlertDialogFragment: the picked round, the dialog's type and the picked position.
 */
public interface ResultListner {
    void Result(String num, int type, int position);
}
