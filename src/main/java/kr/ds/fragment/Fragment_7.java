/*
 * Shows the user's saved self-picked number sets in a list and lets them pick six numbers from a
 * 45-number grid to save under a chosen round. On start, the View1 task reads the self-type rows
 * from BookMarkDB into mData and binds them to the list. It then starts View2, which fetches JSON
 * holding a round count, builds the grid with NumSave and fills the spinner with rounds from that
 * count down to 1. Picks live in three places that must stay in step: the comma-terminated string
 * mCodes, the click flags in mDataCode and the views in mTextView, which share one index. The save
 * button sorts the six picks, checks the database for the same round and numbers, inserts them if
 * new and adds the entry to the list, newest first.
 */
package kr.ds.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import kr.ds.ObservableScrollView.ObservableListView;
import kr.ds.ObservableScrollView.ObservableScrollViewCallbacks;
import kr.ds.ObservableScrollView.ScrollState;
import kr.ds.adapter.Content7BaseAdapter;
import kr.ds.adapter.MySpinnerAdapter;
import kr.ds.custom.BookMarkDB;
import kr.ds.custom.ProgressFragment;
import kr.ds.custom.StaticValue;
import kr.ds.handler.Content7CodeHandler;
import kr.ds.handler.Content7Handler;
import kr.ds.mylotto.MainActivity;
import kr.ds.mylotto.R;
import kr.ds.utils.HttpHelper;
import kr.ds.utils.NetworkCheck;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_7 extends ProgressFragment implements View.OnClickListener,
        ObservableScrollViewCallbacks {
    private Context mContext;
    private View mView;
    private ObservableListView mListView;

    private LinearLayout mLinearLayoutNum;

    private Spinner mSpinnerNum;
    private MySpinnerAdapter mSpinnerAdapter;

    /**
     * total is the number of grid cells (numbers 1 to total) and col is the cells per row; row is
     * recomputed from these in NumSave.
     */
    private int total = 45;
    private int col = 7;
    private int row = 0;

    private LinearLayout mLine;
    private SlidingUpPanelLayout mSlidingUpPanelLayout;

    private Button mButtonSave;
    private Button mButtonReset;

    /**
     * Each picked number followed by a comma, in click order, e.g. "42,3,17," after three picks;
     * empty when nothing is picked.
     */
    private String mCodes = "";
    /**
     * Spinner labels, round numbers from highest to lowest, rebuilt by View2.
     */
    private ArrayList<String> mDATANUM = new ArrayList<String>();
    private String Url = "";

    private BookMarkDB mBookMarkDB;
    private Cursor mCursor;
    /**
     * Round label last chosen in the spinner; it is the round key for the duplicate check and the
     * insert on save, and stays empty until a selection arrives.
     */
    private String mNums = "";

    /**
     * Backs the list adapter; View1 replaces it with rows from the database and the save button
     * appends to it.
     */
    private ArrayList<Content7Handler> mData;
    private Content7Handler mContent7Handler;
    private Content7BaseAdapter mContent7BaseAdapter;

    /**
     * mDataCode and mTextView are built together in NumSave with the same length, so index i in
     * both refers to number i+1.
     */
    private ArrayList<Content7CodeHandler> mDataCode;
    private Content7CodeHandler mContent7CodeHandler;
    private TextView[] mTextView = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the database, the dynamically built views and the toasts.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned view comes from super.onCreateView, and mView is
        // handed over later through setContentView in onActivityCreated.
        mView = inflater.inflate(R.layout.content7, null);
        mListView = (ObservableListView) mView.findViewById(R.id.listview);
        mListView.setScrollViewCallbacks(this);

        mLinearLayoutNum = (LinearLayout) mView.findViewById(R.id.linearLayout_num);

        mSpinnerNum = (Spinner) mView.findViewById(R.id.spinner_num);
        mSpinnerNum.setPrompt("회차를 선택하세요.");

        mLine = (LinearLayout) mView.findViewById(R.id.linearLayout_line);
        mSlidingUpPanelLayout = (SlidingUpPanelLayout) mView.findViewById(R.id.sliding_layout);
        // Only the mLine strip acts as the drag handle of the sliding panel.
        mSlidingUpPanelLayout.setDragView(mLine);

        mButtonSave = (Button) mView.findViewById(R.id.button_save);
        mButtonSave.setOnClickListener(this);

        mButtonReset = (Button) mView.findViewById(R.id.button_reset);
        mButtonReset.setOnClickListener(this);

        // Created once here; View1 and the save button open and close connections around each use.
        mBookMarkDB = new BookMarkDB(mContext);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(mView);
        // Content stays hidden while loading; when offline nothing is loaded and the empty content
        // is shown at once.
        setContentShown(false);

        if (NetworkCheck.isonline(mContext)) {
            new View1().execute();
        } else {
            Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
            setContentShown(true);
        }

    }

    /**
     * Loads saved entries off the UI thread, then chains into View2 from onPostExecute.
     */
    class View1 extends AsyncTask<Integer, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setContentShown(false);
        }

        @Override
        protected String doInBackground(Integer... integers) {

            // A fresh list on every run, so rows from an earlier load are not kept.
            mData = new ArrayList<Content7Handler>();

            mBookMarkDB.open();

            // Columns are read by position: 1 is the round, 2 the comma-separated numbers, 3 the
            // date.
            mCursor = mBookMarkDB.fetchAllForType(StaticValue.DB_TYPE_SELF);
            Log.i("TEST", "" + mCursor.getCount());
            while (mCursor.moveToNext()) {
                mData.add(new Content7Handler());
                if (mData.size() > 0) {
                    mContent7Handler = mData.get(mData.size() - 1);
                    mContent7Handler.setNum(mCursor.getString(1));
                    // The first six comma-separated parts go to setNum1 to setNum6 in order; e.g.
                    // "3,11,17,25,38,42" sets Num1 to "3" and Num6 to "42". Extra parts are
                    // ignored and missing ones leave the later setters uncalled.
                    for (int k = 0; k < mCursor.getString(2).split(",").length; k++) {
                        if (k == 0) {
                            mContent7Handler.setNum1(mCursor.getString(2).split(",")[k]);
                        } else if (k == 1) {
                            mContent7Handler.setNum2(mCursor.getString(2).split(",")[k]);
                        } else if (k == 2) {
                            mContent7Handler.setNum3(mCursor.getString(2).split(",")[k]);
                        } else if (k == 3) {
                            mContent7Handler.setNum4(mCursor.getString(2).split(",")[k]);
                        } else if (k == 4) {
                            mContent7Handler.setNum5(mCursor.getString(2).split(",")[k]);
                        } else if (k == 5) {
                            mContent7Handler.setNum6(mCursor.getString(2).split(",")[k]);
                        }
                    }
                    mContent7Handler.setDate(mCursor.getString(3));
                }
            }

            // Cursor and database are closed before returning, so onPostExecute only works with
            // the filled mData.
            mCursor.close();

            mBookMarkDB.close();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The adapter is created on the UI thread over mData; the save button later mutates
            // this same list and calls notifyDataSetChanged.
            mContent7BaseAdapter = new Content7BaseAdapter(mContext, mData);
            mListView.setAdapter(mContent7BaseAdapter);

            // The round list is fetched only after the saved entries are shown.
            if (NetworkCheck.isonline(mContext)) {
                Url = "http://lotto-api.example/app/lotto/num+1.php";
                new View2().execute(Url);
            } else {
                Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
                setContentShown(true);
            }
            setContentShown(true);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Fetches the latest round count, builds the number grid and fills the round spinner.
     */
    class View2 extends AsyncTask<String, Integer, JSONObject> {
        private JSONObject jObj = null;
        private int mNum = 0;
        private String mResult = "";

        @Override
        protected void onPreExecute() {
        }


        @Override
        protected JSONObject doInBackground(String... strings) {
            try {
                // Any request or parse failure is only logged, leaving jObj null for onPostExecute
                // to handle.
                String jsonOut = HttpHelper.getHttpContent(mContext, strings[0]);
                jObj = new JSONObject(jsonOut);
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
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                // NumSave runs before the response is read, so the grid appears even when the
                // request or parsing failed; a null jsonObject then throws and the catches below
                // show the error.
                NumSave();

                // Expects the keys NUM and RESULT; e.g. NUM 5 with RESULT "SUCCESS" gives the
                // spinner labels "5", "4", "3", "2", "1". A NUM of 0 leaves the spinner untouched.
                mNum = jsonObject.getInt("NUM");
                mResult = jsonObject.getString("RESULT");

                if (mNum != 0) {
                    // matches needs the whole trimmed text to equal the pattern, so only exactly
                    // "SUCCESS" passes.
                    if (mResult.trim().matches("SUCCESS")) {
                        // Cleared first so a second response does not append a second run of
                        // rounds.
                        mDATANUM.clear();
                        for (int k = mNum; k >= 1; k--) {
                            mDATANUM.add(String.valueOf(k));
                        }
                        if (mDATANUM != null && mDATANUM.size() > 0) {
                            mSpinnerAdapter = new MySpinnerAdapter(mContext, mDATANUM);
                            mSpinnerNum.setAdapter(mSpinnerAdapter);

                            // The listener records the chosen round label in mNums, which the save
                            // button uses as the round key.
                            mSpinnerNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                    mNums = mDATANUM.get(position).toString().replace("회", "");
                                    mNums = mDATANUM.get(position).toString().replace("차", "");
                                    mNums = mDATANUM.get(position).toString().trim();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }

                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(mContext, R.string.error, Toast.LENGTH_SHORT).show();
            } catch (Exception p) {
                Toast.makeText(mContext, R.string.error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Unpicks every number: it empties mCodes, clears the flags and restores the default
     * background. It does nothing before the first grid is built, because mDataCode is still null
     * then.
     */
    private void NumClear() {
        if (null != mDataCode) {
            mCodes = "";
            for (int i = 0; i < mDataCode.size(); i++) {
                mDataCode.get(i).setClick(false);
                mTextView[i].setBackgroundResource(R.drawable.num);
            }
        }
    }

    private void NumSave() {
        // The new grid starts with nothing picked, so no earlier pick stays in mCodes.
        mCodes = "";
        mDataCode = new ArrayList<Content7CodeHandler>();

        // Model entries hold the numbers "1" to "45" with no pick.
        for (int k = 0; k < total; k++) {
            mDataCode.add(new Content7CodeHandler());
            mContent7CodeHandler = mDataCode.get(mDataCode.size() - 1);
            mContent7CodeHandler.setNum(String.valueOf(k + 1));
            mContent7CodeHandler.setClick(false);
        }

        LinearLayout lila0 = new LinearLayout(mContext);
        lila0.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp_lila0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lila0.setLayoutParams(lp_lila0);

        TableLayout mTableLayout = new TableLayout(mContext);

        TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        mTableLayout.setStretchAllColumns(true);
        mTableLayout.setLayoutParams(tableRowParams);
        // The weight sum equals the column count, so each of the col cells gets an equal share of
        // the row.
        mTableLayout.setWeightSum(col);

        LinearLayout[] pGroup = new LinearLayout[mDataCode.size()];
        mTextView = new TextView[pGroup.length];

        // Ceiling division: 45 cells over 7 columns gives 6 full rows plus one more, so 7 rows,
        // the last holding 43, 44 and 45.
        row = (mDataCode.size() % col == 0) ? (mDataCode.size() / col) : ((mDataCode.size() / col) + 1);

        for (int k = 0; k < row; k++) {
            TableRow tableRow = new TableRow(mContext);
            tableRow.setGravity(Gravity.LEFT);
            TableRow.LayoutParams tableRowParams2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
            tableRow.setLayoutParams(tableRowParams2);

            for (int j = 0; j < col; j++) {
                // Slots past the last number are skipped, so the final row is short instead of
                // padded.
                if (((col * k) + j) < pGroup.length) {
                    pGroup[(col * k) + j] = new LinearLayout(mContext);
                    pGroup[(col * k) + j].setGravity(Gravity.CENTER);
                    pGroup[(col * k) + j].setPadding(0, dipToInt(7), 0, dipToInt(7));

                    mTextView[(col * k) + j] = new TextView(mContext);
                    mTextView[(col * k) + j].setText(mDataCode.get((col * k) + j).getNum());
                    mTextView[(col * k) + j].setTextColor(Color.WHITE);
                    mTextView[(col * k) + j].setBackgroundResource(R.drawable.num);
                    mTextView[(col * k) + j].setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    mTextView[(col * k) + j].setGravity(Gravity.CENTER);
                    mTextView[(col * k) + j].setTypeface(null, Typeface.BOLD);
                    // The tag carries the shared index so the click handler finds the matching
                    // model entry and view.
                    mTextView[(col * k) + j].setTag((col * k) + j);

                    mTextView[(col * k) + j].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ht is the index, so the number shown is ht+1.
                            int ht = (Integer) view.getTag();
                            if (mDataCode.get(ht).isClick()) {
                                mTextView[ht].setBackgroundResource(R.drawable.num);
                                // match the whole entry so that e.g. "1," does not hit "11,"
                                mCodes = ("," + mCodes).replace("," + mDataCode.get(ht).getNum().toString() + ",", ",").substring(1);
                                mDataCode.get(ht).setClick(false);
                            } else {
                                // String.split drops trailing empty strings, so "" and "3," both
                                // give length 1, and five picks give 5. A sixth pick is allowed
                                // and a seventh is refused, which caps picks at six.
                                if (mCodes.split(",").length < 6) {
                                    // The colour is chosen by index band: ht 0 to 9 are numbers 1
                                    // to 10, 10 to 19 are 11 to 20, and ht 40 to 44 are numbers 41
                                    // to 45.
                                    if (ht < 10) {
                                        mTextView[ht].setBackgroundResource(R.drawable.num1_10);
                                    } else if (ht >= 10 && ht < 20) {
                                        mTextView[ht].setBackgroundResource(R.drawable.num10_20);
                                    } else if (ht >= 20 && ht < 30) {
                                        mTextView[ht].setBackgroundResource(R.drawable.num20_30);
                                    } else if (ht >= 30 && ht < 40) {
                                        mTextView[ht].setBackgroundResource(R.drawable.num30_40);
                                    } else if (ht >= 40 && ht < 45) {
                                        mTextView[ht].setBackgroundResource(R.drawable.num40_45);
                                    }
                                    // The number is appended with a trailing comma in click order;
                                    // unpicking removes it by the whole-entry match above.
                                    mCodes = mCodes + mDataCode.get(ht).getNum().toString() + ",";
                                    mDataCode.get(ht).setClick(true);
                                }
                            }
                        }
                    });
                    pGroup[(col * k) + j].addView(mTextView[(col * k) + j]);
                    tableRow.addView(pGroup[(col * k) + j]);
                }

            }
            mTableLayout.addView(tableRow);
        }
        lila0.addView(mTableLayout);
        // The grid is appended to the container each time NumSave runs.
        mLinearLayoutNum.addView(lila0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_reset:
                NumClear();
                break;
            case R.id.button_save:
                // Six picks give a split length of 6 under the trailing-empty rule; any other
                // count shows the error1 toast.
                if (mCodes.split(",").length == 6) {
                    // Drops the trailing comma, e.g. "42,3,17,25,11,38," becomes
                    // "42,3,17,25,11,38".
                    String get = mCodes.substring(0, mCodes.length() - 1);

                    String[] getNums = get.split(",");
                    ArrayList<Integer> NumList = new ArrayList<Integer>();
                    for (int i = 0; i < getNums.length; i++) {
                        int jI = Integer.parseInt(getNums[i]);
                        NumList.add(jI);
                    }
                    // Sorting is numeric, so 3 comes before 11; the example gives
                    // "3,11,17,25,38,42" after the join below.
                    Collections.sort(NumList, new NoAscCompare());

                    String nums = "";

                    // Rejoined with commas between numbers and none at the end, the same form that
                    // View1 splits when loading.
                    for (int o = 0; o < NumList.size(); o++) {
                        if (o == NumList.size() - 1) {
                            nums = nums + NumList.get(o).toString();
                        } else {
                            nums = nums + NumList.get(o).toString() + ",";
                        }
                    }
                    Log.i("TEST", nums + "");
                    BookMarkDB db = new BookMarkDB(mContext);
                    db.open();
                    // The same round, numbers and type count as a duplicate; a duplicate is
                    // neither inserted nor shown again, and no toast appears.
                    Cursor cur = db.BookMarkConfirm(mNums, nums, StaticValue.DB_TYPE_SELF);
                    if (cur.getCount() == 0) {
                        db.createNote(mNums, nums, StaticValue.DB_TYPE_SELF);
                        // The new list entry mirrors the inserted row, so the list updates without
                        // reading the database again; its date comes from db.getDateTime.
                        mData.add(new Content7Handler());
                        if (mData.size() > 0) {
                            mContent7Handler = mData.get(mData.size() - 1);
                            mContent7Handler.setNum(mNums);
                            for (int p = 0; p < nums.split(",").length; p++) {
                                if (p == 0) {
                                    mContent7Handler.setNum1(nums.split(",")[p]);
                                } else if (p == 1) {
                                    mContent7Handler.setNum2(nums.split(",")[p]);
                                } else if (p == 2) {
                                    mContent7Handler.setNum3(nums.split(",")[p]);
                                } else if (p == 3) {
                                    mContent7Handler.setNum4(nums.split(",")[p]);
                                } else if (p == 4) {
                                    mContent7Handler.setNum5(nums.split(",")[p]);
                                } else if (p == 5) {
                                    mContent7Handler.setNum6(nums.split(",")[p]);
                                }
                            }
                            mContent7Handler.setDate(db.getDateTime());

                            // The list is ordered newest first by comparing date values, so the
                            // new entry moves to its place by date.
                            Collections.sort(mData, new DateDescCompare());
                            mContent7BaseAdapter.notifyDataSetChanged();
                        }
                        Toast.makeText(mContext, "번호 저장 되었습니다.", Toast.LENGTH_SHORT).show();
                    }
                    cur.close();
                    db.close();
                } else {
                    Toast.makeText(mContext, R.string.error1, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public int dipToInt(int dipValue) {
        // Converts dp to pixels for the current display and truncates; e.g. 7 dp at a density of
        // 2.0 gives 14 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getResources().getDisplayMetrics());
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // getActivity returns null when the fragment is detached, so the action bar is left alone
        // then.
        MainActivity mMainActivity = (MainActivity) getActivity();
        if (mMainActivity == null) {
            return;
        }
        ActionBar ab = mMainActivity.getSupportActionBar();
        // Scrolling up hides the action bar and scrolling down shows it; any other state leaves it
        // unchanged.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Content is marked as shown when the view is torn down.
        setContentShown(true);
    }

    /**
     * Orders entries newest first by reversing the natural order of their dates.
     */
    class DateDescCompare implements Comparator<Content7Handler> {
        @Override
        public int compare(Content7Handler item1, Content7Handler item2) {
            return item2.getDate().compareTo(item1.getDate());
        }
    }

    /**
     * Orders entries oldest first by the natural order of their dates.
     */
    class DateAscCompare implements Comparator<Content7Handler> {
        @Override
        public int compare(Content7Handler item1, Content7Handler item2) {
            return item1.getDate().compareTo(item2.getDate());
        }
    }


    /**
     * Ascending integer order that returns exactly -1, 0 or 1.
     */
    class NoAscCompare implements Comparator<Integer> {
        @Override
        public int compare(Integer item1, Integer item2) {
            int compInt = 0;
            if (item1.intValue() < item2.intValue()) {
                compInt = -1;
            } else if (item1.intValue() > item2.intValue()) {
                compInt = 1;
            } else {
                compInt = 0;
            }
            return compInt;
        }
    }
}
