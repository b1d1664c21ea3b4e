/*
 * Lays out an adapter's items as a vertical stack of two-column rows. setAdapter clears the view
 * and asks the adapter for each item view. It attaches a MenuItemClickListener carrying the item's
 * position and adds rows of equal height, with thin grey dividers between rows and between the two
 * cells of a row. No observer is registered on the adapter, so setAdapter must be called again to
 * show changed data.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zalvelio.sportwatch.dialog.Dimens;

/**
 * 垂直排列的2列grid
 */
public class MenuGroupView extends LinearLayout {

    public MenuGroupView(Context context) {
        super(context);
        init(context);
    }

    public MenuGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MenuGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private Context context;

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
    }

    private BaseAdapter adapter;

    /**
     * A null or empty adapter leaves the view with no children.
     */
    public final void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();

        int childrenCount = 0;
        View leftChild = null;
        View rightChild = null;
        
        if (adapter != null) {
            childrenCount = adapter.getCount();
            if (childrenCount == 0) {
                return;
            }

            // The row count is the item count rounded up: 5 items give 2 + 1 = 3 rows, and the
            // last row holds item 4 alone.
            int lines = childrenCount / 2;
            if (childrenCount % 2 != 0) {
                lines += 1;
            }

            for (int i = 0; i < lines; i++) {
                // Views are requested with a null convertView and a null parent, so every call
                // builds a new view for each item.
                leftChild = adapter.getView(i * 2, null, null);
                leftChild.setOnClickListener(new MenuItemClickListener(this, i * 2));
                if (i * 2 + 1 < childrenCount) {
                    rightChild = adapter.getView(i * 2 + 1, null, null);
                    rightChild.setOnClickListener(new MenuItemClickListener(this, i * 2 + 1));
                } else {
                    rightChild = null;
                }

                addLine(leftChild, rightChild);

                // A one-pixel horizontal divider goes between rows only, never after the last one;
                // its side padding insets it from the edges.
                if (i != lines - 1) {
                    LinearLayout line = new LinearLayout(context);
                    line.setPadding(Dimens.dividerPadding(context), 0, Dimens.dividerPadding(context), 0);
                    View view = new View(context);
                    view.setBackgroundColor(Color.argb(55, 0xB4, 0xB4, 0xB4));
                    line.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    /** 添加一行 */
    private void addLine(View left, View right) {
        LinearLayout lineView = new LinearLayout(context);
        lineView.setGravity(Gravity.CENTER);
        // Both cells use MATCH_PARENT width with weight 1, so they split the row width equally.
        lineView.addView(left, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        if (right != null) {
            LinearLayout line = new LinearLayout(context);
            line.setPadding(0, Dimens.dividerPadding(context), 0, Dimens.dividerPadding(context));
            View view = new View(context);
            view.setBackgroundColor(Color.argb(55, 0xB4, 0xB4, 0xB4));
            line.addView(view, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
            lineView.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            lineView.addView(right, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
        } else {
            lineView.addView(new View(context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // A height of 0 with weight 1 gives every row an equal share of this view's height.
        addView(lineView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    OnItemClickListener listener;

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
