/*
 * Validates the account and password fields, sends a login request and, on success, saves the
 * credentials and checkbox choices before opening the main menu. The remember-password and
 * auto-login flags are toggled together so that auto-login on always implies remember-password on.
 * recoverLoginStatu restores saved state by forcing a flag to false and then calling the toggle
 * method, which both sets the flag and updates its checkbox image. The request result arrives
 * through the onSucess and onFailure callbacks, with this activity passed as the callback.
 */
package com.branefen.cyb.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.branefen.cyb.R;
import com.branefen.cyb.action.user.UserInfo;
import com.branefen.cyb.application.MyApplication;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.entity.LoginEntity;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.base.BaseActivity;
import com.branefen.cyb.ui.main.MainMenuActivity;
import com.lidroid.xutils.http.RequestParams;

/**
 * 登录界面
 * 
 */
public class Login extends BaseActivity implements View.OnClickListener, RequestResultCallBack {

    /**
     * The image views only show the checkbox state; isRememberPwd and isAutoLogin hold the values
     * that get saved.
     */
    private ImageView rememberPwd;
    private ImageView autoLogin;
    private EditText accountEdit;
    private EditText pwdEdit;
    private String account;
    private String pwd;
    /**
     * Copied into the saved UserInfo on a successful login and read back by recoverLoginStatu next
     * time.
     */
    private boolean isRememberPwd = false;
    private boolean isAutoLogin = false;

    /*
     * (non-Javadoc)
     * 
     * @see com.branefen.cyb.ui.base.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.branefen.cyb.ui.base.BaseActivity#setUpViews()
     */
    @Override
    public void setUpViews() {

        findViewById(R.id.lt_remember_pwd).setOnClickListener(this);
        findViewById(R.id.lt_auto_login).setOnClickListener(this);
        findViewById(R.id.bt_login).setOnClickListener(this);

        rememberPwd = (ImageView) findViewById(R.id.iv_remember_pwd);
        autoLogin = (ImageView) findViewById(R.id.iv_auto_login);
        accountEdit = (EditText) findViewById(R.id.et_account);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);

        // Runs after the views are bound because it writes into the edit texts and checkbox
        // images.
        recoverLoginStatu();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.bt_login:
            login();
            break;
        case R.id.lt_remember_pwd:
            rememberPwd();
            break;
        case R.id.lt_auto_login:
            autoLogin();
            break;
        default:
            break;
        }
    }

    /**
     * 自动登录
     */
    private void autoLogin() {

        // Turning auto-login on also turns remember-password on, but turning auto-login off leaves
        // remember-password as it is.
        if (!isAutoLogin) {
            isAutoLogin = true;
            autoLogin.setImageResource(R.drawable.checkbox_checked);

            if (!isRememberPwd) {
                isRememberPwd = true;
                rememberPwd.setImageResource(R.drawable.checkbox_checked);
            }
        } else {
            isAutoLogin = false;
            autoLogin.setImageResource(R.drawable.checkbox_nomal);
        }
    }

    /**
     * 记住密码
     */
    private void rememberPwd() {
        if (!isRememberPwd) {
            isRememberPwd = true;
            rememberPwd.setImageResource(R.drawable.checkbox_checked);
        } else {
            isRememberPwd = false;
            rememberPwd.setImageResource(R.drawable.checkbox_nomal);

            // Unchecking remember-password also clears auto-login, keeping auto-login from staying
            // on alone.
            if (isAutoLogin) {
                isAutoLogin = false;
                autoLogin.setImageResource(R.drawable.checkbox_nomal);
            }
        }
    }

    /**
     * 恢复上次的登录状态信息
     */
    private void recoverLoginStatu() {
        // With nothing saved, both fields stay empty and both boxes stay unchecked.
        UserInfo userInfo = ShareConfig.getUserInfo(this);
        if (userInfo != null) {
            accountEdit.setText(userInfo.getAccount());
            if (userInfo.isAutoLogin()) {
                // Forced false so the toggle turns it on and checks both boxes; a saved auto-login
                // takes priority over a saved remember-password, and the password is filled in
                // either case.
                isAutoLogin = false;
                autoLogin();
                pwdEdit.setText(userInfo.getPwd());

            } else if (userInfo.isRememberPwd()) {
                isRememberPwd = false;
                rememberPwd();
                pwdEdit.setText(userInfo.getPwd());
            }
        }
    }

    /**
     * 登录
     */
    private void login() {

        // 账号不能为空
        account = accountEdit.getText().toString().trim();
        // The value is trimmed first, so an all-whitespace account counts as empty and the trimmed
        // text is what gets sent.
        if (Tools.isEmpty(account)) {
            doToast(getString(R.string.login_account_not_empty));
            return;
        }

        // 账号长度限制
        if (!Tools.checkStrLenRight(account, 6, 50)) {
            // Both length checks use the same message template, filled with the field's name.
            doToast(getString(R.string.edit_text_limit, getString(R.string.login_account)));
            return;
        }

        // 密码不能为空
        pwd = pwdEdit.getText().toString().trim();
        if (Tools.isEmpty(pwd)) {
            doToast(getString(R.string.login_pwd_not_empty));
            return;
        }

        // 密码长度限制
        if (!Tools.checkStrLenRight(pwd, 6, 50)) {
            doToast(getString(R.string.edit_text_limit, getString(R.string.login_pwd)));
            return;
        }

        // 网络请求登录操作
        showLoadingDialog(null);
        // The request carries the registerId held by MyApplication alongside the trimmed account
        // and password.
        RequestParams logonPramas = Params.getLogonPramas(account, pwd, MyApplication.getApplication().getRegisterId());
        requestHttp(logonPramas, Method.METHOD_LOGIN, LoginEntity.class, this);
    }

    @Override
    public void onSucess(BaseEntity result, String json) {
        // Both callbacks close the loading dialog first, so it never stays up after a response.
        closeLoadingDialog();

        // Success needs both code 0 and a LoginEntity; a code-0 result of another type falls
        // through to the error branch and shows getMsg().
        if (result.getCode() == 0 && result instanceof LoginEntity) {
            LoginEntity obj = (LoginEntity) result;
            UserInfo userInfo = new UserInfo();
            userInfo.setAccount(account);
            userInfo.setPwd(pwd);
            userInfo.setAutoLogin(isAutoLogin);
            userInfo.setRememberPwd(isRememberPwd);
            // Account, password and both flags are stored as entered; recoverLoginStatu later
            // fills in the password only if one of the flags was set.
            ShareConfig.saveUserInfo(this, userInfo);
            ShareConfig.saveLoginResult(this, obj.getResult());

            startActivity(MainMenuActivity.class);
            // Finishing removes the login screen, so going back from the main menu does not return
            // here.
            finish();

        } else {

            // Codes 101, 102 and 103 map to local strings; any other code shows the server's
            // message.
            if (result.getCode() == 101) {
                doToast(R.string.error_101);
            } else if (result.getCode() == 102) {
                doToast(R.string.error_102);
            } else if (result.getCode() == 103) {
                doToast(R.string.error_103);
            } else {
                doToast(result.getMsg());
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        closeLoadingDialog();
        // Transport-level failures show the message passed in by the request layer.
        doToast(errorMsg);
    }
}
