/*
 * Adapts the ZsPlatform hooks to the YaYaWan SDK singleton and reports outcomes to the
 * TgPlatFormListener, using 1 for success and 2 for failure or cancel. initPaltform must run
 * first, because it stores the listener and reads the isOpenDialog switch that loginPaltform
 * checks. A login runs from the SDK login to the SDK real-name check, then to loginToMy, which
 * posts the account through requestManager and passes the reply to loginGetCallBack. Payment,
 * exit, role reporting, logout and Activity lifecycle events are also forwarded to YaYaWan. The
 * stored context is cast to Activity throughout, so it must be one.
 */
package com.lanvadex.msdk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.TgQQvipListener;
import com.lanvadex.msdk.api.listener.TgSdkResultListener;
import com.lanvadex.msdk.http.RequestParams;
import com.yayawan.callback.YYWApiCallback;
import com.yayawan.callback.YYWExitCallback;
import com.yayawan.callback.YYWPayCallBack;
import com.yayawan.callback.YYWUserCallBack;
import com.yayawan.domain.YYWOrder;
import com.yayawan.domain.YYWUser;
import com.yayawan.main.YaYaWan;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 千果实现接口
 *
 */
public class QianGuo extends ZsPlatform {

	/**
	 * Set by initPaltform, and the SDK callbacks in this class report through it, so a login or
	 * payment before init finds it null.
	 */
	private TgPlatFormListener tgPlatFormListener;
	/**
	 * Created on the first dialog login and reused on later ones.
	 */
	private SimpleBaseDialog simpleBaseDialog;
	/**
	 * Read from the ZSmultil asset; it stays null when that asset can't be opened, which sends
	 * login down the no-dialog path.
	 */
	private String isOpenDialog;
	private RequestParams dialogRequestParams;
	private LoginInfomayi dialogInfo;
	private int dialogLoginType;

	public QianGuo(Context cxt, InitBeanmayi mBean, TgPlatFormListener listener) {
		super(cxt, mBean, listener);
	}

	@Override
	protected void initPaltform(TgPlatFormListener tgPlatFormListener, boolean issmallpinggu) {
		this.tgPlatFormListener = tgPlatFormListener;
		// Both SDK calls run before the config read, and the init result is always reported as 1,
		// whatever that read does; the bundle carries issmallpinggu under "isexit".
		YaYaWan.getInstance().onCreate((Activity) context);
		YaYaWan.getInstance().initSdk((Activity) context);
		Bundle mbundle = new Bundle();
		mbundle.putBoolean("isexit", issmallpinggu);
		Properties properties = new Properties();
		// The default "0" applies when the key is absent; if the file itself can't be opened, the
		// exception is only logged and init is still reported as successful below.
		try (InputStream in = context.getAssets().open("ZSmultil")) {
			properties.load(in);
			isOpenDialog = properties.getProperty("isOpenDialog", "0");// 是否弹出开始游戏按钮
		} catch (IOException e) {
			e.printStackTrace();
		}
		tgPlatFormListener.InitCallback(1, mbundle);
	}

