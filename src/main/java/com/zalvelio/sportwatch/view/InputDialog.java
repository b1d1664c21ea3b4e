/*
 * Shows a dialog with a title, a text field and OK and Cancel buttons. Setters store their value
 * and also apply it when the views already exist, and onContentReady applies the stored values
 * once the layout is inflated. OK passes the trimmed text to the InputCompleteListener and closes
 * the dialog only when the checks pass. Cancel always just closes it.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.DialogWindowUtils;
import com.zalvelio.sportwatch.dialog.ResourceUtil;
import com.zalvelio.sportwatch.dialog.UiHelper;

public class InputDialog extends BaseDialog {

	private TextView titleView;
	
	private String title;
	
	private String hint;

	private String initialText;

	private InputCompleteListener completeListener;

	private EditText inputEdit;

	/**
	 * When false, an empty result keeps the dialog open with no message.
	 */
	boolean allowEmpty=false;

	/**
	 * When false, OK does nothing if the text still equals a non-empty initialText.
	 */
	private boolean allowSame=false;

	public static int DEFAULT_MAX_LENGTH=Integer.MAX_VALUE;
	
	private int maxLength=DEFAULT_MAX_LENGTH;

    Button okButton;
	
	
	public InputDialog(Context context) {
		super(context);
	}

	@Override
	protected final View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.dialog_input, null);
	}

	@Override
	protected final void onContentReady(View contentView) {
		titleView = (TextView)contentView.findViewById(R.id.tv_title);
		inputEdit=(EditText)contentView.findViewById(R.id.input_Et);
        okButton=(Button)contentView.findViewById(R.id.btn_ok);
        bindClickListeners(contentView, R.id.btn_ok);
        bindClickListeners(contentView, R.id.btn_cancel);

		if(!TextUtils.isEmpty(title))
			titleView.setText(title);
		
		if(!TextUtils.isEmpty(hint))
			inputEdit.setHint(hint);

		if(!TextUtils.isEmpty(initialText))
			inputEdit.setText(initialText);

		// Places the caret after any preset text.
		inputEdit.setSelection(inputEdit.getText().toString().length());

		inputEdit.addTextChangedListener(new InputDialogTextWatcher(this));

		inputEdit.requestFocus();
	}

	public final void setInputListener(InputCompleteListener listener) {
		completeListener = listener;
	}
	
	public final void setTitle(String title) {
		this.title=title;
		if(titleView!=null)
			titleView.setText(title);
	}

    public final void setAllowEmpty(boolean allow){
        allowEmpty=allow;
    }
	
	public final void limitToSixteen() {
		// 最大16个字符
		maxLength=16;
	}
	
	public final void setHint(String hint) {
		this.hint=hint;
		if(inputEdit!=null)
			inputEdit.setHint(hint);
	}
	
	public final void setAllowSame() {
		allowSame=true;
	}
	
	public final void setInitialText(String text) {
		initialText=text;
		if(inputEdit!=null)
			inputEdit.setText(text);
	}

	@Override
	public void onClick(View v) {
		boolean checkSuccess = false;
		switch (v.getId()) {
		case R.id.btn_ok:
			// Whitespace-only input trims to empty, so it counts as empty.
			String result=inputEdit.getText().toString().trim();
            if(TextUtils.isEmpty(result)&&!allowEmpty){
            }else{
                // An empty or null initialText lets any result through this check.
                if(TextUtils.isEmpty(initialText)||!initialText.equals(result)||this.allowSame){
                    if(result.length()>maxLength){
                        // Too long: shows a toast with the limit and leaves the dialog open.
                        UiHelper.showToastText(context, String.format(ResourceUtil.getString(context,R.string.tips_watch_detail_max_len), maxLength));
                    }else{
                        checkSuccess = true;
                    }
                }
            }
            if(checkSuccess){
                if(completeListener!=null)
                    completeListener.onInputComplete(result);
                dismiss();
            }
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void show() {
		super.show();
		// Runs after super.show() so the dialog window exists.
		DialogWindowUtils.adjustSoftInput(this);
	}

}
