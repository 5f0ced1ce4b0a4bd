/*
 * Callback interface for when a carousel item becomes selected, given the item's view and
 * position.
 */
package com.lanrivel.watchbar.tv.common.coverflow;

import android.view.View;

public interface OnCarrouselItemSelectedListener
{
	public void selected(View view, int position);
}
