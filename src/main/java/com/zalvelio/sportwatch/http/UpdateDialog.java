/*
 * A non-cancelable update dialog reused through the whole update flow. The constructor inflates
 * one layout and keeps its views in package fields. The show methods and click listeners rewrite
 * titles, buttons, progress and listeners in place to move between the announcement, download,
 * success and failure states. Listeners reach the VersionChecker's downloader and handler through
 * the manager field.
 */
package com.zalvelio.sportwatch.http;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.ResourceUtil;
import com.zalvelio.sportwatch.view.BaseDialog;
import com.cyrorio.lib.view.NumberProgressBar;

final class UpdateDialog extends BaseDialog {
	/**
	 * Gives listeners and callbacks access to the shared downloader and the handler.
	 */
	final VersionChecker manager;
	private View contentView;
	TextView titleView;
	TextView detailView;
	NumberProgressBar progressBar;
	Button ensureButton;
	Button cancelButton;
	public UpdateDialog(VersionChecker manager, Context context) {
		super(context);
		this.manager = manager;
		// With cancel and outside touch off, the dialog closes only when code dismisses it, as the
		// button listeners do.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		// Inflated once here and returned from createContentView, so the view fields stay valid
		// for every later state change.
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
		titleView = (TextView) contentView.findViewById(R.id.tv_title);
		detailView = (TextView) contentView.findViewById(R.id.tv_detail);
		progressBar = (NumberProgressBar) contentView.findViewById(R.id.progressBar);
		ensureButton = (Button) contentView.findViewById(R.id.btn_ensure);
		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
	}
	
	/**
	 * Shows the announcement state: a formatted version line, then the details one per line;
	 * version "2.0" with detail "Faster sync;Bug fixes" gives three lines. Confirm starts
	 * downloading apkPath and cancel only closes the dialog. A null detail throws on replace.
	 */
	final void showNewVersion(String version, String detail, String apkPath) {
		// the detail lines are separated by ';'
		StringBuffer buffer = new StringBuffer()
				.append(String.format(ResourceUtil.getString(context, R.string.newversion_format), version)).append("\n")
				.append(detail.replace(";", "\n"));
		titleView.setText(R.string.title_newversion);
		detailView.setText(buffer.toString());
		detailView.setVisibility(View.VISIBLE);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		// The progress bar stays hidden until a download begins.
		progressBar.setVisibility(View.GONE);
		ensureButton.setText(R.string.dialog_ok);
		cancelButton.setText(R.string.dialog_cancel);
		ensureButton.setOnClickListener(new DownloadStartListener(this, apkPath, version));
		cancelButton.setOnClickListener(new CloseDialogListener(this));
		show();
	}
	
	@Override
	protected final View createContentView(LayoutInflater inflater) {
		
		return contentView;
	}
	
	/**
	 * Called when a download starts or restarts, so that confirm hides the dialog while the
	 * download carries on.
	 */
	final void showBackgroundDownloadButton() {
		ensureButton.setText(R.string.btn_background_download);
		ensureButton.setOnClickListener(new BackgroundDownloadListener(this));
	}
	
	/**
	 * Success state: confirm installs the downloaded APK, cancel closes the dialog, and the bar is
	 * filled to 100.
	 */
	final void showDownloadSuccess() {
		titleView.setText(R.string.title_download_success);
		ensureButton.setText(R.string.btn_install);
		cancelButton.setText(R.string.dialog_cancel);
		ensureButton.setOnClickListener(new InstallListener(this));
		cancelButton.setOnClickListener(new CloseDialogListener(this));
		progressBar.setProgress(100);
		progressBar.setVisibility(View.VISIBLE);
		show();
	}
}