	/**
	 * 启动登录接口
	 */
	@Override
	protected void loginPaltform(final RequestParams requestParams, final LoginInfomayi info, final int loginType) {
		// Cleared at the start of every login attempt, before either branch runs.
		upingData25g = false;
		// With "1", login waits for a tap in a start-game dialog; the dialog is built once and
		// reused on later logins, so its callback reads each call's arguments from the fields.
		if ("1".equals(isOpenDialog))
		{
			System.out.println("弹出开始游戏按钮");
			dialogRequestParams = requestParams;
			dialogInfo = info;
			dialogLoginType = loginType;
			if (simpleBaseDialog == null) {
				simpleBaseDialog = new SimpleBaseDialog(context, new TgSdkResultListener() {
					@Override
					public void onCallback(int state, Bundle bundle) {
						final RequestParams requestParams = dialogRequestParams;
						final LoginInfomayi info = dialogInfo;
						final int loginType = dialogLoginType;
						// Same SDK login chain as the no-dialog branch below, except that a
						// successful verification also dismisses the dialog.
						YaYaWan.getInstance().login((Activity) context, new YYWUserCallBack() {

							/**
							 * 登出
							 */
							@Override
							public void onLogout(Object extra) {
								tgPlatFormListener.LoginOutCallback(1, new Bundle());
							}

							/**
							 * 登录失败
							 */
							@Override
							public void onLoginFailed(String errorMsg, Object extra) {
								// loginType 1 reports through LoginCallback and any other value
								// through ChangeAccountCallback, both with 2; the same split
								// recurs in every failure path here and in loginToMy.
								if (loginType == 1) {
									tgPlatFormListener.LoginCallback(2, new Bundle());
								} else {
									tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
								}
							}

							/**
							 * 登录成功
							 */
							@Override
							public void onLoginSuccess(final YYWUser user, Object extra) {

								// SDK login success is not passed on yet: the account reaches
								// loginToMy only after the real-name check succeeds, and a
								// cancelled check reports failure just like a cancelled login.
								YaYaWan.getInstance().doGetVerifiedInfo((Activity) context, new YYWApiCallback() {
									@Override
									public void onVerifySuccess(String stateCode) {
										System.out.println("千果实名认证成功");
										loginToMy(requestParams, info, user.uid, user.userName, user.token, loginType,user.playid);
										// This is the only place the class dismisses the dialog;
										// after a failure or cancel it stays shown.
										simpleBaseDialog.dismiss();
									}

									@Override
									public void onVerifyCancel() {
										System.out.println("千果实名认证取消");
										if (loginType == 1) {
											tgPlatFormListener.LoginCallback(2, new Bundle());
										} else {
											tgPlatFormListener.ChangeAccountCallback(2, new Bundle());

										}
									}
								});

							}

							/**
							 * 取消登录
							 */
							@Override
							public void onCancel() {
								if (loginType == 1) {
									tgPlatFormListener.LoginCallback(2, new Bundle());
								} else {
									tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
								}

							}
						});

					}

				});
			}
			// The back key can't close it, so the login has to start from the dialog's button.
			simpleBaseDialog.setCancelable(false);
			simpleBaseDialog.show();
		} else {
			System.out.println("不弹出开始游戏按钮");
			YaYaWan.getInstance().login((Activity) context, new YYWUserCallBack() {

				/**
				 * 登出
				 */
				@Override
				public void onLogout(Object extra) {
					tgPlatFormListener.LoginOutCallback(1, new Bundle());
				}

				/**
				 * 登录失败
				 */
				@Override
				public void onLoginFailed(String errorMsg, Object extra) {
					if (loginType == 1) {
						tgPlatFormListener.LoginCallback(2, new Bundle());
					} else {
						tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
					}

				}

				/**
				 * 登录成功
				 */
				@Override
				public void onLoginSuccess(final YYWUser user, Object extra) {

					YaYaWan.getInstance().doGetVerifiedInfo((Activity) context, new YYWApiCallback() {
						@Override
						public void onVerifySuccess(String stateCode) {
							System.out.println("千果实名认证成功");
							loginToMy(requestParams, info, user.uid, user.userName, user.token, loginType,user.playid);
						}

						@Override
						public void onVerifyCancel() {
							System.out.println("千果实名认证取消");
							if (loginType == 1) {
								tgPlatFormListener.LoginCallback(2, new Bundle());
							} else {
								tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
							}
						}
					});

				}

				/**
				 * 取消登录
				 */
				@Override
				public void onCancel() {
					if (loginType == 1) {
						tgPlatFormListener.LoginCallback(2, new Bundle());
					} else {
						tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
					}

				}
			});
		}
	}

