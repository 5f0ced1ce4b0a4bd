/*
 * AsyncTask bound to one DrawCornerView that builds a Bitmap on a background thread and receives
 * it on the UI thread; both steps are native methods.
 */
package com.lanrivel.watchbar.tv.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ali.fixHelper;

class DrawCornerView$1 extends AsyncTask<Void, Void, Bitmap> {
    static {
        fixHelper.fixfunc(new int[]{12453, 12454, 12455, 12456});
    }
    final DrawCornerView this$0;

    DrawCornerView$1(DrawCornerView drawCornerView) {
        super();
        this.this$0 = drawCornerView;
    }

    @Override
    protected native Bitmap doInBackground(Void... params);

    @Override
    protected native void onPostExecute(Bitmap bitmap);
}
