/*
 * Settings screen for four server-side switches (shake, voice, light, notice), plus about, update
 * check, switching user and exiting. On setup it requests the current switch states, attaches the
 * change listeners and runs a silent update check. Flipping a switch uploads the new value as 0 or
 * 1; a per-switch SettingCallback either writes the state into ShareConfig or flips the switch
 * back if the server refuses. The integer tags 1 to 4 set on the switches are what setSwitch uses
 * to choose which local preference to write.
 */
package com.branefen.cyb.ui.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.action.appupdate.UpdateManager;
import com.branefen.cyb.action.user.UserInfo;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.entity.SettingEntity;
import com.branefen.cyb.entity.SettingResultEntity;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.iface.UpdateClickCallback;
import com.branefen.cyb.ui.base.BaseActivity;
import com.branefen.cyb.ui.login.Login;
import com.branefen.cyb.ui.main.MainMenuActivity;
import com.branefen.cyb.widget.SwitchButton;
import com.branefen.ddbox.appupdate.UpdateContants;
import com.branefen.ddbox.appupdate.bean.AbstractResult;
import com.branefen.ddbox.appupdate.bean.AppUpdateBean;
import com.branefen.ddbox.appupdate.bean.AppUpdateResult;
import com.lidroid.xutils.http.RequestParams;

import java.util.Map;

public class SystemSetting extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RequestResultCallBack {

