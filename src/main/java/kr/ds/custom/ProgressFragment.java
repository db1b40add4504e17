package kr.ds.custom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A Fragment whose view is a frame holding a progress indicator and a content area. Subclasses
 * hand their own view to setContentView and switch between the two with setContentShown.
 */
public class ProgressFragment extends Fragment {

    private ProgressBar mProgressBar;
    private FrameLayout mContentContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getActivity());
        mContentContainer = new FrameLayout(getActivity());
        frame.addView(mContentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mProgressBar = new ProgressBar(getActivity());
        mProgressBar.setVisibility(View.GONE);
        frame.addView(mProgressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    public void setContentView(View view) {
        mContentContainer.removeAllViews();
        mContentContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** true shows the content, false hides it behind the progress indicator. */
    public void setContentShown(boolean shown) {
        mContentContainer.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        mProgressBar.setVisibility(shown ? View.GONE : View.VISIBLE);
    }
}
