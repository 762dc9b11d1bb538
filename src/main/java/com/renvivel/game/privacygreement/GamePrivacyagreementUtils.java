/*
 * Shows a privacy agreement dialog until the player agrees, and remembers that consent in
 * SharedPreferences. privacyAgreementShow checks the stored flag: if it is "yes", the listener's
 * onAlreadyConfirm fires at once; otherwise createXieyiDialog builds a dialog whose WebView loads
 * a bundled HTML page and gives it the game and company names through a JavaScript bridge.
 * Agreeing stores "yes" and calls onClickConfirm, while disagreeing needs a second tap before
 * onClickCancel fires. dealWithSize scales the dialog from 1080-pixel design sizes to the actual
 * screen.
 */
package com.renvivel.game.privacygreement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.renvivel.wszj.MainActivity;
import com.yayawan.utils.DeviceUtil;

public class GamePrivacyagreementUtils {
	/**
	 * Holds the most recently built dialog; each createXieyiDialog call replaces it.
	 */
	private Dialog dialog;
	
	
	public void privacyAgreementShow(Activity mactivity, String companyname, GamePrivacyagreementListen mlisten)
	{
		// Only the exact string "yes" counts as consent; when nothing is stored, the default "no"
		// shows the dialog.
		String isagre=getSPstring("privacyagreement", "no", mactivity);
		System.out.print("privacyagreement:"+isagre);
		if(isagre.equals("yes"))
		{
			dismissDialog();
			mlisten.onAlreadyConfirm();
		}
		else
		{
			createXieyiDialog(mactivity,mlisten,companyname);
		}
	}
	
	/**
	 * Same as the other overload, but the page gets an empty company name.
	 */
	public void privacyAgreementShow(Activity mactivity,GamePrivacyagreementListen mlisten)
	{
		String isagre=getSPstring("privacyagreement", "no", mactivity);
		System.out.print("privacyagreement:"+isagre);
		if(isagre.equals("yes"))
		{
			dismissDialog();
			mlisten.onAlreadyConfirm();
		}
		else
		{
			createXieyiDialog(mactivity,mlisten,"");
		}
	}
	
	
	
	private String getSPstring(String key,String defValue,Context mcontext)
	{ 
		SharedPreferences sp = mcontext.getSharedPreferences("gameprivacyagreement", Context.MODE_PRIVATE);
		
		// Keys get a "kk" prefix, so "privacyagreement" is stored as "kkprivacyagreement" in the
		// "gameprivacyagreement" file; the reader and writer must keep the same prefix to see each
		// other's values.
		return sp.getString("kk"+key, defValue);
		
	}
	
	private boolean putSPstring(String key,String value,Context mcontext)
	{ 
		SharedPreferences sp = mcontext.getSharedPreferences("gameprivacyagreement", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("kk"+key, value);
		// commit writes synchronously and returns whether it succeeded; the agree handler ignores
		// that result.
		return ed.commit();
	}
	
	
	/**
	 * Returns null when the label can't be resolved, for example when the manifest label is a
	 * plain string so labelRes is 0; the lookup then throws and the exception is caught.
	 */
	public static synchronized String getAppName(Context context) {
		String appName = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			int labelRes = packageInfo.applicationInfo.labelRes;
			appName = context.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appName;
	}
	
	
	// 点击“不同意”的次数，第二次点击才退出
	int disagreeCount=1;

	private void createXieyiDialog(final Activity mactivity,final GamePrivacyagreementListen mlisten,String companyname)
	{
		
		// A new Dialog replaces the field on each call, and dismissDialog only reaches this latest
		// one.
		dialog = new Dialog(mactivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		
		View view = LayoutInflater.from(mactivity).inflate(MainActivity.getIdByName("gameui_privacyagreement", "layout", mactivity.getPackageName(), mactivity),
				null);
		
		final WebView mwebview=view.findViewById(MainActivity.getIdByName("gameuipracy_yinsiwebview", "id", mactivity.getPackageName(), mactivity));
		mwebview.getSettings().setJavaScriptEnabled(true);
		// Registered before loadUrl so that the bundled page can call it as GameApi once it loads.
		mwebview.addJavascriptInterface(new JfprivacyAgreementJsApi(mactivity, getAppName(mactivity),companyname), "GameApi");
		
		
		Button mbutagree=view.findViewById(MainActivity.getIdByName("gameuipracy_agree", "id", mactivity.getPackageName(), mactivity));
		mbutagree.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	// Consent is saved before dismissing, so the next privacyAgreementShow goes
            	// straight to onAlreadyConfirm.
            	putSPstring("privacyagreement","yes",mactivity);
            	dismissDialog();
            	mlisten.onClickConfirm();
            }
        });
		
