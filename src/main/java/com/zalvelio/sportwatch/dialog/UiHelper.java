package com.zalvelio.sportwatch.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.view.LoadingDialog;

public final class UiHelper {

	/**
	 * One dialog is shared by every caller. It stays bound to the Activity it was built with, and
	 * is built again once that Activity is finishing.
	 */
	static LoadingDialog loadingDialog;

	/**
	 * 隐藏菊花图 Loading
	 */
	public static void dismissLoading(){
		if(loadingDialog == null) return;
		// The reference is dropped only when dismissal succeeds. Otherwise the next show reuses
		// the same dialog.
		if(loadingDialog.dismissLoading()){
			loadingDialog = null;
		}
	}

	/**
	 * 显示菊花图 Loading
	 * @param pDialogHost 代表弹出菊花图的 Activity
	 */
	public static void showLoading(Activity pDialogHost){
		showLoadingWithMessage(pDialogHost, null);
	}

	/**
	 * 显示菊花图 Loading
	 * @param pDialogHost 代表弹出菊花图的 Activity
	 * @param pMsg 这次 Loading 的文案
	 */
	public static void showLoadingWithMessage(Activity pDialogHost, String pMsg){
		// Later calls from another Activity reuse the dialog built for the earlier one while it is open.
		if(loadingDialog == null || ((Activity) loadingDialog.context).isFinishing()){
			loadingDialog = new LoadingDialog(pDialogHost);
		}
		loadingDialog.showLoading(pMsg);
	}

	/**
	 * 显示网络请求失败的 Toast 提示
	 * @param pContext 代表 Toast 显示所需的 Context
	 */
	public static void showRequestFailToast(Context pContext) {
		// Posting to the main looper lets callers on any thread request a toast.
		Handler toastHandler = new Handler(pContext.getMainLooper());
		toastHandler.post(new RequestFailToastTask(pContext));
	}

	/**
	 * 显示 Toast 提示
	 * @param pContext 代表 Toast 显示所需的 Context
	 * @param resId 代表一个 String 资源的 ID
	 */
	public static void showToastRes(Context pContext, int resId){
		Handler toastHandler = new Handler(pContext.getMainLooper());
		toastHandler.post(new ToastResTask(pContext, resId));
	}

	/**
	 * 显示 Toast 提示
	 * @param pContext 代表 Toast 显示所需的 Context
	 * @param str 要提示的字符串内容
	 */
	public static void showToastText(Context pContext, String str){
		Handler toastHandler = new Handler(pContext.getMainLooper());
		toastHandler.post(new ToastStringTask(pContext, str));
	}

	/**
	 * 显示菊花图 Loading
	 */
	public static void showProgress(Activity pActivity) {
		// Shares the dialog used by showLoading, so either kind of loading replaces the other.
		if(loadingDialog == null || ((Activity) loadingDialog.context).isFinishing()){
			loadingDialog = new LoadingDialog(pActivity);
		}
		loadingDialog.showSettingLoading();
	}

	/**
	 * 显示设置成功的 Toast 提示
	 * @param pContext 代表 Toast 显示所需的 Context
	 */
	public static void showSettingSuccessToast(Context pContext) {
		Handler toastHandler = new Handler(pContext.getMainLooper());
		toastHandler.post(new SettingSuccessToastTask(pContext));
	}

	/**
	 * 显示设置失败的 Toast 提示
	 * @param pContext 代表 Toast 显示所需的 Context
	 */
	public static void showSettingFailToast(Context pContext) {
		Handler toastHandler = new Handler(pContext.getMainLooper());
		toastHandler.post(new SettingFailToastTask(pContext));
	}

	/**
	 * 若无网络，会弹出 connectServError 的 Toast
	 * @param pContext 代表 Toast 显示所需的 Context
	 * @return true 为无网络，false 为有网
	 */
	public static boolean showNoNetworkIfOffline(Context pContext) {
		if(!DensityUtils.isNetworkAvailable(pContext)){
			UiHelper.showToastRes(pContext, R.string.connectServError);
			return true;
		}
		return false;
	}

}
