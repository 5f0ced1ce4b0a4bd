/*
 * Checked exception that only carries a detail message string.
 */
package com.lanrivel.watchbar.tv.common.blurkit;

/**
 * 虚化工具异常
 */

public class BlurKitException extends Exception {
    public BlurKitException(String detailMessage) {
        super(detailMessage);
    }
}
