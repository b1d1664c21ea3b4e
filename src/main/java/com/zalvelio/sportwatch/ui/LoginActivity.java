/*
 * Runs the sign-in screen along two paths. Typed credentials go through validInput to
 * performLogin. The Tencent Weibo and Sina Weibo buttons go through authorize, and ShareSDK
 * reports back to onComplete, onError or onCancel, which post their UI work with runOnUiThread. A
 * completed authorization becomes a prefixed account name for loginWithThirdParty, which asks the
 * server whether that account exists and then either logs in or registers it. Each network path
 * shows a loading dialog before the request and dismisses it in the result callback.
 */
package com.zalvelio.sportwatch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.application.ActivityRegistry;
import com.zalvelio.sportwatch.db.SettingsStore;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.http.SessionApi;

import java.util.HashMap;

/**
 * One object is both the click listener for every button and the ShareSDK action listener for each
 * platform it authorizes, so clicks and authorization results both arrive here.
 */
public class LoginActivity extends Activity implements View.OnClickListener,
        PlatformActionListener {

    private EditText userText;
    private EditText passwordText;
    private TextView loginBtn;
    private TextView forgetBtn;
    private TextView regisBtn;
    private ImageView qq_login_btn;
    private ImageView sina_login_btn;
    private ImageView tenxweibo_login_btn;
    /**
     * Prefixes are put before the platform user id to form the server account name, so the same
     * raw id on two platforms maps to different accounts; Sina id 123 becomes sinaweibo_123.
     */
    public static final String THIRD_PLAT_SINAWEIBO = "sinaweibo_";
    public static final String THIRD_PLAT_QQWEIBO = "qqweibo_";
    /**
     * Starts at 0, so on the first back press the elapsed time is far above 2000 ms and the hint
     * is shown instead of exiting.
     */
    private long backClickTime = 0l;

    /**
     * Finishes the caller after starting login, so pressing back on the login screen does not
     * return to it.
     */
    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Initialises ShareSDK before any platform object is created in onClick or
        // clearThirdPlatAccess.
        ShareSDK.initSDK(this);

        userText = (EditText) this.findViewById(R.id.user_edit);
        passwordText = (EditText) this.findViewById(R.id.password_edit);
        loginBtn = (TextView) this.findViewById(R.id.login_btn);
        forgetBtn = (TextView) this.findViewById(R.id.forget_word_btn);
        regisBtn = (TextView) this.findViewById(R.id.regis_btn);
        qq_login_btn = (ImageView) this.findViewById(R.id.qq_login_btn);
        tenxweibo_login_btn = (ImageView) this
                .findViewById(R.id.tenxweibo_login_btn);
        sina_login_btn = (ImageView) this.findViewById(R.id.sina_login_btn);

        userText.setOnClickListener(this);
        passwordText.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        forgetBtn.setOnClickListener(this);
        regisBtn.setOnClickListener(this);
        tenxweibo_login_btn.setOnClickListener(this);
        sina_login_btn.setOnClickListener(this);
        qq_login_btn.setOnClickListener(this);

        // The getInstance result is not used because addActivity is static. Registering here is
        // paired with the removal in onDestroy.
        ActivityRegistry.getInstance();
        ActivityRegistry.addActivity(this);

        overridePendingTransition(R.anim.right_in, R.anim.left_out);

        // Prefills the account field from the private "setting" preferences. A missing or empty
        // value leaves the field blank.
        String lastAccount = getBaseContext().getSharedPreferences("setting",
                Context.MODE_PRIVATE).getString("lastLoginAccount", null);
        if (!TextUtils.isEmpty(lastAccount)) {
            userText.setText(lastAccount);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance();
        ActivityRegistry.removeActivity(this);
    }

    /**
     * 登录输入验证
     * 
     * @param mUserAccount
     *            用户账号
     * @param mUserPwd
     *            用户密码
     * @return boolean
     */
    public boolean validInput(String mUserAccount, String mUserPwd) {
        // The account is checked first, so when both values are empty only the account-empty toast
        // appears. The method returns true only when both are non-empty.
        boolean valid = false;
        if (TextUtils.isEmpty(mUserAccount)) {
            UiHelper.showToastText(this, getString(R.string.account_null));
        } else if (TextUtils.isEmpty(mUserPwd)) {
            UiHelper.showToastText(this, getString(R.string.password_null));
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // ret stays true for the back key, which consumes the event so the default back handling
        // does not close the screen at once.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 两次返回键间隔小于2秒则退出
            long currentTime = System.currentTimeMillis();
            // Example: presses at 10000 and 11500 ms differ by 1500, which is under 2000, so the
            // screen finishes. A press 2500 ms after the last hint shows the hint again and resets
            // the timer.
            if (currentTime - backClickTime < 2000) {
                finish();
            } else {
                backClickTime = currentTime;
                Toast.makeText(getBaseContext(), R.string.tips_exit, Toast.LENGTH_LONG).show();
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 登录函数
     */
    final void performLogin(final String userAccount, final String userPwd) {
        // 连接网络
        UiHelper.showLoadingWithMessage(this, getString(R.string.logining));

        // Only codes 0, 500, -2 and 403 get a reaction. Any other code just dismisses the loading
        // dialog without a message.
        SessionApi.login(this, userAccount, userPwd, new ResultCallback<LoginEntity>() {

            @Override
            public void onResult(int code, String errorMsg, LoginEntity result) {
                UiHelper.dismissLoading();
                switch (code) {
                    case 0:
                        // Credentials are saved only after the server accepts them. MainActivity
                        // is started before finishAll closes the activities registered with
                        // ActivityRegistry.
                        SettingsStore.setAccount(getBaseContext(), userAccount);
                        SettingsStore.setPassword(getBaseContext(), userPwd);
                        MainActivity.showMainActivity(LoginActivity.this);
                        ActivityRegistry.getInstance();
                        ActivityRegistry.finishAll();
                        break;
                    case 500:
                        UiHelper.showToastText(getApplicationContext(), errorMsg);
                        break;
                    case -2:
                    case 403:
                        UiHelper.showRequestFailToast(getApplicationContext());
                        break;
                }

            }
        });
    }

    /**
     * 使用第三方平台账号注册
     */
    final void registerWithThirdParty(final String id, final String nickname) {
        // 连接网络
        UiHelper.showLoadingWithMessage(this, getString(R.string.logining));

        // 第三方账号以空格作为密码
        SessionApi.register(getBaseContext(), id, nickname, " ", false, new ResultCallback<LoginEntity>() {

            @Override
            public void onResult(int code, String errorMsg, LoginEntity result) {
                UiHelper.dismissLoading();
                switch (code) {
                    case 0:
                        // Unlike performLogin, this success path opens MainActivity without
                        // calling ActivityRegistry.finishAll.
                        SettingsStore.setAccount(getBaseContext(), id);
                        SettingsStore.setPassword(getBaseContext(), " ");
                        MainActivity.showMainActivity(LoginActivity.this);
                        break;
                    case 500:
                        UiHelper.showToastText(getApplicationContext(), errorMsg);
                        break;
                    case -2:
                    case 403:
                        UiHelper.showRequestFailToast(getApplicationContext());
                        break;
                }

            }
        });
    }

    public void loginWithThirdParty(final String id, final String nickname) {
        UiHelper.showLoadingWithMessage(this, getString(R.string.logining));

        SessionApi.checkAccount(getBaseContext(), id, new ResultCallback<Boolean>() {

            @Override
            public void onResult(int code, String errorMsg, Boolean result) {
                // result is read only for code 0, so it is not unboxed for the other codes.
                switch (code) {
                    case 0:
                        // 账号已存在则登录，否则注册
                        if (result) {
                            // An existing platform account logs in with the same single-space
                            // password that registerWithThirdParty stored.
                            performLogin(id, " ");
                        } else {
                            registerWithThirdParty(id, nickname);
                        }
                        break;
                    case 500:
                        UiHelper.showToastText(getApplicationContext(), errorMsg);
                        break;
                    case -2:
                    case 403:
                        UiHelper.showRequestFailToast(getApplicationContext());
                        break;
                }
                UiHelper.dismissLoading();
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // The dialog is dismissed for any cancelled action. The cancel toast appears only for the
        // user-info action that showUser in authorize requests.
        runOnUiThread(new Runnable() {
            public void run() {
                UiHelper.dismissLoading();
            }
        });
        if (action == Platform.ACTION_USER_INFOR) {
            runOnUiThread(new Runnable() {
                public void run() {
                    UiHelper.showToastRes(LoginActivity.this, R.string.authorize_cancel);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // A true result means the device is offline, and it returns before any branch runs. This
        // includes plain taps on the two input fields.
        if (UiHelper.showNoNetworkIfOffline(getBaseContext())) {
            return;
        }

        switch (view.getId()) {
            case R.id.login_btn:
                // Drops the cached Tencent Weibo and Sina Weibo authorizations before a password
                // login.
                clearThirdPlatAccess();
                // Both fields are trimmed, so input made only of whitespace counts as empty in
                // validInput.
                String userAccount = userText.getText().toString().trim();
                String userPwd = passwordText.getText().toString().trim();
                if (validInput(userAccount, userPwd)) {
                    // 登录
                    performLogin(userAccount, userPwd);
                }
                break;
            case R.id.forget_word_btn:
                // 忘记密码的处理
                enterFindPwdActivity();
                break;

            case R.id.regis_btn:
                // 注册的处理
                clearThirdPlatAccess();
                enterRegisterPage();
                break;

            case R.id.tenxweibo_login_btn:
                // 腾讯微博的处理
                clearThirdPlatAccess();
                authorize(THIRD_PLAT_QQWEIBO, new TencentWeibo(this));
                break;
            case R.id.sina_login_btn:
                // 新浪微博的处理
                clearThirdPlatAccess();
                authorize(THIRD_PLAT_SINAWEIBO, new SinaWeibo(this));
                break;

            default:
                break;
        }
    }

    /**
     * 完成验证
     * 
     * @param platform
     *            平台类
     */
    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> hashMap) {
        runOnUiThread(new Runnable() {
            public void run() {
                UiHelper.dismissLoading();
            }
        });
        // The user id is read from the platform's local store, which was filled by the
        // authorization, before the action is checked.
        final String id = platform.getDb().getUserId();

        if (action == Platform.ACTION_USER_INFOR) {
            runOnUiThread(new Runnable() {
                public void run() {
                    UiHelper.showToastRes(LoginActivity.this, R.string.authorize_success_login);

                    // nickname stays null if reading it throws. It is passed on unchanged and is
                    // used only if the account has to be registered.
                    String nickname = null;
                    try {
                        nickname = platform.getDb().getUserName();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Example: Tencent Weibo user id 42 becomes the account qqweibo_42.
                    if (TencentWeibo.NAME.equals(platform.getName())) {
                        loginWithThirdParty(THIRD_PLAT_QQWEIBO + id, nickname);
                    } else if (SinaWeibo.NAME.equals(platform.getName())) {
                        loginWithThirdParty(THIRD_PLAT_SINAWEIBO + id, nickname);
                    } else if (QQ.NAME.equals(platform.getName())) {

                    } else {

                    }
                }
            });
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        runOnUiThread(new Runnable() {
            public void run() {
                UiHelper.dismissLoading();
                UiHelper.showToastRes(LoginActivity.this, R.string.authorize_fail);
            }
        });
        // The stack trace is printed on the callback's own thread, while the dialog and toast are
        // posted to the UI thread.
        throwable.printStackTrace();
    }

    /**
     * plat_prefix is not read here, because onComplete picks the prefix again from
     * platform.getName(). showUser(null) asks for the current user's profile, and the outcome
     * comes back through this activity's listener methods. The loading dialog is shown after the
     * request has been started.
     */
    private void authorize(String plat_prefix, Platform plat) {
        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);
        plat.showUser(null);
        UiHelper.showLoadingWithMessage(this, getString(R.string.logining));
    }

    /**
     * Like enterFindPwdActivity, this keeps the login screen in the back stack and uses the same
     * slide animation as onCreate.
     */
    private void enterRegisterPage() {
        startActivity(new Intent(this, RegisterActivity.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void enterFindPwdActivity() {
        startActivity(new Intent(this, FindPasswordActivity.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Any exception is caught and printed, so the click handling continues. If the Tencent removal
     * throws, the Sina account is not cleared.
     */
    private void clearThirdPlatAccess() {
        try {
            Platform plat = new TencentWeibo(this);
            plat.removeAccount();

            plat = new SinaWeibo(this);
            plat.removeAccount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
