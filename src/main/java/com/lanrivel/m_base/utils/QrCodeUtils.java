/*
 * Draws QR codes into Bitmaps with ZXing. Content is encoded as UTF-8 at the highest error
 * correction into a bit matrix, which is copied pixel by pixel into a square bitmap. The logo
 * variant paints a scaled logo over the centre.
 */
package com.lanrivel.m_base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QrCodeUtils {

    /**
     * 生成 size x size 的二维码，失败返回 null
     */
    public static Bitmap createQRCode(String content, int size) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // 高容错，中间盖上 logo 仍可识别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // Leaves a quiet zone of one module around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major index: for size 200, x 3 and y 2 land at 2 * 200 + 3 = 403.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // ARGB_8888 takes four bytes per pixel, so size 400 needs 640,000 bytes.
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 中间带 logo 的二维码，logo 占边长的 1/5
     */
    public static Bitmap createQRCodeWithLogo(String content, int size, Bitmap logo) {
        Bitmap bitmap = createQRCode(content, size);
        if (bitmap == null || logo == null) {
            return bitmap;
        }
        // Integer division: size 400 gives an 80-pixel logo, drawn at offset (400 - 80) / 2 = 160
        // on both axes.
        int logoSize = size / 5;
        Bitmap scaledLogo = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(scaledLogo, (size - logoSize) / 2f, (size - logoSize) / 2f, null);
        return bitmap;
    }
}
