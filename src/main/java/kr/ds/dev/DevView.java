package kr.ds.dev;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import kr.ds.config.Config;

/**
 * The settings screen's developer panel: which server this build talks to.
 */
public class DevView extends TextView {

    public DevView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("DEV " + Config.URL + Config.URL_XML);
    }
}
