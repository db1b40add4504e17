/*
 * Builds menu rows in code. Each row is a LinearLayout holding one 18sp TextView with the
 * MenuHandler title, margined 20dp left, 10dp right and 5dp top and bottom. getView never reuses
 * convertView and creates a new row on every call.
 */
package kr.ds.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.ds.handler.MenuHandler;

public class MenuAdapter extends BaseAdapter {

    Context mContext;
    View mView;
    ArrayList<MenuHandler> mData;

    public MenuAdapter(Context c, ArrayList<MenuHandler> data) {
        mContext = c;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Items and ids are not exposed: getItem is always null and getItemId is always 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both branches build the same title row, so getTabGubun does not change the output.
        if (mData.get(position).getTabGubun() != 1) {
            // mView is overwritten on every call and only ever holds the last row built.
            mView = setLayout1(mData.get(position).getMenuTitle());
        }else {
            mView = setLayout1(mData.get(position).getMenuTitle());
        }
        return mView;
    }

    public LinearLayout setLayout1(String text) {
        LinearLayout mLinearLayout = new LinearLayout(mContext);

        TextView mTextView = new TextView(mContext);
        mTextView.setText(text);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Fully opaque ARGB text color.
        mTextView.setTextColor(0xff3c3c3c);
        LinearLayout.LayoutParams titleTextViewLayoutParams = customLayoutParams();
        mTextView.setLayoutParams(titleTextViewLayoutParams);

        mLinearLayout.addView(mTextView);

        return mLinearLayout;
    }

    /**
     * Converts dp to pixels for the current display density and truncates the result, e.g. 20dp at
     * density 2.0 gives 40px.
     */
    public int dipToInt(int num) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, num, mContext.getResources().getDisplayMetrics());
    }
    public int spToInt(int num) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, num, mContext.getResources().getDisplayMetrics());
    }

    //타이틀 레이아웃 세팅
    private LinearLayout.LayoutParams customLayoutParams() {
        // The layout is full width and wraps its content height, and the margins go through
        // dipToInt so they scale with density.
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.setMargins(dipToInt(20), dipToInt(5), dipToInt(10), dipToInt(5));
        return titleLayoutParams;
    }
}