	private SwitchButton shakeSwitch, voiceSwitch, lightSwitch, receiveSwitch;
	private TextView newVersion;
	/**
	 * Kept as a field so the anonymous update callback can compare the server's version against
	 * it; stays 0 until checkUpdate reads the package info.
	 */
	private int versionCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_setting_layout);
		setHandEnable(true);
	}

	@Override
	public void setUpViews() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.set_title);
		findViewById(R.id.iv_back).setOnClickListener(this);
		shakeSwitch = (SwitchButton) findViewById(R.id.shake_switch);
		// Tags 1 to 4 must match the branches in setSwitch, which picks the ShareConfig setter by
		// tag.
		shakeSwitch.setTag(1);
		voiceSwitch = (SwitchButton) findViewById(R.id.voice_switch);
		voiceSwitch.setTag(2);
		lightSwitch = (SwitchButton) findViewById(R.id.light_switch);
		lightSwitch.setTag(3);
		receiveSwitch = (SwitchButton) findViewById(R.id.receive_switch);
		receiveSwitch.setTag(4);
		findViewById(R.id.about_us).setOnClickListener(this);
		findViewById(R.id.bt_exchange_user).setOnClickListener(this);
		findViewById(R.id.bt_exit_app).setOnClickListener(this);
		newVersion = (TextView) findViewById(R.id.check_new_version);
		newVersion.setOnClickListener(this);
		// getData only starts an asynchronous request; updateSwitch runs later, after setListener
		// has attached the listeners.
		getData();
		setListener();
		// false makes this a silent check: a newer version only changes the text of the version
		// row.
		checkUpdate(false);
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		shakeSwitch.setOnCheckedChangeListener(this);
		voiceSwitch.setOnCheckedChangeListener(this);
		lightSwitch.setOnCheckedChangeListener(this);
		receiveSwitch.setOnCheckedChangeListener(this);
	}

	/**
	 * 获取设置列表
	 */
	private void getData() {
		showLoadingDialog(null);
		UserInfo userInfo = ShareConfig.getUserInfo(this);
		// Both calls depend on a saved login; the access key comes from the stored login result.
		String accessKey = ShareConfig.getLoginResult(this).getAccessKey();
		RequestParams param = Params.getSettingParams(userInfo.getAccount(), accessKey);
		requestHttp(param, Method.METHOD_GET_SWITCH, SettingEntity.class, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			startOutAnimation();
			break;
		case R.id.about_us:
			aboutUs();
			break;
		case R.id.check_new_version:
			checkNewVersion();
			break;
		case R.id.bt_exchange_user:
			exchangeUser();
			break;
		case R.id.bt_exit_app:
			exit();
			break;
		default:
			break;
		}
	}

	/**
	 * 检查新版本
	 */
	private void checkNewVersion() {
		showLoadingDialog(getString(R.string.new_version_check));
		checkUpdate(true);
	}

	/**
	 * 切换用户
	 */
	private void exchangeUser() {
		exitApp();
		// Relies on MainMenuActivity.instance being set; it is finished directly through that
		// static reference.
		MainMenuActivity.instance.finish();
		startActivity(Login.class);
		UserInfo userInfo = ShareConfig.getUserInfo(this);
		// Only the auto-login flag is cleared; the saved account itself is written back unchanged.
		userInfo.setAutoLogin(false);
		ShareConfig.saveUserInfo(this, userInfo);
		finish();
	}

	/**
	 * 退出程序
	 */
	private void exit() {
		exitApp();
		MainMenuActivity.instance.finish();
		finish();
	}

	/**
	 * 关于我们
	 */
	private void aboutUs() {
		startActivity(AboutUs.class);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.shake_switch:
			set(shakeSwitch, "shake", !shakeSwitch.isChecked() ? 0 : 1);
			break;
		case R.id.voice_switch:
			set(voiceSwitch, "voice", !voiceSwitch.isChecked() ? 0 : 1);
			break;
		case R.id.light_switch:
			set(lightSwitch, "light", !lightSwitch.isChecked() ? 0 : 1);
			break;
		case R.id.receive_switch:
			set(receiveSwitch, "notice", !receiveSwitch.isChecked() ? 0 : 1);
			break;
		default:
			break;
		}
	}

	/**
	 * The button travels into its own SettingCallback so the answer can be applied to exactly the
	 * switch that was changed.
	 */
	private void set(SwitchButton switchButton, String name, int value) {
		showLoadingDialog(null);
		UserInfo userInfo = ShareConfig.getUserInfo(this);
		String accessKey = ShareConfig.getLoginResult(this).getAccessKey();
		RequestParams param = Params.getSettingUploadParams(userInfo.getAccount(), name, value, accessKey);
		requestHttp(param, Method.METHOD_SET_SWITCH, BaseEntity.class, new SettingCallback(switchButton));
	}

	class SettingCallback implements RequestResultCallBack {

		private SwitchButton mSwitchButton;

		public SettingCallback(SwitchButton switchButton) {
			this.mSwitchButton = switchButton;
		}

		@Override
		public void onSucess(BaseEntity result, String json) {
			closeLoadingDialog();
			if (result.getCode() != 0) {
				// The server refused the change, so the switch is flipped back to its previous
				// state and no local preference is written.
				mSwitchButton.setChecked(!mSwitchButton.isChecked(), false);
				doToast(result.getMsg());
				return;
			}
			// Local preferences follow the switch only after the server has accepted the change.
			setSwitch(mSwitchButton);
			doToast("设置成功");
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			doToast(errorMsg);
			closeLoadingDialog();
			mSwitchButton.setChecked(!mSwitchButton.isChecked(), false);
		}
	}

	/**
	 * Handles only the initial settings fetch; uploads from set() go to SettingCallback instead. A
	 * 901 code shows its own message, while other non-zero codes are ignored without a toast.
	 */
	@Override
	public void onSucess(BaseEntity result, String json) {
		closeLoadingDialog();
		if (result.getCode() == 0) {
			if (result instanceof SettingEntity) {
				SettingEntity setting = (SettingEntity) result;
				updateSwitch(setting);
			}
		} else if (result.getCode() == 901) {
			doToast(R.string.error_901);
		}
	}

	/**
	 * 更新开关状态
	 */
	private void updateSwitch(SettingEntity setting) {
		SettingResultEntity result = setting.getResult();
		if (result != null) {
			// Only the value 1 means on; any other number leaves the switch off. Each state is
			// then mirrored into ShareConfig.
			shakeSwitch.setChecked((result.getShake() == 1) ? true : false, false);
			setSwitch(shakeSwitch);
			voiceSwitch.setChecked((result.getVoice() == 1) ? true : false, false);
			setSwitch(voiceSwitch);
			lightSwitch.setChecked((result.getLight() == 1) ? true : false, false);
			setSwitch(lightSwitch);
			receiveSwitch.setChecked((result.getNotice() == 1) ? true : false, false);
			setSwitch(receiveSwitch);
		}
	}

	/**
	 * 设置开关对应的本地配置参数
	 * 
	 * @param button
	 */
	private void setSwitch(SwitchButton button) {
		// The tag must be an Integer; a switch without one would fail on this cast.
		int tag = (Integer) button.getTag();
		if (tag == 1) {
			ShareConfig.setVibrateOpen(this, shakeSwitch.isChecked());
		}
		if (tag == 2) {
			ShareConfig.setSoundOpen(this, voiceSwitch.isChecked());
		}
		if (tag == 3) {
			ShareConfig.setLightOpen(this, lightSwitch.isChecked());
		}
		if (tag == 4) {
			// A receive switch that is checked stores true, and an unchecked one stores false.
			ShareConfig.setReceiveOpen(this, receiveSwitch.isChecked()?true:false);
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMsg) {
		closeLoadingDialog();
		doToast(errorMsg);
	}

	private void checkUpdate(final boolean isShowDialog) {
		try {
			// Tools.getAppCode derives the comparison number from the versionName string; if the
			// package is not found, versionCode keeps its earlier value.
			versionCode = Tools.getAppCode(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Map<String, String> map = Params.checkUpdateParams(versionCode);
		UpdateContants.getInstance().getAppUpdateList(map, new com.branefen.ddbox.appupdate.iface.RequestResultCallBack() {

			@Override
			public void onSucess(AbstractResult abstractResult) {
				closeLoadingDialog();
				if (abstractResult == null) {
					return;
				}
				if (!(abstractResult instanceof AppUpdateResult)) {
					return;
				}
				AppUpdateResult result = (AppUpdateResult) abstractResult;
				if (result.getAppList() == null || result.getAppList().size() <= 0) {
					// An empty list counts as up to date; the silent check shows no toast for it.
					if (isShowDialog) {
						doToast(R.string.set_new_version);
					}
					return;
				}
				// Only the first entry of the list is examined.
				AppUpdateBean bean = (AppUpdateBean) result.getAppList().get(0);
				// A newer version needs a strictly higher code: local 5 and server 6 counts as an
				// update, while 5 and 5 does not. The manual check opens the update dialog, and
				// the silent check writes the found version name into the row.
				if (bean.getNewVersion() != null && bean.getNewVersion().getVersionCode() > versionCode) {
					if (isShowDialog) {
						showUpdateDialog(bean);
					} else {
						newVersion.setText(getString(R.string.set_new_version_find, bean.getNewVersion().getVersionName()));
					}
				} else {
					if (isShowDialog) {
						doToast(R.string.set_new_version);
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				closeLoadingDialog();
				// The silent check shows no toast for a failure.
				if (isShowDialog) {
					doToast(R.string.set_new_version_error);
				}
			}
		});
	}

	private void showUpdateDialog(AppUpdateBean bean) {
		// All three callbacks are empty, so this screen does nothing after the dialog is
		// confirmed, cancelled or its download fails.
		UpdateManager.getInstance().showUpdateDialog(SystemSetting.this, bean, true, new UpdateClickCallback() {

			@Override
			public void ok() {
			}

			@Override
			public void cancel() {
			}

			@Override
			public void downloadFailed() {
			}
		});
	}
}
