/*
 * A share dialog with a text box limited to 140 characters, plus an optional picture, title, hint
 * and background colour. Each setter stores its value and also applies it when the views exist,
 * and onContentReady applies the stored values, so values may be set before or after the content
 * is built. Submit passes the trimmed text to ShareTextListener and closes only if the text is
 * non-empty, within the limit and different from the initial text; otherwise a toast is shown and
 * the dialog stays open.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.DialogWindowUtils;
import com.zalvelio.sportwatch.dialog.UiHelper;

/**
 * 分享对话框
 */
public class ShareDialog extends BaseDialog {
    // 图片
    private Bitmap picture;
    // 提示
    private String hintText;
    // 初始值
    private String initialText;
    // 标题
    private String titleText;
    // 输入框
    private EditText inputEdit;
    // 图片控件
    private ImageView picView;
    // 标题控件
    private TextView titleView;
    // 回调
    private ShareTextListener submitListener;
    // 最大长度140
    final int maxLength = 140;
    // 显示剩余文字数量
    TextView limitText;
    private LinearLayout picLayout, bgLayout;
    /**
     * Zero means unset: onContentReady skips it, so a colour whose int value is 0 only takes
     * effect through setBgColor after the views exist.
     */
    private int bgColor;

    public ShareDialog(Context context) {
        super(context);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_share, null);
    }

    public final void setBgColor(int color) {
        bgColor = color;
        if (bgLayout != null) {
            bgLayout.setBackgroundColor(bgColor);
        }
    }

    /**
     * Also shows picLayout, which onContentReady hides when no picture was set.
     */
    public final void setPicture(Bitmap bitmap) {
        picture = bitmap;
        if (picView != null) {
            picView.setImageBitmap(picture);
            picLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onContentReady(View view) {
        inputEdit = (EditText) view.findViewById(R.id.share_input);
        picView = (ImageView) view.findViewById(R.id.img_pic);
        titleView = (TextView) view.findViewById(R.id.share_title);
        limitText = (TextView) view.findViewById(R.id.input_limit);
        picLayout = (LinearLayout) view.findViewById(R.id.layout_pic);
        bgLayout = (LinearLayout) view.findViewById(R.id.layout_bg);
        bindClickListeners(view, R.id.share_cancel_iv);
        bindClickListeners(view, R.id.share_submit_iv);

        if (!TextUtils.isEmpty(hintText)) {
            inputEdit.setHint(hintText);
        }
        if (!TextUtils.isEmpty(initialText)) {
            inputEdit.setText(initialText);
        }
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (picture != null) {
            picView.setImageBitmap(picture);
        } else {
            picLayout.setVisibility(View.GONE);
        }
        if (bgColor != 0) {
            bgLayout.setBackgroundColor(bgColor);
        }
        // Puts the cursor after any initial text, then shows the characters left; with a
        // 5-character initial text the counter reads 135.
        inputEdit.setSelection(inputEdit.getText().toString().length());
        inputEdit.addTextChangedListener(new ShareTextWatcher(this));
        // The counter uses the untrimmed text, while submit checks the trimmed length.
        limitText.setText(new StringBuilder(String.valueOf(maxLength - inputEdit.getText().toString().length())).toString());
    }

    public final void setOnSubmitListener(ShareTextListener shareTextListener) {
        submitListener = shareTextListener;
    }

    public final void setTitle(String title) {
        titleText = title;
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    public final void setHint(String hint) {
        hintText = hint;
        if (inputEdit != null) {
            inputEdit.setHint(hint);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_cancel_iv:
                dismiss();
                break;
            case R.id.share_submit_iv:
                // The text is trimmed before every check, so input of only spaces counts as empty.
                String sText = inputEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(sText)) {
                    if (sText.length() <= maxLength) {
                        boolean cannotSame;
                        if (!TextUtils.isEmpty(sText)) {
                            // Unchanged text is refused only when an initial text exists; the
                            // trimmed input is compared with initialText as stored.
                            cannotSame = TextUtils.isEmpty(initialText) || !initialText.equals(sText);
                        } else {
                            cannotSame = false;
                        }
                        if (cannotSame) {
                            if (submitListener != null) {
                                submitListener.onTextEntered(sText);
                            }
                            // Closes even when no submit listener is set.
                            dismiss();
                        } else {
                            UiHelper.showToastRes(context, R.string.share_hint);
                        }
                    } else {
                        UiHelper.showToastRes(context, R.string.share_input_limit);
                    }
                } else {
                    UiHelper.showToastRes(context, R.string.share_hint);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        DialogWindowUtils.adjustSoftInput(this);
    }
}
