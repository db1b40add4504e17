/*
 * Sets up the toolbar, the navigation drawer and its menu list, then swaps a screen fragment into
 * content_frame for each chosen menu entry. Each entry's TabGubun equals its index in MENU, so a
 * tap calls setMenu with that index, which picks the fragment and titles the toolbar. The QR entry
 * instead starts QrActivity for a result, and onActivityResult opens the scanned text as a web
 * page. When no push token is stored, onCreate also asks the push service to register.
 */
package kr.ds.mylotto;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.zxing.client.android.Intents;

import java.util.ArrayList;

import kr.ds.adapter.MenuAdapter;
import kr.ds.config.Config;
import kr.ds.fragment.Fragment_1;
import kr.ds.fragment.Fragment_2;
import kr.ds.fragment.Fragment_3;
import kr.ds.fragment.Fragment_5;
import kr.ds.fragment.Fragment_6;
import kr.ds.fragment.Fragment_7;
import kr.ds.fragment.InfoFragment;
import kr.ds.handler.MenuHandler;
import kr.ds.parcelable.ParcelableWebUrl;
import kr.ds.utils.DsObjectUtils;

/**
 * Hosts the screens. The menu list in the drawer picks one; the QR entry starts the scanner
 * instead, and a scanned address opens in CustomWebViewActivity.
 */
public class MainActivity extends BaseActivity {

    /** Menu titles; an entry's TabGubun is its index here. */
    private static final String[] MENU = {"당첨번호", "번호별 통계", "당첨 판매점", "QR 당첨확인",
            "구간별 통계", "주간 랭킹", "나의 번호", "설정"};
    /**
     * Index of "QR 당첨확인" in MENU; setMenu sends this index to the scanner instead of a fragment.
     */
    private static final int MENU_QR = 3;
    /**
     * Request code that lets onActivityResult tell the scanner's answer apart from other results.
     */
    private static final int REQUEST_QR = 1;

    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private ListView mListViewMenu;
    private ArrayList<MenuHandler> mMenuData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(toggle);
        // syncState matches the toggle icon to the drawer's current open or closed state.
        toggle.syncState();

        mMenuData = new ArrayList<MenuHandler>();
        for (int i = 0; i < MENU.length; i++) {
            MenuHandler menu = new MenuHandler();
            menu.setMenuTitle(MENU[i]);
            // TabGubun is the index, so the click handler can look the tab back up by list
            // position.
            menu.setTabGubun(i);
            mMenuData.add(menu);
        }
        mListViewMenu = (ListView) findViewById(R.id.listView_menu);
        mListViewMenu.setAdapter(new MenuAdapter(this, mMenuData));
        mListViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerLayout.closeDrawers();
                setMenu(mMenuData.get(position).getTabGubun());
            }
        });

        // Shows the first screen only on a fresh start; after recreation the fragment manager
        // restores the previous fragment, and replacing it here would discard it.
        if (savedInstanceState == null) {
            setMenu(0);
        }
        initLotto();

        // Without a push token, ask the push service for one; its answer reaches
        // GcmBroadcastReceiver, which stores it.
        if (DsObjectUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(this).getString("token", ""))) {
            Intent register = new Intent("com.google.android.c2dm.intent.REGISTER");
            register.setPackage("com.google.android.gms");
            // The "app" extra carries a pending intent that the service uses to identify the
            // requesting package.
            register.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            register.putExtra("sender", Config.SENDER_ID);
            startService(register);
        }
    }

    /** Shows the screen of menu entry tab; the QR entry starts the scanner. */
    public void setMenu(int tab) {
        if (tab == MENU_QR) {
            // The scanner is asked directly: the library's IntentIntegrator needs the AndroidX
            // fragment classes, which this app doesn't carry.
            startActivityForResult(new Intent(this, QrActivity.class).setAction(Intents.Scan.ACTION), REQUEST_QR);
            return;
        }
        Fragment fragment;
        switch (tab) {
            case 1: fragment = new Fragment_2(); break;
            case 2: fragment = new Fragment_3(); break;
            case 4: fragment = new Fragment_5(); break;
            case 5: fragment = new Fragment_6(); break;
            case 6: fragment = new Fragment_7(); break;
            case 7: fragment = new InfoFragment(); break;
            // Tab 0 and any unlisted index fall to Fragment_1; index 3 never gets here because of
            // the return above.
            default: fragment = new Fragment_1(); break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        // The title comes from MENU[tab], so tab must be a valid MENU index; for example,
        // setMenu(5) shows Fragment_6 titled "주간 랭킹".
        getSupportActionBar().setTitle(MENU[tab]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_QR) {
            // A cancelled scan or missing data does nothing. Otherwise the scanned text becomes
            // the page address of a ParcelableWebUrl under the "data" extra that
            // CustomWebViewActivity reads.
            if (resultCode == RESULT_OK && data != null) {
                Intent intent = new Intent(this, CustomWebViewActivity.class);
                intent.putExtra("data", new ParcelableWebUrl(data.getStringExtra(Intents.Scan.RESULT)));
                startActivity(intent);
            }
        } else {
            // Other request codes go on to the base class's handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
