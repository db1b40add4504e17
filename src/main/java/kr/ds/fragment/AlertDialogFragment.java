/*
 * Shows a single-choice list of numbered rows from 1 up to a given maximum and reports the picked
 * row to the target fragment. Rows run ascending when the type is 0 and descending for any other
 * type. onCreate casts the target fragment to ResultListner. A tap calls its Result with the
 * number text, the type and the row index, then dismisses the dialog. Maximum, type and position
 * are written to the saved state, so a recreated dialog rebuilds the same list with the same
 * checked row.
 */
package kr.ds.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import kr.ds.listner.ResultListner;

/**
 * The settings passed to the constructor are kept in the saved state, so a dialog the system
 * recreates through the no-argument constructor gets them back in onCreate.
 */
@SuppressLint("ValidFragment")
public class AlertDialogFragment extends DialogFragment {

	/**
	 * Labels built in onCreateDialog; the click handler reads them back by row index, so their
	 * order must match items.
	 */
	private List<String> listItems = new ArrayList<String>();
	private CharSequence[] items;
	private int mType;
	private int mNumMax;
	/**
	 * Row shown as checked when the dialog opens; the default 0 checks the first row.
	 */
	private int mPosition = 0;

	public AlertDialogFragment() {
	}

	public AlertDialogFragment(int pNumMax, int pType, int pPosition) {
		mNumMax = pNumMax;
		mType = pType;
		mPosition = pPosition;
	}

	private ResultListner mResultListner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mNumMax = savedInstanceState.getInt("numMax");
			mType = savedInstanceState.getInt("type");
			mPosition = savedInstanceState.getInt("position");
		}
		try {
			// A target that does not implement ResultListner throws ClassCastException, which is
			// caught here and leaves the listener null.
			mResultListner = (ResultListner) getTargetFragment();
		} catch (Exception ex) {
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Example: a maximum of 3 gives rows for 1, 2, 3 with type 0 and 3, 2, 1 otherwise, so the
		// index passed back is a row position, not the number.
		if (mType == 0) {
			for (int i = 1; i <= mNumMax; i++) {
				listItems.add(String.valueOf(i) + "회 차");
			}
		} else {
			for (int i = mNumMax; i > 0; i--) {
				listItems.add(String.valueOf(i) + "회 차");
			}
		}

		items = listItems.toArray(new CharSequence[listItems.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setSingleChoiceItems(items, mPosition,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Removing the suffix leaves the plain number text; for the row labelled
						// with 5, Result receives "5".
						mResultListner.Result(listItems.get(which).toString()
								.replace("회 차", ""), mType, which);
						dismiss();
					}
				});
		return builder.create();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("numMax", mNumMax);
		outState.putInt("type", mType);
		outState.putInt("position", mPosition);
	}

}
