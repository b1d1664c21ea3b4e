/*
 * Package-private callback that receives the integer position of a newly selected item.
 */
package com.zalvelio.sportwatch.view;

interface OnItemSelectedListener {
	abstract void onItemSelected(int item);
	
}
