// Stand-in for the ad SDK's banner: loads through btg, so a load completes on the main looper and
// calls the listener's onAdLoaded(); the view draws a plain box with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.internal.ads.btg;

public class AdView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final btg engine;

    /**
     * The ad size and unit id in attrs go unread, unlike the SDK's view.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        engine = new btg(context);
    }

    public void loadAd(AdRequest request) {
        engine.a(request.a());
    }

    public void setAdListener(AdListener listener) {
        engine.a(listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        paint.setColor(Color.BLACK);
        paint.setTextSize(getHeight() / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("Ad", getWidth() / 2f, getHeight() * 0.68f, paint);
    }
}
