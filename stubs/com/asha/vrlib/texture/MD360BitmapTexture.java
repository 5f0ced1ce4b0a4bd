// Stand-in for MD360BitmapTexture of the MD360Player VR library (com.asha.vrlib): the picture shown
// on the sphere, asked of the app's bitmap provider and kept when the app hands it over.
package com.asha.vrlib.texture;

import android.graphics.Bitmap;

public class MD360BitmapTexture {

    public interface Callback {
        void texture(Bitmap bitmap);
    }

    private Bitmap mBitmap;

    public Callback callback() {
        return new Callback() {
            @Override
            public void texture(Bitmap bitmap) {
                mBitmap = bitmap;
            }
        };
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
