package com.zalvelio.sportwatch.view;

import android.os.AsyncTask;

import com.zalvelio.sportwatch.dialog.Dimens;

/**
 * Raw AsyncTask, so the varargs arrive as Object and are cast back to Integer[] in each callback.
 */
final class ScrollUpTask extends AsyncTask {
	final PullToRefreshListView listView;

	ScrollUpTask(PullToRefreshListView listView) {
		this.listView = listView;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return this.animateScrollUp((Integer[]) args);
	}
    /**
     * 动画结束后清除加载标志
     * @param result 异步操作返回值
     */
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		this.listView.loading = false;
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		Integer[] progress = (Integer[]) values;
		super.onProgressUpdate(progress);
		PullToRefreshListView.setHeaderOffset(this.listView, progress[0].intValue());
	}
	/**
	 * 逐步减小头部偏移，实现收起动画
	 * @param params 起始偏移与目标偏移
	 */
	private Void animateScrollUp(Integer... params) {
		// The loading flag stops a second collapse while one is running. It is cleared here, on the
		// task's thread, so a collapse queued behind this one still runs.
		if (!this.listView.loading) {
			this.listView.loading = true;
			// The step scales with screen height at 5 px per 800 px, so a 1600 px tall screen
			// moves 10 px every 5 ms.
			int interval = (int) (Dimens.getScreenHeight(listView.getContext()) / (float) 800 * 5f);
			int posY = params[0].intValue();
			int finalY = params[1].intValue();
			while (posY > finalY) {
				posY -= interval;
				// Clamp so the last step lands exactly on finalY.
				if (posY < finalY) {
					posY = finalY;
				}
				this.publishProgress(new Integer[] { Integer.valueOf(posY) });
				try {
					Thread.sleep(5L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			this.listView.loading = false;
		}
		return null;
	}
}
