/*
 * Does the same job as the comment copy listener, for a share's remark text. It closes any open
 * popup, builds a new one with a single copy button under the pressed view, and copies through
 * CopyClickListener.
 */
package com.zalvelio.sportwatch.adapter;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.DensityUtils;

final class ShareCopyLongClickListener implements View.OnLongClickListener {
	
	final CommentListAdapter adapter;
	
	private final String text;

	ShareCopyLongClickListener(CommentListAdapter adapter, String text) {
		
		this.adapter = adapter;
		
		this.text = text;
	}

	@Override
	public boolean onLongClick(View v) {
		// Closing the previous popup first keeps at most one copy popup on screen, since the
		// adapter holds only one reference.
		if (adapter.popup != null) {
			adapter.popup.dismiss();
		}
		LinearLayout pop_ll = new LinearLayout(adapter.context);
		TextView copyTextView = new TextView(adapter.context);
		copyTextView.setTextColor(Color.WHITE);
		copyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		copyTextView.setText(R.string.copy);
		LinearLayout ll = new LinearLayout(adapter.context);
		ll.setBackgroundResource(R.drawable.copy_pop_click_selector);
		// The padding is 3 dp converted to pixels, doubled horizontally, just as in the comment
		// popup.
		int padding = DensityUtils.dip2px(adapter.context,3);
		ll.setPadding(padding * 2, padding, padding * 2, padding);
		ll.addView(copyTextView);
		pop_ll.addView(ll);
		pop_ll.setGravity(Gravity.CENTER_HORIZONTAL);
		ll.setOnClickListener(new CopyClickListener(adapter, text));
		adapter.popup = new PopupWindow(pop_ll);
		adapter.popup.setBackgroundDrawable(new BitmapDrawable());
		adapter.popup.setOutsideTouchable(false);
		adapter.popup.setFocusable(true);
		adapter.popup.setWindowLayoutMode(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		adapter.popup.showAsDropDown(v);
		// Returning false leaves the long press unconsumed, so a click on release is still
		// dispatched to the remark view.
		return false;
	}

}
