/*
 * Draws a pie chart of five number-band counts for a start-to-end span. At startup View1 reads NUM
 * from num.php, shows 1 and NUM as the bounds, and starts View2. View2 requests event2.php with
 * those bounds and reads fields A to E. It replaces the chart in the container. Tapping a bound
 * opens AlertDialogFragment with the limit mMax, a START or END type and the last position.
 * Result, the ResultListner callback, stores the chosen bound and position and calls Update, which
 * reruns View2. mStart, mEnd and mMax are the state these paths share.
 */
package kr.ds.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handstudio.android.hzgrapherlib.animation.GraphAnimation;
import com.handstudio.android.hzgrapherlib.graphview.CircleGraphView;
import com.handstudio.android.hzgrapherlib.vo.GraphNameBox;
import com.handstudio.android.hzgrapherlib.vo.circlegraph.CircleGraph;
import com.handstudio.android.hzgrapherlib.vo.circlegraph.CircleGraphVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kr.ds.custom.ProgressFragment;
import kr.ds.listner.ResultListner;
import kr.ds.mylotto.R;
import kr.ds.utils.HttpHelper;
import kr.ds.utils.NetworkCheck;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_5 extends ProgressFragment implements View.OnClickListener,ResultListner {

	private Context mContext;
	private View mView;
	private String Url="";
	private CircleGraphView mCircleGraphView;
	private TextView mTextViewStartNum,mTextViewEndNum;
	private LinearLayout mLinearLayoutGraphView;

	private AlertDialogFragment mAlertDialogFragment;
	/**
	 * Bounds kept as strings for the query. mStart starts at 1, mEnd and mMax take NUM from View1,
	 * and mMax is the limit passed to the dialog.
	 */
	private String mStart="1";
	private String mEnd="1";
	private String mMax="1";
	/**
	 * Passed to the dialog as its type and matched again in Result to know which end changed.
	 */
	private final int START=0;
	private final int END=1;
	/**
	 * Positions last reported through Result, handed back to the dialog when it reopens for the
	 * same bound.
	 */
	private int alertStartPostion=0;
	private int alertEndPostion=0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext=getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView=inflater.inflate(R.layout.content_listview5,null);

		mTextViewStartNum=(TextView)mView.findViewById(R.id.textViewStartNum);
		mTextViewStartNum.setOnClickListener(this);
		mTextViewEndNum=(TextView)mView.findViewById(R.id.textViewEndNum);
		mTextViewEndNum.setOnClickListener(this);
		mLinearLayoutGraphView=(LinearLayout)mView.findViewById(R.id.linearLayoutGraphView);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setContentView(mView);
		setContentShown(false);
		// NUM must be known first, since the chart request uses it as the end bound.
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
	 * Only positive counts get a slice; for example, A=4 and B=0 yields a chart with no 11-20
	 * slice.
	 */
	private CircleGraphVO makeCircleGraphAllSetting(float A,float B,float C,float D,float E) {
		List<CircleGraph> list = new ArrayList<CircleGraph>();
		if(A>0) list.add(new CircleGraph("1-10번", Color.parseColor("#fdc43c"), A));
		if(B>0)list.add(new CircleGraph("11-20번", Color.parseColor("#8cc6e7"), B));
		if(C>0)list.add(new CircleGraph("21-30번", Color.parseColor("#f18d80"), C));
		if(D>0)list.add(new CircleGraph("31-40번", Color.parseColor("#a7a2de"), D));
		if(E>0)list.add(new CircleGraph("41-45번", Color.parseColor("#6bce9e"), E));


		CircleGraphVO mCircleGraphVO = new CircleGraphVO(100, 100, 100, 100, 10, 100, 130, list);
		mCircleGraphVO.setLineColor(Color.WHITE);
		mCircleGraphVO.setTextColor(Color.WHITE);
		mCircleGraphVO.setTextSize(40);
		mCircleGraphVO.setCenterX(0);
		mCircleGraphVO.setCenterY(0);
		mCircleGraphVO.setAnimation(new GraphAnimation(1, 1000));
		// 차트모양 : 파이 / 도넛
		mCircleGraphVO.setPieChart(true);

		GraphNameBox mGraphNameBox=new GraphNameBox();
		mGraphNameBox.setNameboxTextSize(45);
		mGraphNameBox.setNameboxColor(0xffe0e0e0);
		mGraphNameBox.setNameboxMarginTop(25);
		mGraphNameBox.setNameboxMarginRight(25);
		mCircleGraphVO.setGraphNameBox(mGraphNameBox);

		return mCircleGraphVO;
	}

	/**
	 * Clears the graph container, but only once a graph view has been created.
	 */
	public void setClickChange(){
		if(mCircleGraphView!=null){
			mLinearLayoutGraphView.removeAllViews();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		setContentShown(true);
	}




	/**
	 * Fetches the five band counts for the current span and redraws the chart.
	 */
	class View2 extends AsyncTask<String, Integer, JSONObject> {
		/**
		 * Starts as an empty object, so after a failed request getString("A") throws and the error
		 * toast replaces the chart.
		 */
		private JSONObject jObj=new JSONObject();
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
				
				// The old chart is removed before parsing, so on failure the container stays
				// empty.
				if(mLinearLayoutGraphView!=null){
					mLinearLayoutGraphView.removeAllViews();
				}
				setContentShown(true);
				String A=jObj.getString("A");
				String B=jObj.getString("B");
				String C=jObj.getString("C");
				String D=jObj.getString("D");
				String E=jObj.getString("E");

				CircleGraphVO mCircleGraphVO=makeCircleGraphAllSetting(Float.parseFloat(A), Float.parseFloat(B), Float.parseFloat(C), Float.parseFloat(D), Float.parseFloat(E));
				mCircleGraphView=new CircleGraphView(mContext, mCircleGraphVO);
				mLinearLayoutGraphView.addView(mCircleGraphView);
				
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(mContext, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewStartNum:
			// The target-fragment link gives the dialog a reference back to this fragment.
			mAlertDialogFragment = new AlertDialogFragment(Integer.parseInt(mMax),START,alertStartPostion);
			mAlertDialogFragment.setTargetFragment(this, 0);
			mAlertDialogFragment.show(getActivity().getSupportFragmentManager(), "dialog");
			break;
		case R.id.textViewEndNum:
			mAlertDialogFragment = new AlertDialogFragment(Integer.parseInt(mMax),END,alertEndPostion);
			mAlertDialogFragment.setTargetFragment(this, 0);
			mAlertDialogFragment.show(getActivity().getSupportFragmentManager(), "dialog");
			break;
		}
	}


	/**
	 * Reads NUM and RESULT, shows the initial span, then requests its chart.
	 */
	class View1 extends AsyncTask<String, Integer, JSONObject> {
		private JSONObject jObj=new JSONObject();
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
				mEnd=jObj.getString("NUM");
				// mMax keeps NUM as the dialog limit even after Result changes mEnd.
				mMax=mEnd;
				mResult=jObj.getString("RESULT");
				if(mEnd!=null && !mEnd.matches("")){
					mTextViewStartNum.setText(mStart);
					mTextViewEndNum.setText(mEnd);

					if(NetworkCheck.isonline(mContext)){
						// Example: with NUM=900 and mStart at 1, this requests
						// start_num=1&end_num=900.
						Url="http://lotto-server.example/app/lotto/event2.php?start_num="+mStart+"&end_num="+mEnd;
						new View2().execute(Url);
					}
					else{
						Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
						setContentShown(true);
					}
				}
				else{
					Toast.makeText(mContext, R.string.error, Toast.LENGTH_SHORT).show();
					setContentShown(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(mContext, R.string.error, Toast.LENGTH_SHORT).show();
				setContentShown(true);
			}
		}
	}



	/**
	 * Hides the content while the request runs; View2's onPostExecute shows it again.
	 */
	private void Update(){
		setContentShown(false);
		if(NetworkCheck.isonline(mContext)){
			Url="http://lotto-server.example/app/lotto/event2.php?start_num="+mStart+"&end_num="+mEnd;
			new View2().execute(Url);
		}
		else{
			Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
			setContentShown(true);
		}
	}

	@Override
	public void Result(String num, int type,int position) {
		if(type==START){
			alertStartPostion=position;
			mStart=num;
			mTextViewStartNum.setText(mStart);
			Update();
		}
		else{
			alertEndPostion=position;
			mEnd=num;
			mTextViewEndNum.setText(mEnd);
			Update();
		}
	}






}
