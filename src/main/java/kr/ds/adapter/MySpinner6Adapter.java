/*
 * Spinner adapter over a list of strings that shows each entry as "최근 N 주차". The closed spinner
 * and the drop-down list use separate layouts and padding. It implements SpinnerAdapter directly
 * rather than extending BaseAdapter. Observer registration does nothing, so the spinner is never
 * told when mData changes.
 */
package kr.ds.adapter;

import android.app.Service;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MySpinner6Adapter implements SpinnerAdapter {

    private Context context;
    private ArrayList<String> mData;
    public MySpinner6Adapter(Context context, ArrayList<String> data){
        this.context = context;
        mData = data;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Only a new drop-down view gets inflated and painted white, and recycled views already
        // have that background. The text, color and padding are reapplied on every call.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, null);
            convertView.setBackgroundColor(Color.WHITE);
        }
        TextView v = (TextView)convertView;
        // mData.get(position).toString() throws NullPointerException if the list holds a null
        // entry.
        v.setText("최근 " + mData.get(position).toString() + " 주차");
        v.setTextColor(Color.BLACK);
        // 10dp padding on all sides, converted to pixels for the current density.
        v.setPadding(dipToInt(10), dipToInt(10), dipToInt(10), dipToInt(10));
        return convertView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem is always null and getItemId always 0, so callers must index mData themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh simple_spinner_item on every call instead of reusing convertView, with
        // tighter padding of 10dp horizontal and 3dp vertical.
        TextView v = (TextView)View.inflate(context, android.R.layout.simple_spinner_item, null);
        v.setTextColor(Color.BLACK);
        v.setText("최근 " + mData.get(position).toString() + " 주차");
        v.setPadding(dipToInt(10), dipToInt(3), dipToInt(10), dipToInt(3));
        return v;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type, index 0, for every position.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when mData has no entries.
        return false;
    }

    /**
     * Converts dp to pixels with TypedValue and truncates to int.
     */
    public int dipToInt(int num) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, num, context.getResources().getDisplayMetrics());
    }
}
