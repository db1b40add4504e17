// Stand-in for Google Play services' GoogleMap (not served here). It draws no base map: its view
// is the FrameLayout of its SupportMapFragment, which shows each marker as a small tappable view
// (an ImageView with the marker's icon, or a plain square), tagged with its Marker and described
// as "marker <id>". Views sit at the frame's centre, shifted by the Web Mercator offset of their
// position from the camera target (256 dp per world width at zoom 0); moveCamera re-places them
// and closes any info window. Tapping a marker view shows its info window: a view described as
// "info window <id>", placed above the marker, holding the adapter's getInfoWindow view, or else
// its getInfoContents view on a white card; with no adapter, or both null, none is shown. Tapping
// the info window calls the OnInfoWindowClickListener.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private static final int PLAIN_MARKER_COLOR = 0xFFE53935;

    public interface InfoWindowAdapter {

        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {

        void onInfoWindowClick(Marker marker);
    }

    private final FrameLayout mView;
    private LatLng mCameraTarget = new LatLng(0, 0);
    private float mCameraZoom;
    private int mNextMarkerId;
    private InfoWindowAdapter mInfoWindowAdapter;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private View mInfoWindow;

    GoogleMap(FrameLayout view) {
        mView = view;
    }

    public void moveCamera(CameraUpdate update) {
        mCameraTarget = update.target;
        mCameraZoom = update.zoom;
        hideInfoWindow();
        for (int i = 0; i < mView.getChildCount(); i++) {
            View child = mView.getChildAt(i);
            if (child.getTag() instanceof Marker) {
                place(child, ((Marker) child.getTag()).getPosition());
            }
        }
    }

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("MarkerOptions has no position");
        }
        Marker marker = new Marker("m" + mNextMarkerId++, options.getPosition());
        Context context = mView.getContext();
        BitmapDescriptor icon = options.getIcon();
        View view;
        int size;
        if (icon != null) {
            ImageView image = new ImageView(context);
            image.setImageResource(icon.getResourceId());
            view = image;
            size = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            view = new View(context);
            view.setBackgroundColor(PLAIN_MARKER_COLOR);
            size = dp(16);
        }
        view.setTag(marker);
        view.setContentDescription("marker " + marker.getId());
        view.setOnClickListener(v -> showInfoWindow(marker, v));
        mView.addView(view, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        place(view, marker.getPosition());
        return marker;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    private void showInfoWindow(Marker marker, View markerView) {
        hideInfoWindow();
        if (mInfoWindowAdapter == null) {
            return;
        }
        FrameLayout window = new FrameLayout(mView.getContext());
        View content = mInfoWindowAdapter.getInfoWindow(marker);
        if (content == null) {
            content = mInfoWindowAdapter.getInfoContents(marker);
            if (content == null) {
                return;
            }
            window.setBackgroundColor(Color.WHITE);
            window.setPadding(dp(8), dp(8), dp(8), dp(8));
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        window.addView(content);
        window.setContentDescription("info window " + marker.getId());
        window.setOnClickListener(v -> {
            if (mOnInfoWindowClickListener != null) {
                mOnInfoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        window.measure(unspecified, unspecified);
        mView.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        place(window, marker.getPosition());
        window.setTranslationY(window.getTranslationY()
                - (markerView.getHeight() + window.getMeasuredHeight()) / 2f);
        mInfoWindow = window;
    }

    private void hideInfoWindow() {
        if (mInfoWindow != null) {
            mView.removeView(mInfoWindow);
            mInfoWindow = null;
        }
    }

    /** Shifts a view centred in the frame to where its position lies relative to the camera. */
    private void place(View view, LatLng position) {
        double worldSize = 256 * Math.pow(2, mCameraZoom)
                * mView.getResources().getDisplayMetrics().density;
        view.setTranslationX((float) ((worldX(position) - worldX(mCameraTarget)) * worldSize));
        view.setTranslationY((float) ((worldY(position) - worldY(mCameraTarget)) * worldSize));
    }

    private static double worldX(LatLng position) {
        return (position.longitude + 180) / 360;
    }

    private static double worldY(LatLng position) {
        double sin = Math.sin(Math.toRadians(position.latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private int dp(int value) {
        return Math.round(value * mView.getResources().getDisplayMetrics().density);
    }
}
