// Stand-in for Google Play services' SupportMapFragment (not served here): a support-library
// Fragment whose view is a FrameLayout drawn by a GoogleMap (see GoogleMap for what it shows).
// getMapAsync answers at once when the view exists, else once onActivityCreated has run; each
// new view gets a new GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private static final int MAP_BACKGROUND = 0xFFE5E3DF;

    private final List<OnMapReadyCallback> mPendingCallbacks = new ArrayList<>();
    private GoogleMap mMap;

    /** The options only describe things the stand-in does not draw, so they are not kept. */
    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(MAP_BACKGROUND);
        mMap = new GoogleMap(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<OnMapReadyCallback> callbacks = new ArrayList<>(mPendingCallbacks);
        mPendingCallbacks.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(mMap);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMap = null;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mMap != null) {
            callback.onMapReady(mMap);
        } else {
            mPendingCallbacks.add(callback);
        }
    }
}
