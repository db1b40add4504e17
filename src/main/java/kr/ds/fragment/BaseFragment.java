/*
 * Gives fragments built on ProgressFragment two sizing helpers: the theme's action bar height in
 * pixels and the height of the activity's content view. Each returns 0 while the fragment has no
 * activity.
 */
package kr.ds.fragment;

import android.app.Activity;
import android.content.res.TypedArray;
import android.util.TypedValue;

import kr.ds.custom.ProgressFragment;
import kr.ds.mylotto.R;

public class BaseFragment extends ProgressFragment {

	protected int getActionBarSize() {
		Activity activity = this.getActivity();
		if (activity == null) {
			return 0;
		}
		final TypedValue typedValue = new TypedValue();
		final int[] textSizeAttr = new int[] { R.attr.actionBarSize };
		final int indexOfAttrTextSize = 0;
		final TypedArray a = activity.obtainStyledAttributes(
				typedValue.data, textSizeAttr);
		// The -1 default is what comes back when the theme does not define the attribute.
		final int actionBarSize = a.getDimensionPixelSize(
				indexOfAttrTextSize, -1);
		a.recycle();
		return actionBarSize;
	}

	/**
	 * Returns the height of the activity's content view.
	 */
	protected int getScreenHeight() {
		Activity activity = this.getActivity();
		if (activity == null) {
			return 0;
		}
		return activity.findViewById(android.R.id.content).getHeight();
	}

}
