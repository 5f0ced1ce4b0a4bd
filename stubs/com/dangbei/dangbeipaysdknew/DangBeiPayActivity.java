// Stand-in for DangBeiPayActivity of the Dangbei pay SDK. No payment can be made here: the screen
// closes at once with RESULT_CANCELED, the answer of a payment not made.
package com.dangbei.dangbeipaysdknew;

import android.app.Activity;
import android.os.Bundle;

public class DangBeiPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
