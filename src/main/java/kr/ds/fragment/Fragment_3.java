/*
 * Shows a list of locations fetched from a server, with two tab buttons choosing between the
 * location1 and location2 endpoints and a spinner choosing a number to filter by. At startup View1
 * reads a count NUM, fills the spinner with NUM down to 1, and then starts View2 for the
 * unfiltered location1 list. Tab clicks and spinner selections rebuild Url from the tab flags and
 * mNums and run View2, which replaces mDATA and the adapter together. Tapping a row runs HttpJson,
 * which geocodes the row's address with the Google Geocoding API and opens CustomMapActivity.
 * Scroll gestures hide or show the action bar.
 */
package kr.ds.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import kr.ds.ObservableScrollView.ObservableListView;
import kr.ds.ObservableScrollView.ObservableScrollViewCallbacks;
import kr.ds.ObservableScrollView.ScrollState;
import kr.ds.adapter.Content3BaseAdapter;
import kr.ds.adapter.MySpinnerAdapter;
import kr.ds.custom.ProgressFragment;
import kr.ds.handler.Content3Handler;
import kr.ds.mylotto.CustomMapActivity;
import kr.ds.mylotto.MainActivity;
import kr.ds.mylotto.R;
import kr.ds.parcelable.ParcelableMapData;
import kr.ds.parser.AppParser;
import kr.ds.utils.HttpHelper;
import kr.ds.utils.JSONParser;
import kr.ds.utils.NetworkCheck;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_3 extends ProgressFragment implements View.OnClickListener,ObservableScrollViewCallbacks{

	private Context mContext;
	private View mView;
	private Button mTab1,mTab2;
	private Spinner mSpinnerNum;
	/**
	 * Last request URL, rebuilt before each fetch; if neither tab flag is set, the spinner
	 * listener reuses the previous value unchanged.
	 */
	private String Url="";

	private Content3BaseAdapter mContent3BaseAdapter;
	private MySpinnerAdapter mSpinnerAdapter;

	private final int TAB1=0;
	private final int TAB2=1;
	private ObservableListView mListView;

	/**
	 * Rows currently bound to the list; the row-tap handler reads them by position.
	 */
	private ArrayList<Content3Handler> mDATA;
	/**
	 * Set only by setTab; the spinner listener reads them to pick the location1 or location2
	 * endpoint.
	 */
	private boolean tab1=false;
	private boolean tab2=false;

	/**
	 * Spinner entries built from NUM. mNums holds the selected entry and stays empty until a
	 * selection, so tabs request without a num parameter until then.
	 */
	private ArrayList<String> mDATANUM=new ArrayList<String>();
	private String mNums="";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext=getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView=inflater.inflate(R.layout.content_listview3, null);
		mTab1=(Button)mView.findViewById(R.id.button_tab1);
		mTab1.setOnClickListener(this);
		mTab2=(Button)mView.findViewById(R.id.button_tab2);
		mTab2.setOnClickListener(this);
		mSpinnerNum=(Spinner)mView.findViewById(R.id.spinner_num);
		mSpinnerNum.setPrompt("회차를 선택하세요.");
		mListView=(ObservableListView)mView.findViewById(R.id.listview);
		mListView.setScrollViewCallbacks(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Geocodes the URL-encoded address of the tapped row; the title handed on loses
				// its text up to the first dot, while the raw address is kept for the map screen.
				new HttpJson(mContext,splitFunction(mDATA.get(position).getTitle()),mDATA.get(position).getAddress()).execute("https://maps.googleapis.com/maps/api/geocode/json?address="+getURLEncode(mDATA.get(position).getAddress())+"&key=YOUR_GOOGLE_API_KEY");
			}
		});

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	// Joins everything after the first "." and trims the result
	public String splitFunction(String text){
		String result="";
		String stData[]=text.split("\\.");
		for (int i = 0; i < stData.length; i++) {
			if(i!=0){
				result+=stData[i];
			}
		}

		return result.trim();
	}


	/**
	 * Percent-encodes the address as UTF-8 for the geocoding query string; returns null only if
	 * the charset is rejected.
	 */
	private String getURLEncode(String url){
		try {
			return URLEncoder.encode(url,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Hands the inflated layout to ProgressFragment; this must come before setContentShown and
		// the fetch below.
		setContentView(mView);
		setContentShown(false);

		setContentShown(true);

		// Starting on the first tab keeps the flags consistent with the location1 list that View1
		// loads after the count arrives.
		setTab(TAB1);

		if(NetworkCheck.isonline(mContext)){
			Url="http://lotto-server.example/app/lotto/num.php";
			new View1().execute(Url);
		}
		else{
			Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
			setContentShown(true);
		}

	}

	/**
	 * Both buttons and flags are reset before one is highlighted, so at most one flag is true; a
	 * value other than TAB1 or TAB2 leaves both off.
	 */
	public void setTab(int tab){
		mTab1.setBackgroundResource(R.drawable.btn_off);
		mTab2.setBackgroundResource(R.drawable.btn_off);

		mTab1.setTextColor(0xff000000);
		mTab2.setTextColor(0xff000000);

		tab1=false;
		tab2=false;

		if (tab == TAB1) {
			tab1=true;
			mTab1.setBackgroundResource(R.drawable.btn_on);
			mTab1.setTextColor(0xffffffff);
		} else if (tab == TAB2) {
			tab2=true;
			mTab2.setBackgroundResource(R.drawable.btn_on);
			mTab2.setTextColor(0xffffffff);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_tab1:
			setContentShown(false);
			setTab(TAB1);
			if(NetworkCheck.isonline(mContext)){
				// matches("") is true only for an exact empty string, so a blank or
				// whitespace-only mNums requests the endpoint with no num filter.
				if(mNums!=null && !mNums.trim().matches("")){
					Url="http://lotto-server.example/app/lotto/location1.php?num="+mNums;
				}
				else{
					Url="http://lotto-server.example/app/lotto/location1.php";
				}
				new View2().execute(Url);
			}
			else{
				Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
				setContentShown(true);
			}
			break;
		case R.id.button_tab2:
			setContentShown(false);
			setTab(TAB2);
			if(NetworkCheck.isonline(mContext)){
				if(mNums!=null && !mNums.trim().matches("")){
					Url="http://lotto-server.example/app/lotto/location2.php?num="+mNums;
				}
				else{
					Url="http://lotto-server.example/app/lotto/location2.php";
				}
				new View2().execute(Url);
			}
			else{
				Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
				setContentShown(true);
			}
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
		// getActivity returns null once the fragment is detached, and the action bar is then left
		// alone.
		MainActivity parentActivity = (MainActivity) getActivity();
		if (parentActivity == null) {
			return;
		}
		ActionBar ab = parentActivity.getSupportActionBar();
		// Scrolling up hides the bar and scrolling down restores it; each branch acts only if the
		// state would actually change.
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
	 * Parses one list in the background through AppParser and swaps it into the ListView on the UI
	 * thread.
	 */
	class View2 extends AsyncTask<String, Integer, String> {
		private ArrayList<Content3Handler> mDATA2;

		@Override
		protected String doInBackground(String... params) {
			Content3Handler mHandler = new Content3Handler();
			AppParser mParser = new AppParser(mHandler);
			mParser.Content3Parser(params[0]);

			// The rows travel in mDATA2, not the return value, which is always null.
			mDATA2=mParser.getContent3Load();
			return null;
		}

		@Override
		protected void onPreExecute() {
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			setContentShown(true);
			// On an empty or null result the previous adapter stays in place and only a toast is
			// shown; mDATA is replaced only with the adapter, so a tap always indexes the list shown.
			if(mDATA2!=null && mDATA2.size()>0){
				mDATA=mDATA2;
				mContent3BaseAdapter=new Content3BaseAdapter(mContext, mDATA);
				mListView.setAdapter(mContent3BaseAdapter);
			}
			else{
				Toast.makeText(mContext ,R.string.error, Toast.LENGTH_SHORT).show();
			}

		}
	}




	/**
	 * Fetches NUM and RESULT, fills the spinner, then requests the default location1 list.
	 */
	class View1 extends AsyncTask<String, Integer, JSONObject> {
		private JSONObject jObj=null;
		private int mNum=0;
		private String mResult="";
		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				String mStrMessage = HttpHelper.getHttpContent(mContext, params[0]);
				jObj=new JSONObject(mStrMessage);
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
		protected void onPreExecute() {
		}
		@Override
		protected void onPostExecute(JSONObject jObj) {
			super.onPostExecute(jObj);
			try {
				// A null response makes this throw. The catches below show the error, and neither
				// the spinner nor the list is loaded.
				mNum=jObj.getInt("NUM");
				mResult=jObj.getString("RESULT");

				// The spinner is filled only when NUM is nonzero and RESULT is exactly SUCCESS,
				// because matches must cover the whole string.
				if(mNum!=0 && mResult.trim().matches("SUCCESS")){
					mDATANUM.clear();
					// Example: NUM=3 gives the entries "3", "2", "1", so position 0 holds the
					// highest number.
					for (int i = mNum; i >= 1; i--) {
						mDATANUM.add(String.valueOf(i));
					}

					if(mDATANUM!=null && mDATANUM.size()>0){
						mSpinnerAdapter=new MySpinnerAdapter(mContext, mDATANUM);
						mSpinnerNum.setAdapter(mSpinnerAdapter);
						// The listener is attached only after a successful count, so no
						// selection-driven request can run before the entries exist.
						mSpinnerNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {

								mNums=mDATANUM.get(position).toString().replace("회", "");
								mNums=mDATANUM.get(position).toString().replace("차", "");
								mNums=mDATANUM.get(position).toString().trim();

								// The URL is rebuilt from the active tab flag and the chosen
								// number, so the filter follows whichever tab is on.
								if(NetworkCheck.isonline(mContext)){
									if(tab1){
										Url="http://lotto-server.example/app/lotto/location1.php?num="+mNums;
									}
									else if(tab2){
										Url="http://lotto-server.example/app/lotto/location2.php?num="+mNums;
									}
									new View2().execute(Url);
								}
								else{
									Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
									setContentShown(true);
								}
							}
							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});
					}
				}

				// This request runs whether or not the spinner was filled, and it loads location1
				// without a num filter.
				if(NetworkCheck.isonline(mContext)){
					Url="http://lotto-server.example/app/lotto/location1.php";
					new View2().execute(Url);
				}
				else{
					Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
					setContentShown(true);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(mContext, R.string.error, Toast.LENGTH_SHORT).show();
			}catch(Exception e){
				Toast.makeText(mContext, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
	}


	/**
	 * Geocodes one address off the UI thread, then opens CustomMapActivity on the first match.
	 */
	class HttpJson extends AsyncTask<String, Integer, JSONObject>{
		String lat="";
		String lng="";

		Context context;
		String mTitle="";
		String mAddress="";

		/**
		 * The title and address are held only to be packed with the coordinates into
		 * ParcelableMapData.
		 */
		private HttpJson(Context context,String mTitle,String address) {
			this.context=context;
			this.mTitle=mTitle;
			this.mAddress=address;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONParser jsonParser = new JSONParser();
			JSONObject json = jsonParser.getJSONFromUrl(params[0]);
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			super.onPostExecute(json);
			try {
				// Only the first geocoding result is used; an empty results array throws
				// JSONException, which shows the error2 toast.
				JSONObject jo=json.getJSONArray("results").getJSONObject(0);
				lat=jo.getJSONObject("geometry").getJSONObject("location").getString("lat");
				lng=jo.getJSONObject("geometry").getJSONObject("location").getString("lng");
				Log.i("TEST", lat+"");
				Log.i("TEST", lng+"");
				Log.i("TEST", json+"");

				// The map screen opens only when both coordinate strings are non-empty.
				if(!lat.matches("") && !lng.matches("")){
					Intent intent=new Intent();
					intent.setClass(context, CustomMapActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Title, address, lat and lng all go to the map activity as one parcelable
					// under the "data" key.
					intent.putExtra("data", new ParcelableMapData(mTitle,mAddress,lat,lng));
					context.startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(mContext, R.string.error2, Toast.LENGTH_SHORT).show();
			}
		}
	}


}
