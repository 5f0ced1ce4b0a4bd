/*
 * Callback interface for a click on a carousel item, given the item's view and position.
 */
package com.lanrivel.watchbar.tv.common.coverflow;

import android.view.View;

public interface OnCarrouselItemClickListener
{
	public void onItemClick(View view, int position);
}
