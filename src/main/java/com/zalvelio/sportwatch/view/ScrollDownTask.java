/*
 * Animates the pull-to-refresh header downward. doInBackground steps the offset toward the target
 * and publishes each step, onProgressUpdate applies it on the UI thread, and onPostExecute clears
 * refreshScheduled when the animation is done.
 */
package com.zalvelio.sportwatch.view;

import android.os.AsyncTask;

import com.zalvelio.sportwatch.dialog.Dimens;

final class ScrollDownTask extends AsyncTask {
	final PullToRefreshListView listView;
    /**
     * 构造函数
     * @param listView 自定义的listView
     */
	ScrollDownTask(PullToRefreshListView listView) {
		this.listView = listView;
	}
    /**
     * 启动异步任务，去执行下拉操作
     * @param args 起始偏移与目标偏移
     */
	@Override
	protected final Object doInBackground(Object... args) {
		return this.animateScrollDown((Integer[]) args);
	}
    /**
     * 动画结束后清除标志
     * @param v 异步操作返回值
     */
	@Override
	protected final void onPostExecute(Object v) {
		super.onPostExecute(v);
		this.listView.refreshScheduled = false;
	}
    /**
     * 在异步操作中执行刷新UI动画
     * @param values 异步操作参数值，其中值为头部偏移
     */
	@Override
	protected final void onProgressUpdate(Object... values) {
		Integer[] progress = (Integer[]) values;
		super.onProgressUpdate(progress);
		PullToRefreshListView.setPullOffset(this.listView, progress[0].intValue());
	}
	/**
	 * 实现下拉动画
	 * @param params 起始偏移与目标偏移
	 */
	private Void animateScrollDown(Integer... params) {
		// Set on the worker thread while the animation runs; onPostExecute clears it afterwards.
		this.listView.refreshScheduled = true;
		// Step size scales with screen height at 5 px per 800 px: a 1600 px screen moves 10 px
		// every 5 ms, and 1280 px gives 8.
		int interval = (int) (Dimens.getScreenHeight(listView.getContext()) / (float) 800 * 5f);
		int posY = params[0].intValue();
		int finalY = params[1].intValue();
		while (posY < finalY) {
			posY += interval;
			// Clamps the last step so the published offset never passes the target.
			if (posY > finalY) {
				posY = finalY;
			}
			this.publishProgress(new Integer[] { Integer.valueOf(posY) });
			try {
                Thread.sleep(5L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
		}
		return null;
	}
}
