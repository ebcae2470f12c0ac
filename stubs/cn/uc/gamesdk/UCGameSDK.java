// Stand-in for the UC game SDK (cn.uc.gamesdk), which no registry serves: only the calls UcLogin makes.
// Listeners are answered at once on the calling thread. No real sign-in or payment takes place.
package cn.uc.gamesdk;

import android.content.Context;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

public class UCGameSDK {
	/** Answer of pay() when not paid (the SDK's "user left the payment"). */
	public static final int PAY_NOT_PAID = -500;

	private static final UCGameSDK sdk = new UCGameSDK();
	private static boolean paid;
	private String sid;
	/** the session whose user centre was opened last */
	public String userCenter;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	/** For tests only: makes pay() answer paid (true) or not paid (false, the default). */
	public static void setPayAnswersPaid(boolean answersPaid) {
		paid = answersPaid;
	}

	public void setOrientation(UCOrientation orientation) {
	}

	public void setUIStyle(UCUIStyle style) {
	}

	public void setFullScreen(boolean fullScreen) {
	}

	public void setLoginLayoutMode(Context context, UCLayoutMode mode) {
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener).callback(0, "init ok");
	}

	public void login(Context context, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		sid = UUID.randomUUID().toString();
		listener.callback(0, "login ok");
	}

	public String getSid() {
		return sid;
	}

	public void enterUserCenter(Context context, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		userCenter = sid;
		listener.callback(0, "");
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		if (paid) {
			listener.callback(0, new OrderInfo());
		} else {
			listener.callback(PAY_NOT_PAID, null);
		}
	}

	private static <T> UCCallbackListener<T> check(UCCallbackListener<T> listener)
			throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		return listener;
	}
}
