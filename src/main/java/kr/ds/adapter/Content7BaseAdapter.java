/*
 * Shows saved number sets as list rows and lets the user delete one through each row's delete
 * icon. Each row gets a draw number, a date and six numbers colored by range. getView inflates
 * content_listview7_item only when no recycled view is supplied and caches its child views in a
 * ViewHolder stored as the view's tag. The delete click reads the row index from the icon's tag
 * and checks BookMarkDB for exactly one matching row. On a match it deletes that row, removes the
 * item from mData and calls notifyDataSetChanged. mData is the caller's own list, so that removal
 * also shrinks the caller's list.
 */
package kr.ds.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.ds.custom.BookMarkDB;
import kr.ds.custom.StaticValue;
import kr.ds.handler.Content7Handler;
import kr.ds.mylotto.R;

/**
 * getCount reads mData live, so a delete that shrinks mData is reflected at the next
 * notifyDataSetChanged.
 */
public class Content7BaseAdapter extends BaseAdapter {

    ArrayList<Content7Handler> mData;
    Context _Context;
    LayoutInflater mInflater;

    public Content7BaseAdapter(Context _Context, ArrayList<Content7Handler> mData) {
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
        // Returns the index itself rather than the Content7Handler, so callers of getItem get back
        // an Integer equal to the position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Picks a background by parsing num as an int, for example "27" falls in 21–30 and gets
     * num20_30. Values of 10 or below, including 0 and negatives, get num1_10, and values above 45
     * set nothing. Text that is not an integer makes Integer.parseInt throw NumberFormatException.
     * The same TextView is returned for chaining.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, and convertView.setTag below keeps the holder with the
            // view so the findViewById lookups run once per recycled view.
            convertView = mInflater.inflate(R.layout.content_listview7_item, null);

            holder.textViewNum = (TextView) convertView.findViewById(R.id.textView_num);
            holder.textViewDate = (TextView) convertView.findViewById(R.id.textView_date);
            holder.textViewNum1 = (TextView) convertView.findViewById(R.id.textView_num1);
            holder.textViewNum2 = (TextView) convertView.findViewById(R.id.textView_num2);
            holder.textViewNum3 = (TextView) convertView.findViewById(R.id.textView_num3);
            holder.textViewNum4 = (TextView) convertView.findViewById(R.id.textView_num4);
            holder.textViewNum5 = (TextView) convertView.findViewById(R.id.textView_num5);
            holder.textViewNum6 = (TextView) convertView.findViewById(R.id.textView_num6);
            holder.imageViewDel = (ImageView) convertView.findViewById(R.id.imageView_del);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is set or explicitly blanked, because a recycled view would otherwise still
        // show the previous row's text. matches("") on the trimmed value is true only for an empty
        // string, so whitespace-only values are also shown as blank.
        if (mData.get(position).getNum() != null) {
            if (!mData.get(position).getNum().toString().trim().matches("")) {
                // The draw number is shown with the "회 차" suffix appended.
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
                // Coloring runs only for non-blank numbers, and a blanked field keeps whatever
                // background it had before.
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

        // The index travels in the icon's tag, and the listener reads it back in onClick instead
        // of capturing the position.
        holder.imageViewDel.setTag(position);
        holder.imageViewDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag holds a boxed Integer, and this cast unboxes it into a local that
                // shadows the getView parameter.
                int position = (int)v.getTag();
                BookMarkDB myDbHelper;
                myDbHelper= new BookMarkDB(_Context);
                myDbHelper.open();

                // Builds the lookup key by joining the six numbers with commas, e.g.
                // "3,11,25,30,41,45". A null number is concatenated as the text "null".
                String numSet = mData.get(position).getNum1() + "," + mData.get(position).getNum2() + "," + mData.get(position).getNum3()
                        + "," + mData.get(position).getNum4() + "," + mData.get(position).getNum5() + "," + mData.get(position).getNum6();

                Log.i("TEST", "" + numSet);

                // The draw number, the joined numbers and StaticValue.DB_TYPE_SELF together select
                // the bookmark rows to match.
                Cursor cursor = myDbHelper.BookMarkConfirm(mData.get(position).getNum(), numSet, StaticValue.DB_TYPE_SELF);
                Log.i("TEST", "" + cursor.getCount());
                // Deletes only when exactly one row matches. Zero or several matches leave both
                // the database and mData untouched.
                if (cursor.getCount() == 1) {
                    myDbHelper.deleteNote(mData.get(position).getNum(), numSet, StaticValue.DB_TYPE_SELF);
                    mData.remove(position);
                }
                // Cursor and helper are closed on both paths once the count has been read.
                cursor.close();
                myDbHelper.close();

                // Makes the ListView call getCount and getView again, so the rows after a removed
                // item shift up and get new index tags.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views so rebinding needs no further findViewById calls.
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
        ImageView imageViewDel;
    }
}
