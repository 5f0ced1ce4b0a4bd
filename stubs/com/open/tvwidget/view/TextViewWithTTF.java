// Stand-in for the TextViewWithTTF of the com.open.tvwidget TV widget library: the TextView used
// for tab titles, in the system font or in a font file from the app's assets.
package com.open.tvwidget.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewWithTTF extends TextView {

    public TextViewWithTTF(Context context) {
        super(context);
    }

    public TextViewWithTTF(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Uses the font file of that name in the app's assets.
     */
    public TextViewWithTTF(Context context, String ttfName) {
        super(context);
        setTypeface(Typeface.createFromAsset(context.getAssets(), ttfName));
    }
}
