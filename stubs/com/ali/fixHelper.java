// Stand-in for com.ali.fixHelper of the protection runtime that registers the hidden native method
// bodies; it registers nothing.
package com.ali;

public class fixHelper {

    public static void fixfunc(int[] ids) {
    }
}
