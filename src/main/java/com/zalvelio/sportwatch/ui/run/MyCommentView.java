/*
 * Vertical LinearLayout that stacks each comment as its own TextView row below the earlier ones.
 * addComment builds a row with 12-size black text, padding above and below, and a selector
 * background. It attaches the click and long-click listeners only when they are non-null.
 * delAllComment removes every row and clears mListComment if it was created.
 */
package com.zalvelio.sportwatch.ui.run;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCommentView extends LinearLayout {

	private List<String> mListComment;
	private int maxLineNum = 3;
	private int currentLineNum;
	/**收齐标识符*/
	private boolean isExpand = true;
	/**收齐的textview*/
	private TextView expand;
	/**
	 * Both constructors force vertical orientation so that rows stack instead of lining up side by
	 * side.
	 */
	public MyCommentView(Context c){
		super(c);
		this.setOrientation(LinearLayout.VERTICAL);
	}
	public MyCommentView(Context c,AttributeSet set){
		super(c, set);
		this.setOrientation(LinearLayout.VERTICAL);
	}

	/*
	* 添加一个分享评论
	* @param shareCommentContent
	* @param listener
    */
	 
	public  void addComment(SpannableStringBuilder shareCommentContent,final OnClickListener listener,OnLongClickListener longclick) {
		
		if(this.mListComment == null){
			  this.mListComment = new ArrayList<String>();
		 }
		currentLineNum++;

		   TextView tv=new TextView(getContext());
		   tv.setTextSize(12);
		   tv.setTextColor(Color.BLACK);
		   tv.setText(shareCommentContent);
		   // Top and bottom padding come from DensityUtils.dip2px with 5, and the left and right
		   // padding stay 0.
		   tv.setPadding(0, DensityUtils.dip2px(getContext(), 5), 0, DensityUtils.dip2px(getContext(), 5));
		   tv.setBackgroundResource(R.drawable.comments_bg_selector);
		   // MATCH_PARENT width lets the selector background cover the full width of the view.
		   this.addView(tv,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				   LinearLayout.LayoutParams.WRAP_CONTENT));
	
		  if (listener != null)
		       tv.setOnClickListener(listener);
		  if(longclick != null)
			   tv.setOnLongClickListener(longclick);
		   
		   this.invalidate();
	}
	/*
	* 删除所有的分享评论
	*/
	public void delAllComment() {
		this.removeAllViews();
		if(mListComment!=null)
		   mListComment.clear();
		
	}
}
