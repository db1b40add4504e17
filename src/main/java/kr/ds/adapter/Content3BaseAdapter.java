/*
 * Binds a list of Content3Handler rows to list items that show a title, an auto field and an
 * address as plain text. getView inflates content_listview3_item only when no recycled view is
 * offered, and caches the three TextViews in a ViewHolder stored as the view tag. It then sets
 * each text from the row at the given position.
 */
package kr.ds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kr.ds.handler.Content3Handler;
import kr.ds.mylotto.R;

public class Content3BaseAdapter extends BaseAdapter{

	Context _Context;
	LayoutInflater mInflater; 
	ArrayList<Content3Handler> mData;
	
	public Content3BaseAdapter(Context context, ArrayList<Content3Handler> data){
		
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
		// Returns the position, not the Content3Handler at that position.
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
		
		// Recycled views carry their holder in the tag, so inflation and findViewById happen only
		// for new views.
		if(convertView == null){
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.content_listview3_item, null);
			holder.textViewTitle = (TextView)view.findViewById(R.id.textView_title);						
			holder.textViewAuto = (TextView)view.findViewById(R.id.textView_auto);						
			holder.textViewAddress = (TextView)view.findViewById(R.id.textView_address);						

			view.setTag(holder);
		} else{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		
		// Each field is either set or cleared, because a recycled view still holds the previous
		// row's text; null, empty and whitespace-only values all clear it.
		if(mData.get(position).getTitle() != null && !(mData.get(position).getTitle().toString().trim().matches("")))
		{
			holder.textViewTitle.setText(mData.get(position).getTitle().toString());
		}
		else
		{
			holder.textViewTitle.setText("");
		}
		
		if(mData.get(position).getAuto() != null && !(mData.get(position).getAuto().toString().trim().matches("")))
		{
			holder.textViewAuto.setText(mData.get(position).getAuto().toString());
		}
		else
		{
			holder.textViewAuto.setText("");
		}
		
		if(mData.get(position).getAddress() != null && !(mData.get(position).getAddress().toString().trim().matches("")))
		{
			holder.textViewAddress.setText(mData.get(position).getAddress().toString());
		}
		else
		{
			holder.textViewAddress.setText("");
		}
		
		return view;
	}
	
	/**
	 * The three TextViews of one row, cached so that recycling skips repeated lookups.
	 */
	class ViewHolder {
	     TextView textViewTitle;
	     TextView textViewAuto;
	     TextView textViewAddress;
	}
}
