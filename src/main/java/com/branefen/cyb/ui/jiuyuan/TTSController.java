/*
 * Reads navigation prompt text aloud with the platform TextToSpeech engine. One shared instance
 * keeps the application context and the current engine. init() builds a fresh engine and shuts
 * down any previous one; onInit sets Chinese as the language when the engine reports success;
 * startSpeaking() opens the gate. Text arrives through onGetNavigationText and is queued only once
 * that gate is open, and every other navigation callback is left empty.
 */
package com.branefen.cyb.ui.jiuyuan;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;

import java.util.Locale;

/**
 * 导航语音播报：把导航给出的文字用系统的TextToSpeech读出来。
 */
public class TTSController implements AMapNaviListener, TextToSpeech.OnInitListener {

	private static TTSController ttsManager;
	private Context mContext;
	private TextToSpeech mTts;
	private boolean isSpeaking = false; // startSpeaking之后才播报

	private TTSController(Context context) {
		// The application context is kept because the static instance outlives any single Activity
		// that passes itself in.
		mContext = context.getApplicationContext();
	}

	public static synchronized TTSController getInstance(Context context) {
		if (ttsManager == null) {
			// Only the first caller's context is stored; later calls return the same instance and
			// ignore their argument.
			ttsManager = new TTSController(context);
		}
		return ttsManager;
	}

	/**
	 * 初始化语音引擎（每次进入地图重新初始化）
	 */
	public void init() {
		if (mTts != null) {
			mTts.shutdown();
		}
		mTts = new TextToSpeech(mContext, this);
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			mTts.setLanguage(Locale.CHINA);
		}
	}

	/**
	 * 开始播报
	 */
	public void startSpeaking() {
		isSpeaking = true;
	}

	private void playText(String text) {
		if (isSpeaking && mTts != null && text != null && text.length() > 0) {
			// QUEUE_ADD appends after whatever is still being spoken, so consecutive prompts are
			// read in order instead of cutting each other off.
			mTts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
		}
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		playText(text);
	}

	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onArrivedWayPoint(int wayId) {
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onCalculateRouteFailure(int errorCode) {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onStartNavi(int naviType) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}
}
