/*
 * Base class for dialogs built on the dialog_style theme. Subclasses supply the content view
 * through createContentView, and onCreate runs it with an inflater from the stored context. The
 * view then goes to the onContentReady hook and only after that becomes the dialog content. show()
 * resizes the window each time it is called. bindClickListeners routes clicks from chosen children
 * to onClick, which does nothing unless a subclass overrides it.
 */
package com.zalvelio.sportwatch.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.Dimens;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public BaseDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }

    protected abstract View createContentView(LayoutInflater inflater);
    protected void onContentReady(View contentView) {
       
    }

    /**
     * Shrinks the window by dp40 across and twice dp40 down, so with a 1080x1920 screen and dp40 =
     * 120px the window is 960x1680. Because show() sets width and height again after super.show(),
     * a call made before or during the first show is replaced by show's values.
     */
    protected final void adjustWindowSize() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (Dimens.getScreenWidth(context) - context.getResources().getDimension(R.dimen.dp40));
        params.height = (int) (Dimens.getScreenHeight(context) - context.getResources().getDimension(R.dimen.dp40) * 2);
        getWindow().setAttributes(params);
    }
    
    /**
     * Ids with no matching child in the container are skipped silently, so one id list can serve
     * layouts that lack some of the views.
     */
    protected final void bindClickListeners(View container, int... ids) {
        for (int i = 0; i < ids.length; i++) {
            View view = container.findViewById(ids[i]);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }
    @Override
    public void onClick(View v) {
        
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hook runs before setContentView so a subclass can find and set up child views before
        // the dialog takes ownership of the view.
        View contentView = createContentView(LayoutInflater.from(context));
        onContentReady(contentView);
        setContentView(contentView);
    }


    @Override
    public void show() {
        super.show();
        // This runs after super.show() so the window exists and the dialog has been created. Width
        // becomes screen width minus dp30 and height wraps the content, replacing any size set
        // earlier.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (Dimens.getScreenWidth(context) - context.getResources().getDimension(R.dimen.dp30));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }


}
