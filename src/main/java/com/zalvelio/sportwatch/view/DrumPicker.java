/*
 * Builds a multi-column wheel picker: a horizontal row of SnapScrollView columns with an overlay
 * view stacked on top. addColumn turns each string list into one column and gives it a
 * GradientOverlayView. The column's item selection is wired to a DrumPickerForwarder that carries
 * its column index. setPosition routes a position to the column at that index, and drawCenterMask
 * paints the translucent selection band.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件，可添加多列
 */
public class DrumPicker extends FrameLayout {
	
	private final static String TAG = DrumPicker.class.getSimpleName();
	
	OnValueChangedListener changeListener = null;
	
	/**
	 * The list index equals the column index passed to setPosition and to the DrumPickerForwarder.
	 */
	private List<SnapScrollView> pickers = new ArrayList<SnapScrollView>();
	private int columnCount = 0;
	private int contentWidth = 0;
	LinearLayout columnsLayout;
	View overlayView;
	Bitmap bitmap = null;

	public DrumPicker(Context context) {
		this(context, null);
	}
	
	public DrumPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Lets this FrameLayout run its own drawing.
		setWillNotDraw(false);
		
		columnsLayout = new LinearLayout(context, attrs);
		columnsLayout.setOrientation(LinearLayout.HORIZONTAL);
		columnsLayout.setGravity(Gravity.CENTER);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		addView(columnsLayout, layoutParams);
		
		// Added after the columns, so it is drawn on top of them.
		overlayView = new DrumPickerCanvasView(this, getContext());
		layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		addView(overlayView, layoutParams);
	}
	
	/**
	 * 在视图中部绘制半透明的选中区域
	 */
	static void drawCenterMask(DrumPicker picker, View view, Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(picker.getContext().getResources().getColor(R.color.half_transparency));
		paint.setStyle(Paint.Style.FILL);
		// A band a quarter of the view height, centred. For example, at a height of 300: 300 / 4 /
		// 2 = 37 with integer division, so the band spans 113 to 188.
		canvas.drawRect(0, view.getHeight() / 2 - view.getHeight() / 4 / 2, view.getWidth(),
				view.getHeight() / 2 - view.getHeight() / 4 / 2 + view.getHeight() / 4, paint);
	}
	
	private void addItemView(String title, ViewGroup lay, int id) {
		
		TextView oView;
		oView = new TextView(getContext());
		oView.setTextColor(Color.WHITE);
		oView.setTextSize(20);
		oView.setGravity(Gravity.CENTER);
		oView.setText(title);
		oView.setId(id);
		// Each row is 50dp, the same row height passed to SnapScrollView in addColumn.
		lay.addView(oView, new LayoutParams(LayoutParams.FILL_PARENT,(int)(50 * DisplayUtils.getScaledDensity(getContext()))));
	}

	public final void setPosition(int columnIndex,int position){
		if(columnIndex >= 0 && pickers.size() > columnIndex){
			Log.d(TAG, "setPosition!");
			pickers.get(columnIndex).setCurrentItem(position);
			invalidate();
		} else {
			Log.d(TAG, "setPosition! error:" + columnIndex + "::" + pickers.size());
		}
	}
	
	public final void setChangeListener(OnValueChangedListener listener) {
		changeListener = listener;
	}
	
	public final void addColumn(List<String> stringList) {
		
		String[] values = stringList.toArray(new String[0]);
		int length = values.length;
		// The index this new column will have, captured before columnCount is incremented.
		int lastIndex = columnCount;
		columnCount++;
		
		LinearLayout overlay = new GradientOverlayView(this, getContext());
		overlay.setWillNotDraw(false);
		float density = DisplayUtils.getScaledDensity(getContext());
		int listWidth = (int) (80 * density);
		contentWidth += listWidth; 
		
		int listHeight = (int) (150 * density);
		// Rounds the height up to an even number, e.g. 393 becomes 394.
		listHeight += listHeight%2;
		
		SnapScrollView picker = new SnapScrollView(getContext(), (int) (50 * density));
		pickers.add(picker);

		picker.setVerticalScrollBarEnabled(false);
		picker.setFadingEdgeLength(0);
		
		picker.setOnItemSelectedListener(new DrumPickerForwarder(this, lastIndex));
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.TRANSPARENT);
		
		// Blank rows with ids -1 and -2 pad both ends. Real rows take their list index as id.
		addItemView("", layout, -1);
		for (int i = 0; i < length; i++) {
			addItemView(values[i], layout, i);
		}
		addItemView("", layout, -2);
		
		layout.setId(255255);
		picker.addView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		FrameLayout mainFrame = new FrameLayout(getContext());
		mainFrame.setPadding((int)(4 * density), 0, (int)(4 * density), 0);
		mainFrame.addView(picker, new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT));
		mainFrame.addView(overlay, new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT));
		columnsLayout.addView(mainFrame, listWidth, listHeight);
	} 
}
