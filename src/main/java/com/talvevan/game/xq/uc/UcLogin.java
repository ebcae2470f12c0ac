/*
 * Wraps the UC game SDK for a landscape, full-screen game. intUCSDK configures and initialises the
 * SDK, login shows the SDK login and passes the new sid to the login screen, and payParam and
 * enterUserCenter open the SDK's payment and user-centre views. The SDK reports results through
 * callbacks. The init callback sets sdkInited, which login checks first, so intUCSDK must run and
 * succeed before a login can proceed. The payment and user-centre callbacks rerun intUCSDK when
 * they receive code -10.
 */
package com.talvevan.game.xq.uc;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLayoutMode;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.UCUIStyle;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.LoginMenuScreen;
import com.talvevan.game.xq.uc.util.Methods;

public class UcLogin {
	/**
	 * Assigned only in intUCSDK. getSid and the login callback dereference it, so they require
	 * intUCSDK to have run first.
	 */
	public UCGameSDK sdk;
	public boolean sdkInited;
	private GameMidlet midlet;
	public GameEngine canvas;
	private boolean debug;
	/**
	 * The login callback goes ahead only when the SDK's sid differs from this field. This class
	 * never assigns it, so it keeps whatever value other code gives it.
	 */
	public String sid;

	public UcLogin(GameMidlet midlet, GameEngine canvas) {
		this.midlet = midlet;
		this.canvas = canvas;
		sdkInited = false;
		debug = false;
	}

	public String getSid() {
		return sdk.getSid();
	}

	public void intUCSDK() {
		sdk = UCGameSDK.defaultSDK();
		GameParamInfo gpi = new GameParamInfo();
		// 加载Appid,CpId等
		if (debug) {
			gpi.setCpId(1);
			gpi.setGameId(139);
			gpi.setServerId(143);
		} else {
			gpi.setCpId(605);
			gpi.setGameId(502382);
			gpi.setServerId(1554);
		}
		/* 调用接口函数 */
		try {
			/* 调用SDK中初始化游戏的函数.*/
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
			UCGameSDK.defaultSDK().setUIStyle(UCUIStyle.SIMPLE);
			UCGameSDK.defaultSDK().setFullScreen(true);
			UCGameSDK.defaultSDK().setLoginLayoutMode(midlet.getApplicationContext(),
					UCLayoutMode.FullSize);
			UCGameSDK.defaultSDK().initSDK(midlet.getApplicationContext(), UCLogLevel.DEBUG,
					debug, gpi, new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							System.out.println("msg:" + msg);
							// Only code 0 sets sdkInited. Any other result leaves it false, so
							// later login calls only show the wait alert.
							switch (code) {
							case -100:
								System.out.println("失败");
								break;
							case 0:
								sdkInited = true;
								System.out.println("成功");
								break;
							default:
								System.out.println("code=" + code);
								break;
							}

						}
					});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
			/* 监听器为空的异常处理 */
		}
	}

	public void login() {
		try {
			// Set before the init check. Only a successful login that returns a new sid sets it
			// back to false.
			GF.waitStart = true;
			if (!sdkInited) {
				Methods.addAlertMessage("初始化中，请稍后继续。");
			} else {
				// 登录界面
				UCGameSDK.defaultSDK().login(midlet.getApplicationContext(),
						new UCCallbackListener<String>() {
							@Override
							public void callback(int code, String msg) {
								if (code == 0) {
									// On a new sid, the sid becomes GF.password, the login name is
									// emptied and the user id is reset, and landing(8) is called
									// on the current screen. That screen must be a
									// LoginMenuScreen, or the cast throws.
									if (!sdk.getSid().equals(sid)) {
										GF.waitStart = false;
										GF.loginName = "";
										GF.password = sdk.getSid();
										UserInfo.myself.id = 0;
										((LoginMenuScreen) GameMidlet.currentScreen)
												.landing(8);
										System.out.println("登录成功,可以执行后续操作");
									} else {
										System.out.println("sid unchanged");
									}

								}
								if (code == -202) {
									System.out.println("网络原因导致登录失败");
								}
								if (code == -201) {
									System.out.println("游戏账号密码错误导致登录失败");
								}
								if (code == -203) {
									System.out.println("其它原因导致登录失败");
								}
								System.out.println("登陆code=" + code);
							}

						});
			}
		} catch (UCCallbackListenerNullException e) {
			/* 监听器为空的异常处理 */

		}
	}

	public void payParam() {
		PaymentInfo pInfo = new PaymentInfo();
		// Allows the SDK to take several payments in one session. The PaymentInfo is otherwise
		// left with its defaults.
		pInfo.setAllowContinuousPay(true);
		try {
			UCGameSDK.defaultSDK().pay(midlet.getApplicationContext(), pInfo,
					new UCCallbackListener<OrderInfo>() {
						@Override
						public void callback(int statudcode, OrderInfo orderInfo) {
							if (statudcode == -10) {
								intUCSDK();
							}

						}
					});
		} catch (UCCallbackListenerNullException e) {
			/*监听器为空的异常处理*/

		}
	}

	// UC进入用户中心
	public void enterUserCenter() {
		try {
			UCGameSDK.defaultSDK().enterUserCenter(midlet.getApplicationContext(),
					new UCCallbackListener<String>() {
						@Override
						public void callback(int statucode, String dumpdata) {
							if (statucode == -10) {
								intUCSDK();
							}

						}
					});
		} catch (Exception e) {

		}
	}
}
