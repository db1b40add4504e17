/*
 * Loads a paged list of rows from the server into an ObservableListView and shows the five price
 * values of the selected row in a panel above it. The action bar is hidden or shown as the list is
 * scrolled. onActivityCreated starts View1 for page 1, which fills mDATA, selects row 0 and
 * creates the adapter. When the list asks for more, View2 fetches the next page and appends it to
 * that same mDATA. Each network step checks connectivity first; when offline it shows a toast and
 * hides the progress view instead.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import kr.ds.ObservableScrollView.ObservableListView;
import kr.ds.ObservableScrollView.ObservableScrollViewCallbacks;
import kr.ds.ObservableScrollView.ScrollState;
import kr.ds.adapter.ContentBaseAdapter;
import kr.ds.custom.LottoPrice;
import kr.ds.custom.ProgressFragment;
import kr.ds.handler.ContentHandler;
import kr.ds.mylotto.MainActivity;
import kr.ds.mylotto.R;
import kr.ds.parser.AppParser;
import kr.ds.utils.NetworkCheck;

public class Fragment_1 extends ProgressFragment implements View.OnClickListener,
		ObservableScrollViewCallbacks {

	private Context mContext;
	private View mView;
	private ObservableListView mListView;
	/**
	 * Last page requested; starts at 1 and is incremented before each load-more request, whether
	 * or not that page turns out to have rows.
	 */
	private int page = 1;
	/**
	 * mDATA backs the adapter and gathers every loaded row; mDATA2 holds only the most recent
	 * extra page until it is copied into mDATA.
	 */
	private ArrayList<ContentHandler> mDATA, mDATA2;
	private ContentBaseAdapter mContentBaseAdapter;
	private String Url = "";
	private LinearLayout mLinearLayoutPrice;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.content_listview1, null);
		mListView = (ObservableListView) mView.findViewById(R.id.listview);
		mListView.setScrollViewCallbacks(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Clearing every flag before setting the tapped one leaves only that row marked as
				// clicked.
				for (int i = 0; i < mDATA.size(); i++) {
					if (mDATA.get(i).isClick()) {
						mDATA.get(i).setClick(false);
					}
				}
				mDATA.get(position).setClick(true);
				// The panel is emptied first so only the tapped row's price view is shown, not one
				// per tap.
				mLinearLayoutPrice.removeAllViews();
				mLinearLayoutPrice
						.addView(new LottoPrice(mContext).init(mDATA
								.get(position).getPrice1(), mDATA
								.get(position).getPrice2(), mDATA
								.get(position).getPrice3(), mDATA
								.get(position).getPrice4(), mDATA
								.get(position).getPrice5()));

				mContentBaseAdapter.notifyDataSetChanged();
			}
		});

		mListView.setOnLoadMoreListener(new ObservableListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// When offline, page is left unchanged, so the next load-more asks for the same
				// page again.
				if (NetworkCheck.isonline(mContext)) {
					page = page + 1;
					Url = "http://lotto-app.example/app/lotto/2014-08-01-list.php?page="
							+ page;
					new View2().execute(Url);
				} else {
					Toast.makeText(mContext, R.string.network_error,
							Toast.LENGTH_SHORT).show();
					setContentShown(true);
				}
			}
		});

		mLinearLayoutPrice = (LinearLayout) mView
				.findViewById(R.id.linearLayout_price);

		// The inflated mView is not returned here; the view built by ProgressFragment is returned,
		// and mView becomes its content in onActivityCreated.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(mView);
		// The progress view stays up until View1's onPostExecute or the offline branch calls
		// setContentShown(true).
		setContentShown(false);

		if (NetworkCheck.isonline(mContext)) {
			Url = "http://lotto-app.example/app/lotto/2014-08-01-list.php?page="
					+ page;
			new View1().execute(Url);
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

	class View1 extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			ContentHandler mContentHandler = new ContentHandler();
			AppParser mAppParser = new AppParser(mContentHandler);
			mAppParser.ContentParser(params[0]);
			// mDATA is written on the background thread and only read in onPostExecute, which runs
			// after doInBackground returns.
			mDATA = mAppParser.getContentLoad();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Progress is hidden whether or not any rows came back.
			setContentShown(true);

			if (mDATA != null && mDATA.size() > 0) {

				// Row 0 starts selected so the price panel shows the first row's values as soon as
				// the list appears.
				mDATA.get(0).setClick(true);
				mLinearLayoutPrice.addView(new LottoPrice(mContext).init(mDATA
						.get(0).getPrice1(), mDATA.get(0).getPrice2(), mDATA
						.get(0).getPrice3(), mDATA.get(0).getPrice4(),
						mDATA.get(0).getPrice5()));

				// The adapter wraps mDATA itself, which is why View2 can append to mDATA and just
				// call notifyDataSetChanged.
				mContentBaseAdapter = new ContentBaseAdapter(mContext,
						mDATA);
				mListView.setAdapter(mContentBaseAdapter);
			}
		}
	}

	class View2 extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			ContentHandler mContentHandler = new ContentHandler();
			AppParser mAppParser = new AppParser(mContentHandler);
			mAppParser.ContentParser(params[0]);
			// Only this page is kept here; merging into mDATA waits for onPostExecute on the UI
			// thread.
			mDATA2 = mAppParser.getContentLoad();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (mDATA2 != null) {
				if (mDATA2 != null && mDATA2.size() > 0) {
					// A non-empty page calls onLoadMorefalse and refreshes. An empty page calls
					// onLoadMoretrue. A null result calls neither.
					// New rows go into the list the adapter already holds, here on the UI thread, so
					// notifyDataSetChanged shows them without a new adapter.
					for (int i = 0; i < mDATA2.size(); i++) {
						mDATA.add(mDATA2.get(i));
					}
					mListView.onLoadMorefalse();
					mContentBaseAdapter.notifyDataSetChanged();
				}

				else {
					mListView.onLoadMoretrue();
				}
			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll,
			boolean dragging) {

	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		// Scrolling up hides the action bar and scrolling down shows it; other states leave it as
		// is. The host activity is cast to MainActivity to reach its support action bar.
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
}
