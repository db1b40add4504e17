/*
 * Binds a list of Content6Handler rows to list items with a label, a total and a percentage bar,
 * reusing content_listview6_item views through a ViewHolder kept as the view tag. The label shown
 * in textViewNum is the row's title. The row's number is not displayed, but it picks the bar
 * colour through setProgressBackground and its five buckets up to 45. The percent alone sets the
 * bar's fill on a 0–100 scale.
 */
package kr.ds.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import kr.ds.handler.Content6Handler;
import kr.ds.mylotto.R;

public class Content6BaseAdapter extends BaseAdapter{

	Context _Context;
	LayoutInflater mInflater; 
	ArrayList<Content6Handler> mData;
	
	public Content6BaseAdapter(Context context, ArrayList<Content6Handler> data){
		
		this._Context = context;
		this.mData = data;
		mInflater = LayoutInflater.from(_Context);
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Content6Handler, so the row object has to be read from the
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		View view;
		
		// With no recycled view, a new item is inflated and its widgets are cached in a holder;
		// otherwise the holder comes from the view's tag.
		if(convertView == null){
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.content_listview6_item, null);
			holder.textViewNum = (TextView)view.findViewById(R.id.textView_num);
			holder.textViewTotal = (TextView)view.findViewById(R.id.textView_total);
			holder.progressBar = (ProgressBar)view.findViewById(R.id.progressBar);

			view.setTag(holder);
		} else{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		
		// The title goes into the widget named textViewNum. A null, empty or whitespace-only title
		// clears it, so a recycled row does not keep old text.
		if(mData.get(position).getTitle() != null && !(mData.get(position).getTitle().toString().trim().matches("")))
		{
			holder.textViewNum.setText(mData.get(position).getTitle().toString());
		}
		else
		{
			holder.textViewNum.setText("");
		}
		
		if(mData.get(position).getTotal() != null && !(mData.get(position).getTotal().toString().trim().matches("")))
		{
			holder.textViewTotal.setText(mData.get(position).getTotal().toString());
		}
		else
		{
			holder.textViewTotal.setText("");
		}
		
		if(mData.get(position).getPersent() != null && !(mData.get(position).getPersent().toString().trim().matches("")))
		{
			// The max is 100, so for example "60" fills 60 of 100 steps; a non-integer percent
			// makes Integer.parseInt throw NumberFormatException.
			holder.progressBar.setMax(100);
			holder.progressBar.setProgress(Integer.parseInt(mData.get(position).getPersent()));						
			// The colour bucket comes from getNum, which is not displayed; a row without a number
			// keeps the bar's current colour.
			if(mData.get(position).getNum() != null && !(mData.get(position).getNum().toString().trim().matches("")))
			{
				setProgressBackground(holder.progressBar, mData.get(position).getNum().toString());
			}
		}
		else
		{
			// Resets the fill when there is no percent; the bar's colour is left as it was.
			holder.progressBar.setProgress(0);
		}
		
		return view;
	}

	/**
	 * Maps the parsed number to one of five drawables. For example, "15" fails n <= 10, then
	 * passes 10 < n <= 20 and gets num10_20. Values at or below 10 fall into the first bucket, and
	 * values above 45 leave the background unchanged.
	 */
	public TextView setNumBackground(TextView textView, String num)
	{
		int n = Integer.parseInt(num);		
		if(n <= 10) // 1 ~ 10
		{
			textView.setBackgroundResource(R.drawable.num1_10);
		}
		else if(n > 10 && n <= 20) // 11 ~ 20
		{
			textView.setBackgroundResource(R.drawable.num10_20);
		}
		else if(n > 20 && n <= 30) // 21 ~ 30
		{
			textView.setBackgroundResource(R.drawable.num20_30);
		}
		else if(n > 30 && n <= 40) // 31 ~ 40
		{
			textView.setBackgroundResource(R.drawable.num30_40);
		}
		else if(n > 40 && n <= 45) // 41 ~ 45
		{
			textView.setBackgroundResource(R.drawable.num40_45);
		}
		
		return textView;
	}
	
	/**
	 * Tints the progress drawable with SRC_IN, so its shape stays and its colour is replaced. For
	 * example, "8" takes the first bucket. Numbers above 45 set no filter, so the bar keeps any
	 * earlier tint.
	 */
	public ProgressBar setProgressBackground(ProgressBar progressBar, String num)
	{
		int n = Integer.parseInt(num);		
		if(n <= 10) // 1 ~ 10			
		{
			progressBar.getProgressDrawable().setColorFilter(0xFFFDC43C, PorterDuff.Mode.SRC_IN);
		}
		else if(n > 10 && n <= 20) // 11 ~ 20
		{
			progressBar.getProgressDrawable().setColorFilter(0xFF8CC6E7, PorterDuff.Mode.SRC_IN);
		}
		else if(n > 20 && n <= 30) // 21 ~ 30
		{
			progressBar.getProgressDrawable().setColorFilter(0xFFF18D80, PorterDuff.Mode.SRC_IN);
		}
		else if(n > 30 && n <= 40) // 31 ~ 40
		{
			progressBar.getProgressDrawable().setColorFilter(0xFFA7A2DE, PorterDuff.Mode.SRC_IN);
		}
		else if(n > 40 && n <= 45) // 41 ~ 45
		{
			progressBar.getProgressDrawable().setColorFilter(0xFF6BCE9E, PorterDuff.Mode.SRC_IN);
		}
		
		return progressBar;
	}
	
	/**
	 * Holds one row's widgets; textViewNum shows the title in this adapter.
	 */
	class ViewHolder {
	     TextView textViewNum;
	     TextView textViewTotal;
	     ProgressBar progressBar;
	}

}