	/**
	 * 支付SDK内部方法
	 */
	@Override
	protected void payPaltform(RequestParams requestParams, Context payContext, HashMap<String, String> map,
			JSONObject jsonObject) {
		try {
			// The CP order number comes from the server JSON and is passed as both order ids; a
			// missing "order" key throws and ends in the catch below.
			String cpOrder = jsonObject.getString("order");
			// money must be a whole-number string: "6" becomes 600 after the x100 scaling, while
			// "6.5" or a missing value throws NumberFormatException and is reported as code 2.
			YYWOrder order = new YYWOrder(cpOrder, map.get("goodName"), Long.parseLong(map.get("money")) * 100,
					cpOrder);
			order.setGoods_id(map.get("goodsId"));
			YaYaWan.getInstance().pay((Activity) context, order, new YYWPayCallBack() {

				/**
				 * 支付成功
				 */
				@Override
				public void onPaySuccess(YYWUser user, YYWOrder order, Object extra) {
					// Each outcome shows a toast and then reports; cancel and failure both map to
					// 2, so the listener can't tell them apart.
					Toast.makeText(context, "调用渠道支付成功", Toast.LENGTH_SHORT).show();
					tgPlatFormListener.payCallback(1, new Bundle());
				}

				/**
				 * 用户取消支付
				 */
				@Override
				public void onPayCancel(String errorMsg, Object extra) {
					Toast.makeText(context, "调用渠道支付取消", Toast.LENGTH_SHORT).show();
					tgPlatFormListener.payCallback(2, new Bundle());
				}

				/**
				 * 支付失败
				 */
				@Override
				public void onPayFailed(String errorMsg, Object extra) {
					Toast.makeText(context, "调用渠道支付失败", Toast.LENGTH_SHORT).show();
					tgPlatFormListener.payCallback(2, new Bundle());
				}
			});
		} catch (Exception e) {
			Toast.makeText(context, "调用渠道支付解析错误", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			tgPlatFormListener.payCallback(2, new Bundle());
		}
	}

	/**
	 * 退出游戏
	 */
	@Override
	public void exitGame(Context context) {
		// Uses the Context argument, not the stored one; the server-side work in exit() runs only
		// once the SDK fires onExit.
		YaYaWan.getInstance().exit((Activity) context, new YYWExitCallback() {
			@Override
			public void onExit() {
				exit(tgPlatFormListener);
			}
		});
	}

	/**
	 * 上报数据
	 */
	@Override
	public void sendInfoAboutGame(String methodName, HashMap<String, String> map) {
		// The superclass reports first; YaYaWan then gets type "2" for createRoleInfo, "3" for
		// postRoleLevel and "1" for enterGameView, while loginServer and unknown names send it
		// nothing.
		super.sendInfoAboutGame(methodName, map);
		try {
			if ("loginServer".equals(methodName)) {
			} else if ("createRoleInfo".equals(methodName)) {
				setRoleData(map, "2");
			} else if ("postRoleLevel".equals(methodName)) {
				setRoleData(map, "3");
			} else if ("enterGameView".equals(methodName)) {
				setRoleData(map, "1");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Missing map keys pass null to setData; the type code goes last.
	 */
	private void setRoleData(HashMap<String, String> hashmap, String key) {
		System.out.println("上报渠道游戏信息---类型=" + key);
		YaYaWan.getInstance().setData((Activity) context, hashmap.get("roleid"), hashmap.get("rolename"),
				hashmap.get("roleLevel"), hashmap.get("serverId"), hashmap.get("serverName"), hashmap.get("roleCTime"),
				key);
	}

	/**
	 * Each lifecycle hook runs the superclass first and then forwards the same event to YaYaWan.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		YaYaWan.getInstance().onRestart((Activity) context);
	}

	@Override
	public void onResume() {
		super.onResume();
		YaYaWan.getInstance().onResume((Activity) context);
	}

	@Override
	public void onPause() {
		super.onPause();
		YaYaWan.getInstance().onPause((Activity) context);
	}

	@Override
	public void onStop() {
		super.onStop();
		YaYaWan.getInstance().onStop((Activity) context);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		YaYaWan.getInstance().onDestroy((Activity) context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YaYaWan.getInstance().onActivityResult((Activity) context, requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		YaYaWan.getInstance().onNewIntent(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		YaYaWan.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * These platform hooks do nothing for YaYaWan.
	 */
	@Override
	protected void polling_judge() {
	}

	@Override
	protected void game_more_realname_login(Bundle bundle, int type) {
	}

	@Override
	protected void game_more_realname() {

	}

	/**
	 * 玩家登录完成后，登录游戏服务器
	 */
	private void loginToMy(final RequestParams parmas, final LoginInfomayi mbean, final String uid, final String paccount,
			final String ptoken, final int loginType,final String hwPlayerId) {
		// Timeout and error both report failure; on success the raw reply goes to the inherited
		// loginGetCallBack together with the SDK playid.
		RequestCallBack callBack = new RequestCallBack() {
			@Override
			public void onRequestTimeout(String error) {
				if (loginType == 1) {
					tgPlatFormListener.LoginCallback(2, new Bundle());
				} else {
					tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
				}
			}

			@Override
			public void onRequestSuccess(String result) {
				try {
					// An exception while handling the reply is only logged, so no login callback
					// fires in that case.
					loginGetCallBack(result, loginType,hwPlayerId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRequestError(String error) {
				if (loginType == 1) {
					tgPlatFormListener.LoginCallback(2, new Bundle());
				} else {
					tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
				}
			}
		};

		// The token is passed before the account name, the reverse of this method's own parameter
		// order.
		requestManager.loginPlatformRequst(parmas, uid, ptoken, paccount, mbean, callBack, init, false);
	}

	/**
	 * 退出游戏
	 */
	public void exit(TgPlatFormListener tgPlatFormListener) {
		// Both requests below are fire-and-forget: their replies are ignored, and neither is
		// awaited before ExitCallback.
		RequestCallBack requestCallBack = new RequestCallBack() {
			@Override
			public void onRequestTimeout(String error) {

			}

			@Override
			public void onRequestSuccess(String result) {
				System.out.println("注销Token成功");
			}

			@Override
			public void onRequestError(String error) {
			}
		};
		// The current token is read here before it is cleared below, so the logout request still
		// carries it.
		requestManager.logout(LoginInfomayi.zhognshangToken, requestCallBack, false);

		// 注销登录时，统计在线时长
		requestManager.statisticsOnline(false, context, init, new RequestCallBack() {
			@Override
			public void onRequestSuccess(String result) {

			}

			@Override
			public void onRequestError(String message) {

			}

			@Override
			public void onRequestTimeout(String error) {

			}
		});

		// Cleared and reported as success right away, without waiting for either request above.
		LoginInfomayi.zhognshangToken = "";
		tgPlatFormListener.ExitCallback(1, new Bundle());
	}

	@Override
	protected void overTimePlatfromDeal() {
	}

	@Override
	public void tgpla_qq_members(HashMap<String, String> kmap, TgQQvipListener tgQqvipListener) {
	}
	
	@Override
	public void openLeDouUserCenter(Context context) {
		System.out.println("打开丫丫玩的社区窗口");
		YaYaWan.getInstance().oPenGameForum((Activity) context);	
	}
	
	
	@Override
	public void zhuxiao(Context context) {
		super.zhuxiao(context);
		// Runs the superclass logout first, then the SDK's.
		YaYaWan.getInstance().logout((Activity) context);
	}
}
