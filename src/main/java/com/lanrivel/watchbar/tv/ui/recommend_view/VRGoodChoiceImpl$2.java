/*
 * Another Runnable bound to a VRGoodChoiceImpl; the constructor stores the outer instance in
 * this$0, which then stays fixed for the object's life.
 */
package com.lanrivel.watchbar.tv.ui.recommend_view;

import com.ali.fixHelper;

class VRGoodChoiceImpl$2 implements Runnable {
    final  VRGoodChoiceImpl this$0;

    static {
        fixHelper.fixfunc(new int[]{3673, 1});
    }

    VRGoodChoiceImpl$2(VRGoodChoiceImpl outer) {
        super();
        this.this$0 = outer;
    }

    @Override
    public native void run();
}
