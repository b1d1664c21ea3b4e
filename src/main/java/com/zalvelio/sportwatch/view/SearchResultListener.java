/*
 * Receives the search session's outcome code when the search dialog closes.
 */
package com.zalvelio.sportwatch.view;

public interface SearchResultListener {
	public abstract void onSearchResult(int searchResult);
}
