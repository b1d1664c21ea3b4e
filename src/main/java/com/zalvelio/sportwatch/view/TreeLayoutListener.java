/*
 * Sets up TreeView once its size is known. After the first global layout it records the measured
 * size and the tree bitmap's position and area. If animation has not started, it loads and places
 * the apples, flowers and leaves and starts animating. It then removes itself, so later layouts
 * leave these values alone.
 */
package com.zalvelio.sportwatch.view;

import android.view.ViewTreeObserver;

final class TreeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final TreeView treeView;
    
    TreeLayoutListener(final TreeView treeView) {
        this.treeView = treeView;
    }
    
    @Override
    public final void onGlobalLayout() {
        this.treeView.viewWidth = this.treeView.getMeasuredWidth();
        this.treeView.viewHeight = this.treeView.getMeasuredHeight();
        // The tree bitmap is centered horizontally and aligned to the bottom
        this.treeView.originX = (this.treeView.viewWidth - this.treeView.bigTreeBitmap.getWidth()) / 2;
        // For example, a 720 by 1000 view with a 600 by 800 bitmap gives an origin of 60, 200.
        this.treeView.originY = this.treeView.viewHeight - this.treeView.bigTreeBitmap.getHeight();
        this.treeView.areaWidth = this.treeView.bigTreeBitmap.getWidth();
        this.treeView.areaHeight = this.treeView.bigTreeBitmap.getHeight();
        if (!this.treeView.started) {
            this.treeView.loadApples();
            this.treeView.loadFlowers();
            this.treeView.loadLeaves();
            this.treeView.placeItems();
            this.treeView.startAnimating();
            this.treeView.invalidate();
        }
        this.treeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
