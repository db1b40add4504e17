/*
 * Each init call builds a new vertical column of five text rows for a draw's prize amounts,
 * labelled by rank from 1 at the top to 5 at the bottom.
 */
package kr.ds.custom;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the panel that lists one draw's five prize amounts, first prize at the top.
 */
public class LottoPrice {

    private Context mContext;

    public LottoPrice(Context context) {
        mContext = context;
    }

    public View init(String price1, String price2, String price3, String price4, String price5) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] prices = {price1, price2, price3, price4, price5};
        for (int i = 0; i < prices.length; i++) {
            TextView textView = new TextView(mContext);
            // Rank is the index plus one, so prices[0] reads "1등 : " + price1 + "원"; amounts are
            // shown exactly as given, with no number formatting.
            textView.setText((i + 1) + "등 : " + prices[i] + "원");
            layout.addView(textView);
        }
        return layout;
    }
}
