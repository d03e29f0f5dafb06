/*
 * Stand-in for Google Mobile Ads' AdView: no ad network is reached; a loaded request shows a plain
 * placeholder banner with the word "Reklam".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 236, 179));
        setTextColor(Color.BLACK);
    }

    public void loadAd(AdRequest request) {
        setText("Reklam");
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
