/*
 * Adapts a list of strings for a spinner, one entry per string, with the platform's stock item
 * layouts.
 */
package kr.ds.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The round spinner: one entry per round number.
 */
public class MySpinnerAdapter extends ArrayAdapter<String> {

    public MySpinnerAdapter(Context context, ArrayList<String> data) {
        super(context, android.R.layout.simple_spinner_item, data);
        // The open dropdown gets its own row layout, separate from the closed spinner's.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
