/*
 * Applies X, Y and Z rotations through an android.graphics.Camera, either making a rotated bitmap
 * or transforming a canvas in place. Both methods take degrees and adjust them the same way before
 * rotating.
 */
package com.lanrivel.watchbar.tv.utils;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * @Title: RotateUtil
 * @Description: 图片旋转工具类
 */
public class RotateUtil {

    public static Bitmap getRotateBitmap(Bitmap resouse_bitmap, int degree_x, int degree_y, int degree_z) {

        if (resouse_bitmap == null) {
            return null;
        }

        // Nonzero multiples of 90 are raised by one degree: 90 becomes 91, 180 becomes 181 and -90
        // becomes -89, while 0 stays 0.
        if ((degree_x % 90 == 0) && (degree_x != 0)) {
            degree_x = degree_x + 1;
        }

        if ((degree_y % 90 == 0) && (degree_y != 0)) {
            degree_y = degree_y + 1;
        }

        if ((degree_z % 90 == 0) && (degree_z != 0)) {
            degree_z = degree_z + 1;
        }

        Matrix matrix = new Matrix();
        Camera camera = new Camera();
        // save and restore bracket the rotations so the camera returns to its starting state once
        // the matrix has been read.
        camera.save();

        camera.rotateX(degree_x);
        camera.rotateY(degree_y);
        camera.rotateZ(degree_z);

        camera.getMatrix(matrix);
        camera.restore();

        // The rotation matrix is applied to the whole source bitmap with filtering turned on.
        Bitmap dst = Bitmap.createBitmap(resouse_bitmap, 0, 0,
                resouse_bitmap.getWidth(), resouse_bitmap.getHeight(), matrix, true);

        return dst;
    }

    public static Canvas rotateView(Canvas canvas, int degree_x, int degree_y, int degree_z) {

        if (canvas == null) {
            return null;
        }

        if ((degree_x % 90 == 0) && (degree_x != 0)) {
            degree_x = degree_x + 1;
        }

        if ((degree_y % 90 == 0) && (degree_y != 0)) {
            degree_y = degree_y + 1;
        }

        if ((degree_z % 90 == 0) && (degree_z != 0)) {
            degree_z = degree_z + 1;
        }

        Camera camera = new Camera();

        camera.save();

        camera.rotateX(degree_x);
        camera.rotateY(degree_y);
        camera.rotateZ(degree_z);

        // Concatenates the camera transform onto the canvas's current matrix, so the canvas passed
        // in is itself changed and then returned.
        camera.applyToCanvas(canvas);
        camera.restore();

        return canvas;
    }
}
