/*
 * Shows the signed-in user's photo, nickname and signature, filled in when SessionApi reports a
 * login. init finds the three views before it registers loginListener, so showUser finds them set.
 * onDestroy unregisters the listener so the callback stops writing into this activity.
 */
package com.zalvelio.sportwatch.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.CircleBitmapUtils;
import com.zalvelio.sportwatch.dialog.DensityUtils;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.entity.User;
import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.http.SessionApi;

/**
 * The user's own card, opened from the menu header: photo, nickname and signature.
 */
public class PersonCenterActivity extends BaseActivity {

	private ImageView photoView;
	private TextView nickNameView;
	private TextView signatureView;

	private final ResultCallback<LoginEntity> loginListener = new ResultCallback<LoginEntity>() {
		@Override
		public void onResult(int status, String message, LoginEntity entity) {
			// Only status 0 with a user updates the screen; any other report leaves it as it is.
			if (status == 0 && entity != null && entity.getUser() != null) {
				showUser(entity.getUser());
			}
		}
	};

	@Override
	public int layoutResID() {
		return R.layout.activity_person_center;
	}

	@Override
	public int topID() {
		return R.id.person_center_top_bar;
	}

	@Override
	public void init() {
		setTopBar(getString(R.string.person_center));
		photoView = (ImageView) findViewById(R.id.person_center_photo);
		nickNameView = (TextView) findViewById(R.id.person_center_nickname);
		signatureView = (TextView) findViewById(R.id.person_center_signature);
		SessionApi.addLoginListener(this, loginListener);
	}

	final void showUser(User user) {
		// An empty nickname falls back to the login id.
		nickNameView.setText(TextUtils.isEmpty(user.getNickName()) ? user.getLoginId() : user.getNickName());
		signatureView.setText(user.getSignature());
		// An empty photo value or a failed load keeps whatever image the view already shows.
		Bitmap photo = TextUtils.isEmpty(user.getPhoto()) ? null : DensityUtils.loadBitmap(user.getPhoto());
		if (photo != null) {
			photoView.setImageBitmap(CircleBitmapUtils.toCircleBitmap(photo));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SessionApi.removeLoginListener(loginListener);
	}
}
