/*
 * Turns a message and a Throwable into a crash record and then either hands it to
 * com.testin.agent.utils.a.a or uploads it, holding the calling thread until that is done. a()
 * builds the record with createCrashAnnal and compares the result of com.testin.agent.utils.d.t
 * with MODE_CACHE and MODE_REALTIME. In cache mode, or when com.testin.agent.utils.c.n returns
 * false, the record goes straight to a.a; otherwise a worker thread posts it through uploader to
 * the "/cpi/crash" path. The volatile handled flag is shared between that worker and the caller,
 * which polls it until set.
 */
package com.testin.agent.common;

import android.content.Context;
import android.util.Log;

import com.testin.agent.entry.h;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 未知异常捕捉工具
 */
public class CustomExceptionHandler {
	private static final String TAG = "CustomExceptionHandler";
	
	/**
	 * 崩溃数据处理模式：0 - 实时上传；1 - 缓存到本地
	 */
	private static final int MODE_REALTIME = 0;
	/**
	 * These are the only two mode values a() acts on.
	 */
	private static final int MODE_CACHE = 1;
	
	/**
	 * 上下文环境
	 */
	private Context mContext;

	/**
	 * 异常信息上传对象
	 */
	private c uploader = null;

	/**
	 * 异常处理标识
	 */
	private volatile boolean handled = false;

	private static void g() {
		
	}

	private static void j() {
	}

	public static void h() {
	}

	public static void i() {
	}

	public static void k() {
	}

	public static void l() {
	}

	/**
	 * Leaves mContext and uploader null; only the Context constructor sets them.
	 */
	public CustomExceptionHandler() {
	}

	/**
	 * 构造函数
	 * @param context
	 * 全局上下文环境
	 */
	public CustomExceptionHandler(Context context) {
		mContext = context;
		if (uploader == null) {
			uploader = new c();
		}
		
	}

	/**
	 * @functions： 处理异常信息， 暂存信息，启动上传流程
	 * @param msg，异常msg
	 * @param throwable， 异常信息
	 */
	public final void a(final String msg, Throwable throwable) {

		// The record is built before the mode is checked, so every branch works on the same
		// record.
		final com.testin.agent.db.a crashAnnal = createCrashAnnal(msg, throwable);

		int actionMode = com.testin.agent.utils.d.t(mContext);

		// handled is set in finally, so the wait loop below ends even when caching throws.
		if (actionMode == MODE_CACHE) {	// 离线模式，直接保存崩溃信息到本地
			try {
				com.testin.agent.utils.a.a(mContext, crashAnnal);

			} catch (Exception e) {
				c("Java code Crash info cache failled");
			} finally {
				handled = true;
			}
		} else if (actionMode == MODE_REALTIME) {	// 实时模式
			if (!com.testin.agent.utils.c.n(mContext)) {// 当前网络不可用
				handled = true;
				com.testin.agent.utils.a.a(mContext, crashAnnal);
			
			} else {
				// Serialised on the calling thread, so the worker thread only sends the string.
				final String crashMsg = com.testin.agent.utils.a.c(crashAnnal);
				new Thread(new Runnable() {
					public final void run() {
						try {
							int timeout;

							com.testin.agent.utils.e.a(null);
							timeout = com.testin.agent.utils.d.w(mContext);
							String url = com.testin.agent.utils.c.e("/cpi/crash");
							HttpResponse response = uploader.a(url, crashMsg,
									"exception", timeout);
							// The record goes to a.a unless the server answers 200 with "en" equal
							// to 0; a non-200 status, a non-zero "en" or any exception while
							// sending or parsing all take that path.
							if (response.getStatusLine().getStatusCode() == 200) {
								String res = EntityUtils.toString(response.getEntity(), "UTF-8");
								JSONObject jsonResult = new JSONObject(res);
								switch(jsonResult.getInt("en")) {
								case 0:
									break;
								default:
									com.testin.agent.utils.a.a(mContext, crashAnnal);
									break;
								}

							} else {
								com.testin.agent.utils.a.a(mContext, crashAnnal);
							
							}

						} catch (Exception e) {
							com.testin.agent.utils.a.a(mContext, crashAnnal);
							
							c("Java code Crash info upload failled");
							// finally still runs after this return, so handled is set on failure too.
							return;

						} finally {
							handled = true;
						}
					}
				}).start();
			}
		}

		// Make sure the event thread sleep for a while to ensure the exception
		// will not be missed.
		while (!handled) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
			}
		}

	}

	/**
	 * @functions: 打印中转函数， 集中管理log打印
	 */
	public static void c(String msg) {
		Log.i("TestAgent", msg);

	}

	/**
	 * @functions: 由异常信息构造一条待上传的告警信息
	 */
	private com.testin.agent.db.a createCrashAnnal(String message, Throwable throwable) {
		// Setters run in order; if one throws (for example on a null throwable) the exception is
		// logged through c and the record is returned with only the earlier fields set.
		com.testin.agent.db.a crashAnnal = new com.testin.agent.db.a();
		try {
			com.testin.agent.entry.d deviceInfo = com.testin.agent.base.b.b().e();
			h networkInfo = com.testin.agent.base.b.b().c();

			crashAnnal.f("1");
			// Seconds since the epoch by integer division: 12345678 ms gives "12345".
			crashAnnal.g(String.valueOf(System.currentTimeMillis() / 1000));//崩溃发生时间
			crashAnnal.h("exception");//请求类别

			crashAnnal.j("4.0");//SDK版本
			crashAnnal.i(deviceInfo.P().toString()); //设备信息

			crashAnnal.k((com.testin.agent.utils.e.aF()).toString());
			crashAnnal.m(message);//获取错误信息

			crashAnnal.n(networkInfo.P().toString());//网络信息

			crashAnnal.o(com.testin.agent.utils.e.A(mContext));

			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			throwable.printStackTrace(pw);
			String errorMsg = sw.toString();
			pw.close();

			crashAnnal.p(errorMsg);//崩溃调用栈

			crashAnnal.q(com.testin.agent.utils.e.ay());

			crashAnnal.r((com.testin.agent.utils.a.ax()).toString());

			crashAnnal.c(0);
			crashAnnal.d(com.testin.agent.utils.d.u(mContext));
		} catch (Exception ex) {
			c("CustomExceptionHandler: createCrashAnnal() throw exception");
		}

		return crashAnnal;
	}

	/**
	 * @functions: 将异常调用栈转化成字符串
	 */
	@SuppressWarnings("unused")
	private static String a(Throwable throwable) {
		// Same stack-trace capture as in createCrashAnnal, returned as a string.
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		throwable.printStackTrace(printWriter);
		String stackTrace = writer.toString();
		printWriter.close();

		return stackTrace;
	}

}
