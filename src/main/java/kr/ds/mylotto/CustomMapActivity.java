/*
 * Shows one place, received as a ParcelableMapData under the "data" key, as a single marker on a
 * Google map. onCreate reads the name, address and coordinates from saved state or from the
 * launching intent and sets the toolbar title. When Google Play services are available, it adds a
 * map fragment and requests the map asynchronously. onMapReady centres the camera at zoom 15,
 * calls MyPicker to build the marker list, info window and marker-to-index table, and sets an
 * info-window click that opens a Naver search for the place name. onSaveInstanceState stores the
 * same parcel, so a recreated activity shows the same place.
 */
package kr.ds.mylotto;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;

import kr.ds.handler.MapContentHandler;
import kr.ds.parcelable.ParcelableMapData;
import kr.ds.parcelable.ParcelableWebUrl;

public class CustomMapActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Place fields copied from mSavedata; lat and lon are decimal strings that are parsed only
     * when the map is ready.
     */
    private String name, address, lat, lon;
    private SupportMapFragment mMapFragment;
    private GoogleMap mGoogleMap;
    /**
     * Maps a marker id to its index in mDATA, with the index stored as a decimal string.
     */
    private Hashtable<String, String> mMarkers;
    private Toolbar mToolbar;
    private Bundle mBundle;
    private ParcelableMapData mSavedata;
    private MapContentHandler mMapContentHandler;
    private ArrayList<MapContentHandler> mDATA;
    private ArrayList<LatLng> mLatLngs;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated activity reads the parcel it stored in onSaveInstanceState instead of the
        // intent, so both paths rely on the "data" key.
        if (savedInstanceState != null) {
            mSavedata = savedInstanceState.getParcelable("data");
            name = mSavedata.getmName();
            address = mSavedata.getmAddress();
            lat = mSavedata.getmLat();
            lon = mSavedata.getmLon();
        } else {
            mBundle = getIntent().getExtras();
            mSavedata = mBundle.getParcelable("data");
            name = mSavedata.getmName();
            address = mSavedata.getmAddress();
            lat = mSavedata.getmLat();
            lon = mSavedata.getmLon();
        }
        setContentView(R.layout.map);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            mToolbar.setTitle(name);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Without Play services no map fragment is added and onMapReady never runs, so only the
        // toolbar is shown.
        int googlePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());

        if (googlePlayServicesAvailable == ConnectionResult.SUCCESS) {

            GoogleMapOptions options = new GoogleMapOptions();
            options.mapType(GoogleMap.MAP_TYPE_NORMAL)
                    .compassEnabled(true)
                    .zoomControlsEnabled(true);

            // After recreation the restored map fragment is used, so only one map is ever added.
            mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            if (mMapFragment == null) {
                mMapFragment = SupportMapFragment.newInstance(options);

                getSupportFragmentManager().beginTransaction()
                        .add(R.id.map, mMapFragment, null)
                        .commit();
            }

            // The map arrives later through onMapReady, and mGoogleMap stays null until then.
            mMapFragment.getMapAsync(this);
        }
    }

    /**
     * Encodes the place name as UTF-8 for the search query; for example, a space becomes "+".
     * Returns null only if UTF-8 is unsupported.
     */
    private String getURLEncode(String Name){
        try {
            return URLEncoder.encode(Name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    protected void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        // Stores the same parcel that onCreate reads back after recreation.
        outBundle.putParcelable("data", mSavedata);
    }

    /**
     * Builds a one-entry list from the place fields, installs the info-window adapter, then adds
     * one marker per entry and records each marker's index.
     */
    private void MyPicker() {
        mDATA = new ArrayList<MapContentHandler>();
        mDATA.add(new MapContentHandler());

        // The setters below fill the element stored in mDATA.
        mMapContentHandler = mDATA.get(mDATA.size()-1);

        // A null or empty field is skipped, leaving that field unset on the handler.
        if (name != null && !name.matches("")) {
            mMapContentHandler.setName(name);
        }

        if (address != null && !address.matches("")) {
            mMapContentHandler.setAddress(address);
        }

        if (lat != null && !lat.matches("")) {
            mMapContentHandler.setLat(lat);
        }

        if (lon != null && !lon.matches("")) {
            mMapContentHandler.setLon(lon);
        }

        // Returning null from getInfoWindow keeps the default window frame, and getInfoContents
        // fills it with the name and address of the marker's entry.
        mGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View v = getLayoutInflater().inflate(R.layout.map_layout, null);

                // The marker id maps to a string index, for example "0" for the only marker, which
                // is parsed back to select the mDATA entry.
                int index = Integer.parseInt(mMarkers.get(marker.getId()));

                if (marker.getId() != null) {
                    TextView tvName = (TextView) v.findViewById(R.id.textView_name);
                    TextView tvAddress = (TextView) v.findViewById(R.id.textView_address);

                    tvName.setText(mDATA.get(index).getName());
                    tvAddress.setText(mDATA.get(index).getAddress());
                }
                return v;
            }
        });

        mLatLngs = new ArrayList<LatLng>();

        // Builds one LatLng per entry in mDATA order, so list positions match the indices recorded
        // below.
        for (int i = 0; i < mDATA.size(); i++) {
            mLatLngs.add(new LatLng(
                    Float.parseFloat((mDATA.get(i).getLat())),
                    Float.parseFloat((mDATA.get(i).getLon()))));
        }

        // Map each marker id to its index in mDATA
        mMarkers = new Hashtable<String, String>();
        for (int i = 0; i < mLatLngs.size(); i++) {
            Marker marker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(mLatLngs.get(i))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.s_cion_01)));
            // Keyed by the map's marker id, so getInfoContents can find the entry for a tapped
            // marker.
            mMarkers.put(marker.getId(), String.valueOf(i));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow, android.R.id.home, closes this activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    @TargetApi(23)
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        // Centres on the place at zoom 15; Double.valueOf throws if lat or lon is not numeric.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(Double.valueOf(lat), Double.valueOf(lon)), 15));

        // Must run after mGoogleMap is set, because MyPicker adds the adapter and markers to it.
        MyPicker();

        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {
                Intent intent = new Intent(getApplicationContext(), CustomWebViewActivity.class);
                // The activity is started from the application context, which requires the
                // new-task flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Any marker's info window searches for this activity's name rather than the
                // tapped entry's name, URL-encoded first.
                intent.putExtra("data",new ParcelableWebUrl("http://m.search.naver.com/search.naver?query=" + getURLEncode(name)));
                startActivity(intent);
            }
        });
    }
}
