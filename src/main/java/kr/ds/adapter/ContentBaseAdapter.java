/*
 * Binds ContentHandler rows to recycled list item views. Each row shows a draw number, a date, six
 * numbers and a bonus number, and each number gets a colored background by its value range. A row
 * whose isClick flag is true is drawn highlighted, with white title text on colorPrimaryDark, and
 * any other row gets red text on white. getView inflates content_listview_item only when no
 * recycled view is given and keeps the looked-up child views in a ViewHolder tag. Later binds
 * reuse that holder, and every field is rewritten or cleared on each bind.
 */
package kr.ds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.ds.handler.ContentHandler;
import kr.ds.mylotto.R;

/**
 * mData is the caller's list held by reference, so changes to it appear after
 * notifyDataSetChanged.
 */
public class ContentBaseAdapter extends BaseAdapter {

    ArrayList<ContentHandler> mData;
    Context _Context;
    LayoutInflater mInflater;

    public ContentBaseAdapter(Context _Context, ArrayList<ContentHandler> mData) {
        this._Context = _Context;
        this.mData = mData;
        mInflater = LayoutInflater.from(_Context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index rather than the ContentHandler, so getItem yields an Integer equal to
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Parses num and maps it to one of five drawables, e.g. "15" gives num10_20 and "42" gives
     * num40_45. Anything at or below 10 gets num1_10, and anything above 45 leaves the background
     * unchanged. Non-numeric text throws NumberFormatException from Integer.parseInt.
     */
    public TextView setNumBackground(TextView t, String num) {
        int numInt = Integer.parseInt(num);
        if (numInt <= 10) {
            t.setBackgroundResource(R.drawable.num1_10);
        }else if (numInt > 10 && numInt <= 20) {
            t.setBackgroundResource(R.drawable.num10_20);
        }else if (numInt > 20 && numInt <= 30) {
            t.setBackgroundResource(R.drawable.num20_30);
        }else if (numInt > 30 && numInt <= 40) {
            t.setBackgroundResource(R.drawable.num30_40);
        }else if (numInt > 40 && numInt <= 45) {
            t.setBackgroundResource(R.drawable.num40_45);
        }
        return t;
    }

    /**
     * Sets colorPrimaryDark when check is true and white otherwise. check is a Boolean, so a null
     * value throws NullPointerException when it is unboxed in the if.
     */
    public LinearLayout setBgBackgroun(LinearLayout t, Boolean check) {
        if (check) {
            t.setBackgroundResource(R.color.colorPrimaryDark);
        }else {
            t.setBackgroundResource(R.color.white);
        }
        return t;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates with a null parent, and the setTag call below keeps the holder with the
            // view so findViewById runs only once per recycled view.
            convertView = mInflater.inflate(R.layout.content_listview_item, null);

            holder.textViewNum = (TextView) convertView.findViewById(R.id.textView_num);
            holder.textViewDate = (TextView) convertView.findViewById(R.id.textView_date);
            holder.textViewNum1 = (TextView) convertView.findViewById(R.id.textView_num1);
            holder.textViewNum2 = (TextView) convertView.findViewById(R.id.textView_num2);
            holder.textViewNum3 = (TextView) convertView.findViewById(R.id.textView_num3);
            holder.textViewNum4 = (TextView) convertView.findViewById(R.id.textView_num4);
            holder.textViewNum5 = (TextView) convertView.findViewById(R.id.textView_num5);
            holder.textViewNum6 = (TextView) convertView.findViewById(R.id.textView_num6);
            holder.textViewBonus_Num = (TextView) convertView.findViewById(R.id.textView_bonus_num);
            holder.linearLayoutBg = (LinearLayout) convertView.findViewById(R.id.linearLayout_bg);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the text colors and the background, so a recycled view never carries
        // the highlight of the row it showed before.
        if (mData.get(position).isClick()) {
            // getColor(int) is the older Resources call that takes no theme.
            holder.textViewNum.setTextColor(_Context.getResources().getColor(R.color.white));
            holder.textViewDate.setTextColor(_Context.getResources().getColor(R.color.white));
            holder.linearLayoutBg.setBackgroundResource(R.color.colorPrimaryDark);
        }else {
            holder.textViewNum.setTextColor(_Context.getResources().getColor(R.color.red));
            holder.textViewDate.setTextColor(_Context.getResources().getColor(R.color.red));
            holder.linearLayoutBg.setBackgroundResource(R.color.white);
        }

        // Each field is filled or cleared because recycled views keep old text. The trimmed value
        // must be non-empty, since matches("") is true only for the empty string.
        if (mData.get(position).getNum() != null) {
            if (!mData.get(position).getNum().toString().trim().matches("")) {
                // The suffix "회 차" is appended to the draw number.
                holder.textViewNum.setText(mData.get(position).getNum().toString() + "회 차");
            }else {
                holder.textViewNum.setText("");
            }
        }else {
            holder.textViewNum.setText("");
        }
        if (mData.get(position).getDate() != null) {
            if (!mData.get(position).getDate().toString().trim().matches("")) {
                holder.textViewDate.setText(mData.get(position).getDate().toString());
            }else {
                holder.textViewDate.setText("");
            }
        }else {
            holder.textViewDate.setText("");
        }
        if (mData.get(position).getNum1() != null) {
            if (!mData.get(position).getNum1().toString().trim().matches("")) {
                holder.textViewNum1.setText(mData.get(position).getNum1().toString());
                // The background is recolored only for non-blank values, and a cleared field keeps
                // its old background.
                setNumBackground(holder.textViewNum1, mData.get(position).getNum1().toString());
            }else {
                holder.textViewNum1.setText("");
            }
        }else {
            holder.textViewNum1.setText("");
        }
        if (mData.get(position).getNum2() != null) {
            if (!mData.get(position).getNum2().toString().trim().matches("")) {
                holder.textViewNum2.setText(mData.get(position).getNum2().toString());
                setNumBackground(holder.textViewNum2, mData.get(position).getNum2().toString());
            }else {
                holder.textViewNum2.setText("");
            }
        }else {
            holder.textViewNum2.setText("");
        }
        if (mData.get(position).getNum3() != null) {
            if (!mData.get(position).getNum3().toString().trim().matches("")) {
                holder.textViewNum3.setText(mData.get(position).getNum3().toString());
                setNumBackground(holder.textViewNum3, mData.get(position).getNum3().toString());
            }else {
                holder.textViewNum3.setText("");
            }
        }else {
            holder.textViewNum3.setText("");
        }
        if (mData.get(position).getNum4() != null) {
            if (!mData.get(position).getNum4().toString().trim().matches("")) {
                holder.textViewNum4.setText(mData.get(position).getNum4().toString());
                setNumBackground(holder.textViewNum4, mData.get(position).getNum4().toString());
            }else {
                holder.textViewNum4.setText("");
            }
        }else {
            holder.textViewNum4.setText("");
        }
        if (mData.get(position).getNum5() != null) {
            if (!mData.get(position).getNum5().toString().trim().matches("")) {
                holder.textViewNum5.setText(mData.get(position).getNum5().toString());
                setNumBackground(holder.textViewNum5, mData.get(position).getNum5().toString());
            }else {
                holder.textViewNum5.setText("");
            }
        }else {
            holder.textViewNum5.setText("");
        }
        if (mData.get(position).getNum6() != null) {
            if (!mData.get(position).getNum6().toString().trim().matches("")) {
                holder.textViewNum6.setText(mData.get(position).getNum6().toString());
                setNumBackground(holder.textViewNum6, mData.get(position).getNum6().toString());
            }else {
                holder.textViewNum6.setText("");
            }
        }else {
            holder.textViewNum6.setText("");
        }
        // The bonus number is handled like the six main numbers, including the range coloring from
        // setNumBackground.
        if (mData.get(position).getBonus_num() != null) {
            if (!mData.get(position).getBonus_num().toString().trim().matches("")) {
                holder.textViewBonus_Num.setText(mData.get(position).getBonus_num().toString());
                setNumBackground(holder.textViewBonus_Num, mData.get(position).getBonus_num().toString());
            }else {
                holder.textViewBonus_Num.setText("");
            }
        }else {
            holder.textViewBonus_Num.setText("");
        }

        return convertView;
    }

    /**
     * Holds one row's child views so rebinding skips findViewById.
     */
    class ViewHolder {
        TextView textViewNum;
        TextView textViewDate;
        TextView textViewNum1;
        TextView textViewNum2;
        TextView textViewNum3;
        TextView textViewNum4;
        TextView textViewNum5;
        TextView textViewNum6;
        TextView textViewBonus_Num;
        LinearLayout linearLayoutBg;
    }
}
