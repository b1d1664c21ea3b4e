/*
 * On a long press of a comment line, this closes any copy popup the adapter already has open. It
 * then anchors a new popup under the pressed view, with a single "copy" button that puts the
 * comment text on the clipboard through CopyClickListener.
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

final class CommentCopyLongClickListener implements View.OnLongClickListener {

	final CommentListAdapter adapter;
	
	private final String text;

	CommentCopyLongClickListener(CommentListAdapter adapter, String text) {
		
		this.adapter = adapter;
		
		this.text = text;
	}

	@Override
	public boolean onLongClick(final View v) {
		// The adapter holds only one popup for every row, so the old one is dismissed before its
		// reference is overwritten; otherwise it would stay on screen with nothing left to close
		// it.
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
		// 3 dp is converted to pixels, and the horizontal padding is twice that. For example, if 3
		// dp maps to 6 px, the button gets 12 px left and right and 6 px top and bottom.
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
		// Returning true consumes the long press, so releasing the finger does not also deliver a
		// click to the comment line.
		return true;
	}

}