		Button mbutnoagree=view.findViewById(MainActivity.getIdByName("gameuipracy_noagree", "id", mactivity.getPackageName(), mactivity));
		mbutnoagree.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	// disagreeCount starts at 1: the first tap raises it to 2 and shows the toast, and
            	// the second sees 2 > 1 and cancels. It is never reset, so on the same instance a
            	// rebuilt dialog cancels on the first tap once the player has disagreed before.
            	if(disagreeCount>1)
            	{
            		dismissDialog();
                	mlisten.onClickCancel();
            	}
            	else
            	{
            		disagreeCount++;
            		Toast.makeText(mactivity, "您需要同意本隐私保护政策才能继续使用，再点一次“不同意”可退出。", Toast.LENGTH_SHORT).show();
        			
            	}
            }
        });
		
		mwebview.loadUrl("file:///android_asset/gameui_privacyagreement.html");
		
		// 将布局设置给Dialog
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		
		// Sizes are given for a 1080-pixel short side and scaled by dealWithSize; the long edge
		// follows screen orientation.
		if(DeviceUtil.isLandscape(mactivity)){    //横屏
			lp.width = dealWithSize(1500,mactivity);  //设置宽度
			lp.height = dealWithSize(950,mactivity);	//设置高度
		}else{  			//竖屏
			lp.width = dealWithSize(950,mactivity);  //设置宽度
			lp.height = dealWithSize(1500,mactivity);	//设置高度
		}
		
		dialogWindow.setGravity(Gravity.CENTER);
		lp.alpha = 1.0F;// 透明度
		lp.dimAmount = 0.5F;// 黑暗度
		dialogWindow.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(false);
		// An empty drawable replaces the default window background, so only the inflated layout is
		// drawn.
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());   
		dialog.show();
	}
		
	
	

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest value for positive inputs: at
		// density 2.0, 10.3 dp gives 21.1, which becomes 21.
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	private int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in the other direction: 31 px at density 3.0 gives 10.83, which becomes
		// 10.
		return (int) (pxValue / scale + 0.5f);
	}
	 
	/**
	 * 获取手机屏幕宽度
	 */
	private int getWidthPx(Activity activity){
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		return displaysMetrics.widthPixels;
	}
	
	private int getWidthPx2(Activity activity) {
		WindowManager wm = activity.getWindowManager();
		 return wm.getDefaultDisplay().getWidth();
	}
	
	private int getHeightPx(Activity activity) {
		WindowManager wm = activity.getWindowManager();
		return wm.getDefaultDisplay().getHeight();
	}
	
	
	/**
	 * 获取手机屏幕的高度
	 */
	private int getHeightPx2(Activity activity){
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		return displaysMetrics.heightPixels;
	}
	/**
	 * 获取手机屏幕像素密度
	 */
	private int getDensityDpi(Activity activity){
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		return displaysMetrics.densityDpi;
	}
	
	/**
	 * 获取手机状态栏的高度
	 * @return 状态栏的高度
	 */
	private int getStatusHeight(Activity activity){
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		return statusBarHeight;
	}
	 /**
	  * 处理1080 分辨率
	  */
	 public int dealWithSize(int size,Activity activity){
		 // The screen's short side is compared with 1080 and size is scaled by their ratio, then
		 // rounded. On a 720x1280 portrait screen the short side is 720 and bili is 1.5, so 950
		 // becomes 633 and 1500 becomes 1000. With a 1080-pixel short side, size is returned
		 // unchanged.
		 float shortSide;	//长或者高  
		 float kk = 1080; // 尺寸的长或者宽分辨率
		 
		 int heightPx = getHeightPx(activity);
		 int widthPx = getWidthPx(activity);
		 
		 if(heightPx>widthPx){  //当长大于框
			 shortSide = getWidthPx(activity);  //手机分辨率的框
		 }else{
			 shortSide = getHeightPx(activity);
		 }
		 
		 if(shortSide !=1080){ //分辨率不是1080的屏幕
			 float bili = kk/shortSide;
			 kk = (float) (size/bili + 0.5);
		 }
		 
		 else {
			 kk = size;
		}
		return (int)kk;
	 }
	
	
	public void dismissDialog()
	{
		// Does nothing when no dialog has been built yet or it is already hidden, which the
		// already-agreed path relies on.
		if (null != dialog) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
	
	 class JfprivacyAgreementJsApi {

			public  Activity mGameApiActivity;

			private String mGameName;
			private String mCompanyInfo;

			public JfprivacyAgreementJsApi(Activity activity, String gamename,String companyinfo) {
				mGameApiActivity = activity;
				mGameName = gamename;
				mCompanyInfo= companyinfo;
				
			}

			// 向JS提供吐丝接口
			@JavascriptInterface
			public void getToast(final String msg) {
				// Bridge calls arrive off the UI thread, so the toast is posted to the UI thread.
				mGameApiActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(mGameApiActivity, msg, Toast.LENGTH_SHORT)
								.show();
					}
				});
			}

		
			// 向JS提供公司信息
			@JavascriptInterface
			public String getCompanyInfo() {
				return mCompanyInfo;
			}
					
			// 向JS提供游戏名接口
			@JavascriptInterface
			public String getGameName() {
					
				return mGameName;
			}

		}

}
