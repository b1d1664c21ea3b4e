/*
 * Background task that slides the pull-refresh header from a start offset down to an end offset in
 * small steps. doInBackground computes each step and sleeps 5 ms; publishProgress hands each value
 * to onProgressUpdate, which applies it on the UI thread, and onPostExecute clears the refreshing
 * flag. It only moves downward: if the start is not above the end, nothing is published.
 */
package com.zalvelio.sportwatch.view;

import android.os.AsyncTask;

import com.zalvelio.sportwatch.dialog.Dimens;

final class ProgressAnimTask extends AsyncTask<Integer, Integer, Void> {
	
	final PullRefreshLayout layout;

	ProgressAnimTask(PullRefreshLayout layout) {
		this.layout = layout;
	}
	
	private Void animateProgress(Integer... progresses) {
		if (!layout.refreshing) {// 进度条控制，避免多次进度条方法重叠执行
			layout.refreshing = true;// 起始控制标识
			// 每步移动距离按屏幕宽度缩放
			int gap = (int) ((Dimens.getScreenWidth(layout.getContext()) / 800f) * 5);
			int move = progresses[0];
			while (move > progresses[1]) {
				move -= gap;
				if (move < progresses[1]) {
					move = progresses[1];
				}
				publishProgress(move);
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	protected final Void doInBackground(Integer... integers) {
		return animateProgress(integers);
	}

	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		// 结束控制标识
		layout.refreshing = false;
	}

	@Override
	protected final void onProgressUpdate(Integer... move) {
		super.onProgressUpdate(move);
		PullRefreshLayout.setHeaderOffset(layout, move[0]);
	}
}
