/*
 * Callback that receives the index of a clicked item.
 */
package com.zalvelio.sportwatch.view;

public interface OnItemClickListener {
	
	public void onItemClick(int itemIndex);
}
