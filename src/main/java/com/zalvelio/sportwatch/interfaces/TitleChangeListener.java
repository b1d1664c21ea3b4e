/*
 * Receives a page index, title text and icon resource on change.
 */
package com.zalvelio.sportwatch.interfaces;

public interface TitleChangeListener {

	void onChangeTitle(int pageIndex, String title, int iconRes);

}
