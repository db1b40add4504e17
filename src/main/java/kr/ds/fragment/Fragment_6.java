/*
 * Shows a two-tab list of results fetched over HTTP, filtered by a period chosen from a spinner.
 * When the activity is created, a View1 task downloads JSON whose "code" array fills the spinner,
 * then starts an unfiltered View2 fetch. View2 parses the given URL through AppParser into mDATA
 * and binds that list to the ListView. Tab clicks and spinner selections each rebuild Url from the
 * shared tab1/tab2 flags and mCode, then launch a fresh View2. Scrolling up hides the host
 * activity's action bar and scrolling down shows it, and that cast requires the host to be
 * MainActivity.
 */
package kr.ds.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import kr.ds.ObservableScrollView.ObservableListView;
import kr.ds.ObservableScrollView.ObservableScrollViewCallbacks;
import kr.ds.ObservableScrollView.ScrollState;
import kr.ds.adapter.Content6BaseAdapter;
import kr.ds.adapter.MySpinner6Adapter;
import kr.ds.custom.ProgressFragment;
import kr.ds.handler.Content6Handler;
import kr.ds.mylotto.MainActivity;
import kr.ds.mylotto.R;
import kr.ds.parser.AppParser;
import kr.ds.utils.HttpHelper;
import kr.ds.utils.NetworkCheck;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_6 extends ProgressFragment implements View.OnClickListener,
		ObservableScrollViewCallbacks {

	public Fragment_6() {
	}

	private ObservableListView mListView;
	private View mView;

	private Button mTab1;
	private Button mTab2;

	private Spinner mSpinnerNum;

	private ArrayList<Content6Handler> mDATA;
	private Content6BaseAdapter mContent6BaseAdapter;

	private Context mContext;

	/**
	 * Shared by every fetch path; each path overwrites it just before calling execute, so it only
	 * reflects the most recent request.
	 */
	private String Url = "";

	/**
	 * Logical tab ids passed to setTab, distinct from the button view ids used in onClick.
	 */
	private final int TAB1 = 0;
	private final int TAB2 = 1;

	/**
	 * Record which tab is selected so the spinner listener can choose srchType; after any setTab
	 * call at most one of them is true.
	 */
	private boolean tab1 = false;
	private boolean tab2 = false;

	private MySpinner6Adapter mSpinner6Adapter;
	private ArrayList<String> mDATANUM = new ArrayList<String>();

	/**
	 * Period code from the spinner with its label words stripped; it stays empty until the first
	 * selection, so tab clicks before then send no sltPeriod.
	 */
	private String mCode = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in mView and only handed to ProgressFragment through
		// setContentView in onActivityCreated; onCreateView returns the superclass view instead.
		mView = inflater.inflate(R.layout.content_listview6, null);

		mTab1 = (Button) mView.findViewById(R.id.button_tab1);
		mTab1.setOnClickListener(this);
		mTab2 = (Button) mView.findViewById(R.id.button_tab2);
		mTab2.setOnClickListener(this);

		mSpinnerNum = (Spinner) mView.findViewById(R.id.spinner_num);
		mSpinnerNum.setPrompt("주간을 선택해주세요.");

		mListView = (ObservableListView) mView.findViewById(R.id.listview);
		mListView.setScrollViewCallbacks(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
			}
		});

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setContentView(mView);
		setContentShown(false);
		setContentShown(true);

		// Selects the first tab before any task runs, so tab1 is already true when the spinner
		// listener first fires.
		setTab(TAB1);

		if (NetworkCheck.isonline(mContext)) {
			Url = "http://lotto-api.example/app/lotto/event3_code.php";

			// View1 starts the first View2 itself when it finishes, so the list load always
			// follows the spinner data.
			new View1().execute(Url);
		} else {
			Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT)
					.show();
			setContentShown(true);
		}

	}

	/**
	 * Resets both buttons to the off style and clears both flags before highlighting the chosen
	 * tab; any value other than TAB1 or TAB2 leaves both buttons off and both flags false.
	 */
	public void setTab(int tab) {
		mTab1.setBackgroundResource(R.drawable.btn_off);
		mTab2.setBackgroundResource(R.drawable.btn_off);
		mTab1.setTextColor(Color.BLACK);
		mTab2.setTextColor(Color.BLACK);

		tab1 = false;
		tab2 = false;

		if (tab == TAB1) {
			tab1 = true;
			mTab1.setBackgroundResource(R.drawable.btn_on);
			mTab1.setTextColor(Color.WHITE);
		} else if (tab == TAB2) {
			tab2 = true;
			mTab2.setBackgroundResource(R.drawable.btn_on);
			mTab2.setTextColor(Color.WHITE);
		}
	}

	@Override
	public void onClick(View v) {
		// Both tab cases hide the content, switch the tab and refetch, differing only in srchType:
		// 10 for the first tab and 5 for the second.
		switch (v.getId()) {
		case R.id.button_tab1:
			setContentShown(false);
			setTab(TAB1);

			if (NetworkCheck.isonline(mContext)) {
				// matches("") on the trimmed code is true only for an empty string, so a code of "
				// " trims to "" and falls back to the URL without sltPeriod.
				if (mCode != null && !mCode.trim().matches("")) {
					Url = "http://lotto-api.example/app/lotto/event3.php?srchType=10&sltPeriod="
							+ mCode;
				} else {
					Url = "http://lotto-api.example/app/lotto/event3.php?srchType=10";
				}

				new View2().execute(Url);
			} else {
				Toast.makeText(mContext, R.string.network_error,
						Toast.LENGTH_SHORT).show();
				setContentShown(true);
			}

			break;

		case R.id.button_tab2:
			setContentShown(false);
			setTab(TAB2);

			if (NetworkCheck.isonline(mContext)) {
				if (mCode != null && !mCode.trim().matches("")) {
					Url = "http://lotto-api.example/app/lotto/event3.php?srchType=5&sltPeriod="
							+ mCode;
				} else {
					Url = "http://lotto-api.example/app/lotto/event3.php?srchType=5";
				}

				new View2().execute(Url);
			} else {
				Toast.makeText(mContext, R.string.network_error,
						Toast.LENGTH_SHORT).show();
				setContentShown(true);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		setContentShown(true);
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll,
			boolean dragging) {
	}

	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		// getActivity returns null once the fragment is detached, so a late scroll event returns
		// early instead of failing.
		MainActivity mainActivity = (MainActivity) getActivity();
		if (mainActivity == null) {
			return;
		}

		ActionBar ab = mainActivity.getSupportActionBar();
		// Only UP and DOWN change the bar; any other state leaves it as is, and the isShowing
		// checks skip redundant hide or show calls.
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

	/**
	 * doInBackground writes the mDATA field directly on the worker thread and returns null;
	 * onPostExecute then reads mDATA on the UI thread rather than using the result.
	 */
	class View2 extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			Content6Handler c = new Content6Handler();
			AppParser parser = new AppParser(c);
			parser.Content6Parser(params[0]);
			mDATA = parser.getContent6Load();

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			setContentShown(true);
			// On null or empty data the list keeps its previous adapter and only an error toast
			// appears.
			if (mDATA != null && mDATA.size() > 0) {
				mContent6BaseAdapter = new Content6BaseAdapter(mContext, mDATA);

				mListView.setAdapter(mContent6BaseAdapter);
			} else {
				Toast.makeText(mContext, R.string.error, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	class View1 extends AsyncTask<String, Integer, JSONObject> {

		/**
		 * Stays null if any of the caught exceptions occurs, so onPostExecute receives null.
		 */
		private JSONObject jObj = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				String result = HttpHelper.getHttpContent(mContext, params[0]);

				jObj = new JSONObject(result);

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return jObj;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			try {
				// Expects a top-level object with a "code" array. Each element becomes one spinner
				// entry. A null result throws here and the catches below show the error, so neither
				// the spinner nor the first list fetch is set up.
				JSONArray jsonArray = result.getJSONArray("code");

				// Cleared first so that running View1 again does not append duplicate spinner
				// entries.
				mDATANUM.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					mDATANUM.add(jsonArray.getString(i).toString());
				}

				// The spinner is set up only when at least one code arrived; an empty array skips
				// it but the unfiltered fetch below still runs.
				if (mDATANUM != null && mDATANUM.size() > 0) {
					mSpinner6Adapter = new MySpinner6Adapter(mContext, mDATANUM);
					mSpinnerNum.setAdapter(mSpinner6Adapter);
					mSpinnerNum
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> adapterView, View v,
										int position, long id) {
									// strip the label words so only the period code is sent
									mCode = mDATANUM.get(position).toString()
											.replace("최근", "");

									// Example: the entry "최근 3주차" becomes " 3주차" after the first
									// replace, then " 3" after this one, then "3" after trim.
									mCode = mCode.replace("주차", "");

									mCode = mCode.trim();

									Log.i("TEST", "" + mCode);
									
									if (NetworkCheck.isonline(mContext)) {
										// setTab is always called with TAB1 or TAB2 before this
										// listener exists, so one of the two branches sets Url.
										if (tab1) {
											Url = "http://lotto-api.example/app/lotto/event3.php?srchType=10&sltPeriod="
													+ mCode;
										} else if (tab2) {
											Url = "http://lotto-api.example/app/lotto/event3.php?srchType=5&sltPeriod="
													+ mCode;
										}

										new View2().execute(Url);
									} else {
										Toast.makeText(mContext,
												R.string.network_error,
												Toast.LENGTH_SHORT).show();
										setContentShown(true);
									}
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {
								}
							});
				}

				// This initial fetch uses the bare URL with neither srchType nor sltPeriod,
				// whichever tab is highlighted.
				if (NetworkCheck.isonline(mContext)) {
					Url = "http://lotto-api.example/app/lotto/event3.php";

					new View2().execute(Url);
				} else {
					Toast.makeText(mContext, R.string.network_error,
							Toast.LENGTH_SHORT).show();
					setContentShown(true);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(mContext, R.string.error, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(mContext, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
