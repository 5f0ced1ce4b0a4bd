// Stand-in for BlurBehindView of the blurview library (net.robinx.lib.blurview): a frame laid over a
// screen to dim what is behind it; the blur itself is not drawn.
package net.robinx.lib.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurBehindView extends FrameLayout {

    public BlurBehindView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
