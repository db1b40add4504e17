/*
 * Settings screen with a push-notification checkbox, a developer panel shown only when
 * Config.isDev is set, and a row that opens the agreement page in a viewer through ACTION_VIEW.
 * When the activity is created, a non-empty stored "token" preference is sent with the device ID
 * and "Y" to a check endpoint. Tapping the checkbox sends "Y" or "N" to an update endpoint. In
 * every case the server's reply, not the tap, decides the final checkbox state.
 */
package kr.ds.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.ds.config.Config;
import kr.ds.dev.DevView;
import kr.ds.gcm.gcmHandler;
import kr.ds.mylotto.R;
import kr.ds.utils.DsObjectUtils;
import kr.ds.utils.UniqueID;

public class InfoFragment extends Fragment implements View.OnClickListener {

    private View mView;
    private Context mContext;

    private CheckBox mCheckBoxPush;

    private SharedPreferences sharedPreferences;
    private String regId;

    private TextView mTextViewVersion;

    private DevView mDevView;
    private TextView mTextViewStartMenu;

    private LinearLayout mLinearLayoutAgree;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Preferences are loaded here so onActivityCreated can read the token.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mView = inflater.inflate(R.layout.info, container, false);

        mDevView = (DevView) mView.findViewById(R.id.devView);

        // The developer panel only becomes visible here; otherwise it keeps the visibility from
        // the layout.
        if (Config.isDev)
            mDevView.setVisibility(View.VISIBLE);

        mCheckBoxPush = (CheckBox) mView.findViewById(R.id.checkBox_push);

        mCheckBoxPush.setOnClickListener(this);

        mTextViewVersion = (TextView) mView.findViewById(R.id.textView_version);

        mLinearLayoutAgree = (LinearLayout) mView.findViewById(R.id.linearLayout_agree);
        mLinearLayoutAgree.setOnClickListener(this);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An empty default means no stored token; then no request runs and the checkbox keeps its
        // layout state.
        regId = sharedPreferences.getString("token", "");
        DsObjectUtils.getInstance(mContext);

        if (!DsObjectUtils.isEmpty(regId)) {
            new regSendCheckTask().execute(UniqueID.getUniqueID(), regId, "Y", "http://lotto-api.example/app/lotto/gcm/gcm_send_check.php");
        }
    }

    /**
     * Sets the box's checked state to isCheck.
     */
    public void setBackgroundChecked(CheckBox checkBox, boolean isCheck) {
        if (!isCheck) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkBox_push:
                // isChecked already holds the state after the tap, so it picks whether "Y" or "N"
                // is sent.
                if (mCheckBoxPush.isChecked()) {
                    new regSendCheckTask().execute(UniqueID.getUniqueID(), regId, "Y", "http://lotto-api.example/app/lotto/gcm/gcm_send_update.php");
                    setBackgroundChecked(mCheckBoxPush, true);
                } else {
                    new regSendCheckTask().execute(UniqueID.getUniqueID(), regId, "N", "http://lotto-api.example/app/lotto/gcm/gcm_send_update.php");
                    setBackgroundChecked(mCheckBoxPush, false);
                }
                break;
            case R.id.linearLayout_agree:
                // The page address is built by joining three Config parts.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.URL + Config.URL_XML + Config.URL_AGREE)));
                break;
        }
    }

    /**
     * Takes the unique ID, the token, the "Y" or "N" flag and the endpoint address, in that order,
     * and passes them to gcmHandler.HttpPostData.
     */
    private class regSendCheckTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            gcmHandler mHandler = new gcmHandler();
            return mHandler.HttpPostData(strings[0], strings[1], strings[2], strings[3]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The trimmed reply must be exactly "Y" to check the box; any other reply, "N"
            // included, unchecks it.
            if (s.trim().matches("Y")) {
                setBackgroundChecked(mCheckBoxPush, true);
            } else {
                setBackgroundChecked(mCheckBoxPush, false);
            }
        }
    }


}
