/*
 * Turns a tap on a share's praise button into a praise toggle. It looks for the adapter's current
 * user in the praise's id list, then asks the adapter's callback to add praise or take it back.
 */
package com.zalvelio.sportwatch.adapter;

import android.view.View;

import com.zalvelio.sportwatch.ui.run.Praise;
import com.zalvelio.sportwatch.ui.run.Shares;

final class PraiseClickListener implements View.OnClickListener {
	final CommentListAdapter adapter;
	private Shares share;
	private Praise praise;
	public PraiseClickListener(CommentListAdapter adapter, Shares share, Praise praise) {
		this.adapter = adapter;
		this.share = share;
		this.praise = praise;
	}

	@Override
	public final void onClick(View v) {
		// true unless the current user is already in the praise list
		boolean add = true;
		if (praise != null) {
			String[] like = praise.getIdList();
			if (like != null) {
				for (int i = 0; i < like.length; i++) {
					// Example: with ids {"a","b"} and userId "b", add becomes false and the tap
					// withdraws the praise. A null praise or id list leaves add true.
					if (like[i].equals(adapter.userId)) {
						add = false;
						break;
					}
				}
			}
		}
		// With no callback set, the tap does nothing.
		if (adapter.callback != null) {
			adapter.callback.togglePraise(share, praise, add);
		}
	}
}
