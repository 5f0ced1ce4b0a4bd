/*
 * Runnable that keeps a reference to a DramaUiController; its run method has no Java body and is
 * registered with fixHelper when the class loads.
 */
package com.lanrivel.watchbar.tv.controller;

import com.ali.fixHelper;

class DramaUiController$1 implements Runnable {
    final DramaUiController controller;

    static {
        fixHelper.fixfunc(new int[]{5876, 1});
    }

    DramaUiController$1(DramaUiController controller) {
        this.controller = controller;
    }

    @Override
    public native void run();
}
