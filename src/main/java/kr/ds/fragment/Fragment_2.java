/*
 * Shows a list the server computes for a chosen number range, with bonus and sort options, and
 * lets the user pick each end of the range through AlertDialogFragment. View1 first fetches the
 * latest number as JSON and uses it as both the range end and the picker maximum, then starts
 * View2. View2 parses the list and puts it behind a new adapter. Tapping a range text opens the
 * picker with this fragment as target, and Result stores the choice before calling Update.
 * Toggling either checkbox also calls Update, which requests the list again with all four query
 * values.
 */
package kr.ds.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import kr.ds.ObservableScrollView.ObservableListView;
import kr.ds.ObservableScrollView.ObservableScrollViewCallbacks;
import kr.ds.ObservableScrollView.ScrollState;
import kr.ds.adapter.Content2BaseAdapter;
import kr.ds.custom.ProgressFragment;
import kr.ds.handler.Content2Handler;
import kr.ds.listner.ResultListner;
import kr.ds.mylotto.MainActivity;
import kr.ds.mylotto.R;
import kr.ds.parser.AppParser;
import kr.ds.utils.HttpHelper;
import kr.ds.utils.NetworkCheck;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_2 extends ProgressFragment implements View.OnClickListener,
		ResultListner, ObservableScrollViewCallbacks {

	private TextView mTextViewStartNum, mTextViewEndNum;

	private Context mContext;
	private View mView;
	private ObservableListView mListView;
	private ArrayList<Content2Handler> mDATA;
	private Content2BaseAdapter mContent2BaseAdapter;
	/**
	 * Query values kept as strings and sent unchanged; mBouns and mTotalSort are "0" or "1" from
	 * the checkboxes, and mMax is the picker's upper bound, parsed as an int when a range text is
	 * tapped.
	 */
	private String Url = "", mStart = "1", mEnd = "1", mMax = "1", mBouns = "0",
			mTotalSort = "0";
	/**
	 * Picker types passed to AlertDialogFragment; type 0 lists rows ascending, so the start picker
	 * counts up from 1 while the end picker counts down from mMax.
	 */
	private final int START = 0, END = 1;
	private CheckBox mChecxBoxBonus, mChecxBoxNumMax;

	private AlertDialogFragment mAlertDialogFragment;
	
	/**
	 * Checked row for each picker, passed into the next dialog so it opens on the last choice; for
	 * the end picker the row index is not the number itself.
	 */
	private int alertStartPostion = 0, alertEndPostion = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.content_listview2, null);
		
		mTextViewStartNum = (TextView) mView.findViewById(R.id.textViewStartNum);
		mTextViewStartNum.setOnClickListener(this);
		
		mTextViewEndNum = (TextView) mView.findViewById(R.id.textViewEndNum);
		mTextViewEndNum.setOnClickListener(this);
	
		mChecxBoxBonus = (CheckBox) mView.findViewById(R.id.checkBoxBonus);
		mChecxBoxBonus.setOnClickListener(this);
		
		mChecxBoxNumMax = (CheckBox) mView.findViewById(R.id.checkBoxNumMax);
		mChecxBoxNumMax.setOnClickListener(this);
		
		mListView = (ObservableListView) mView.findViewById(R.id.listview);
		mListView.setScrollViewCallbacks(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
			}
		});

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(mView);
		setContentShown(false);

		if (NetworkCheck.isonline(mContext)) {
			Url = "http://lotto-app.example/app/lotto/num.php";
			new View1().execute(Url);
		} else {
			Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT)
					.show();
			setContentShown(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewStartNum:
			// Both pickers use the same tag and set this fragment as target, so the dialog's
			// onCreate finds this ResultListner and the choice comes back through Result.
			mAlertDialogFragment = new AlertDialogFragment(
					Integer.parseInt(mMax), START, alertStartPostion);
			mAlertDialogFragment.setTargetFragment(this, 0);
			mAlertDialogFragment.show(getActivity().getSupportFragmentManager(),
					"dialog");
			break;

		case R.id.textViewEndNum:
			mAlertDialogFragment = new AlertDialogFragment(
					Integer.parseInt(mMax), END, alertEndPostion);
			mAlertDialogFragment.setTargetFragment(this, 0);
			mAlertDialogFragment.show(getActivity().getSupportFragmentManager(),
					"dialog");
			break;

		case R.id.checkBoxBonus:
			if (mChecxBoxBonus.isChecked()) {
				mBouns = "1";
			} else {
				mBouns = "0";
			}
			Update();
			break;

		case R.id.checkBoxNumMax:
			if (mChecxBoxNumMax.isChecked()) {
				mTotalSort = "1";
			} else {
				mTotalSort = "0";
			}
			Update();
			break;
		}
	}

	/**
	 * Hides the list behind the progress view and refetches with the current bonus, start, end and
	 * sort values; View2's onPostExecute hides the progress again.
	 */
	private void Update() {

		setContentShown(false);

		if (NetworkCheck.isonline(mContext)) {
			Url = "http://lotto-app.example/app/lotto/event.php?bonus="
					+ mBouns + "&start_num=" + mStart + "&end_num=" + mEnd
					+ "&total_sort=" + mTotalSort;
			new View2().execute(Url);
		} else {
			Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT)
					.show();
			setContentShown(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		setContentShown(true);
	}

	class View1 extends AsyncTask<String, Integer, JSONObject> {

		private JSONObject jObj = new JSONObject();
		private String mResult = "";

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... params) {

			try {
				String result = HttpHelper.getHttpContent(mContext, params[0]);
				jObj = new JSONObject(result);
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// jObj stays empty if the request or the JSON parse failed, so onPostExecute shows the
			// error.
			return jObj;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			super.onPostExecute(json);
			try {
				// getString throws JSONException when NUM or RESULT is missing, as with the empty
				// object left by a failed fetch, which sends control to the catch below.
				mEnd = json.getString("NUM");
				// Because the maximum equals the latest number, the end picker's row 0 is that
				// number, matching the initial alertEndPostion of 0.
				mMax = mEnd;
				mResult = json.getString("RESULT");

				// Only a non-empty NUM starts the list request; mStart stays at its initial "1"
				// until the start picker changes it.
				if (!(mEnd == null) && !mEnd.matches("")) {

					mTextViewStartNum.setText(mStart);
					mTextViewEndNum.setText(mEnd);

					if (NetworkCheck.isonline(mContext)) {
						Url = "http://lotto-app.example/app/lotto/event.php?bonus="
								+ mBouns
								+ "&start_num="
								+ mStart
								+ "&end_num="
								+ mEnd
								+ "&total_sort=" + mTotalSort;
						new View2().execute(Url);
					} else {
						Toast.makeText(mContext, R.string.network_error,
								Toast.LENGTH_SHORT).show();
						setContentShown(true);
					}
				} else {
					Toast.makeText(mContext, R.string.error, Toast.LENGTH_SHORT).show();
					setContentShown(true);
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
				Toast.makeText(mContext, R.string.error, Toast.LENGTH_SHORT).show();
				setContentShown(true);
			}
		}
	}

	class View2 extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			Content2Handler mContent2Handler = new Content2Handler();
			AppParser mAppParser = new AppParser(mContent2Handler);
			mAppParser.Content2Parser(params[0]);
			// mDATA is replaced as a whole on each request, unlike the paging in the first list,
			// and onPostExecute builds a fresh adapter around it.
			mDATA = mAppParser.getContent2Load();

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			setContentShown(true);

			if (mDATA != null && mDATA.size() > 0) {
				mContent2BaseAdapter = new Content2BaseAdapter(mContext,
						mDATA);
				mListView.setAdapter(mContent2BaseAdapter);
			} else {
				Toast.makeText(mContext, R.string.error, Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		protected void onPreExecute() {
		}
	}
	
	@Override
	public void onDownMotionEvent() {}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		// Scrolling up hides the action bar and scrolling down shows it; other states leave it
		// unchanged.
		MainActivity parentActivity = (MainActivity) getActivity();
		if (parentActivity == null) {
			return;
		}
		ActionBar ab = parentActivity.getSupportActionBar();
		if (scrollState == ScrollState.UP) {
			if (ab.isShowing()) {
				ab.hide();
			}
		} else if (scrollState == ScrollState.DOWN) {
			if (!ab.isShowing()) {
				ab.show();
			}
		}
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll,
			boolean dragging) {

	}

	@Override
	public void Result(String num, int type, int position) {
		// Any type other than START is handled as the end picker. Example: with a maximum of 10,
		// tapping row 2 in the end picker gives num "8", since rows run 10, 9, 8, and stores
		// alertEndPostion 2.
		if (type == START) {
			alertStartPostion = position;
			mStart = num;
			mTextViewStartNum.setText(mStart);
			Update();
		} else {
			alertEndPostion = position;
			mEnd = num;
			mTextViewEndNum.setText(mEnd);
			Update();
		}
	}

}
