/*
 * Declares an empty data-transfer class with no fields or methods.
 */
package com.lanrivel.watchbar.tv.bean.dto;

public class LivingDetailDTO {
}
