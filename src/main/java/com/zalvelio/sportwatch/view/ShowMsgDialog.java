/*
 * A message dialog with an optional title, an OK button that runs an OnEnsureListener before
 * closing, and a cancel button that can be hidden. The title and message setters work before or
 * after the views exist. hideCancel only takes effect if called before the content is built, since
 * only onContentReady reads showCancel.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;

/**
 * 公共的提示框
 */
public class ShowMsgDialog extends BaseDialog {
    // 标题
    private TextView titleText;
    // 内容
    private TextView msgText;
    // 标题行
    private LinearLayout titleLayout;
    // 标题
    private String title;
    // 内容
    private String message;
    private boolean showCancel = true;
    private OnEnsureListener callback;

    public ShowMsgDialog(Context context) {
        super(context);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_showmsg, null);
    }

    @Override
    protected final void onContentReady(View view) {
        titleText = (TextView) view.findViewById(R.id.tv_title);
        msgText = (TextView) view.findViewById(R.id.msg_tv);
        titleLayout = (LinearLayout) view.findViewById(R.id.layout_title);
        // Hides the divider along with cancel, so OK stands alone.
        if (!showCancel) {
            view.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            view.findViewById(R.id.btn_divider).setVisibility(View.GONE);
        }
        bindClickListeners(view, R.id.btn_ok);
        bindClickListeners(view, R.id.btn_cancel);
        // An empty title hides the whole title row; a later setTitle shows it again.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            msgText.setText(message);
        }
    }

    public final void setCallback(OnEnsureListener listener) {
        callback = listener;
    }

    public final void setTitle(String s) {
        title = s;
        if (titleText != null) {
            titleText.setText(title);
            // Undoes the hidden row that onContentReady sets for an empty title.
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void hideCancel() {
        showCancel = false;
    }

    public final void setMessage(String msg) {
        message = msg;
        if (msgText != null) {
            msgText.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Dismisses even when no callback is set.
                if (callback != null) {
                    callback.onEnsure();
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                // Cancel closes without calling the callback.
                dismiss();
                break;
            default:
                break;
        }
    }
}
