/*
 * Plain holder of the login form state: account, password and two check-box flags. The flags are
 * independent and start as false. Setters do no checking, so a null or empty account or password
 * passes through unchanged.
 */
package com.branefen.cyb.action.user;

/**
 * 用户登录信息, kept by ShareConfig.
 */
public class UserInfo {
	private String account;
	private String pwd;
	private boolean autoLogin; // 自动登录
	private boolean rememberPwd; // 记住密码

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public boolean isRememberPwd() {
		return rememberPwd;
	}

	public void setRememberPwd(boolean rememberPwd) {
		this.rememberPwd = rememberPwd;
	}
}
