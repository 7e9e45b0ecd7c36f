/*
 * Hosts the Cocos2d-x game activity and acts as the Java side for native code. It loads the
 * cocos2dcpp library, picks a payment SDK at startup from the native getPayType, and exposes
 * static helpers that native code and the pay classes call. UI work goes through the static
 * mHandler, which switches on what codes: pay result, check result, toast, back-key dialog and buy
 * confirmation. Purchases are reported back through the native onPurchaseEnd. The static instance
 * is set in onCreate and used by the handler and helpers, so they assume the activity already
 * exists.
 */
package com.peltevik.fish;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import com.pay.mmpay.Pay;
import com.umeng.mobclickcpp.MobClickCppHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class fish extends Cocos2dxActivity{
	/**
	 * Set in onCreate; all dialogs, toasts and handler posts dereference it.
	 */
	public static fish instance=null;

	/**
	 * Shared between showBuyTipFrm, which polls it, and the dialog buttons, which write 1 or 0; -1
	 * means no answer yet.
	 */
	static int retBuyTipFrm=0;
	/**
	 * Same numbers as the flags in the Alipay Pay class, which posts to mHandler with them.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	
	private static final int SDK_MSG_FLAG = 3;

	private static final int Back_FLAG = 4;
	private static final int BuyTipFrm_FLAG = 5;
	
	//获取Mac地址
	static private String macAddress = null;
	static {
		// Runs once when the class loads, before any native method such as getPayType can be
		// called.
		System.loadLibrary("cocos2dcpp");
	}

	/**
	 * The address is cached once it is longer than two characters, so later calls skip
	 * WifiManager. Otherwise it is queried again and may still come back null.
	 */
	public static String getMacAddress() {
		if(macAddress != null && macAddress.length() > 2)
			return macAddress;
		WifiManager wifi = (WifiManager) fish.getContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (wifi == null ? null : wifi.getConnectionInfo());
		if (wifi != null && !wifi.isWifiEnabled())
		{ 
			wifi.setWifiEnabled(true); 
			wifi.setWifiEnabled(false);
		}
		if (info != null) 
			macAddress = info.getMacAddress();
		return macAddress;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		instance = this;
		getMacAddress();
		
		MobClickCppHelper.init(this);
		// 3 initialises the mmpay SDK and 4 the atetpay SDK; any other value initialises neither.
		int nType = getPayType();
		
		boolean PAY_MM = false;
		boolean PAY_ATET = false;
		
		PAY_MM = (nType == 3);
		PAY_ATET = (nType == 4);
		
		if (PAY_MM) {
			Pay.initPay();
		}
		
		if (PAY_ATET) {
			com.pay.atetpay.Pay.initPay();
			
		}
		
		
	}

	@Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	// Arguments are red, green, blue, alpha, depth and stencil sizes. This asks for RGB565
    	// with no alpha, a 16-bit depth buffer and the 8-bit stencil buffer named below.
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// fish should create stencil buffer
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
    	
    	return glSurfaceView;
    }
	
	@Override
	protected void onResume(){
		super.onResume();
		Cocos2dxHelper.resumeBackgroundMusic();		
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		Cocos2dxHelper.pauseBackgroundMusic();
	}

	public static native void onPurchaseEnd(int ret);

	public static native int getPayType();

	public static void openWifiState() {
	}

	public static void closeWifiState() {
	}
	
	//分享游戏截图
	public static void shareGameJoy() {
    	
    	new Thread(new Runnable(){
    		@Override
    		public void run(){
    			
    			// A null path means external storage is not mounted, and sharing is dropped
    			// without any message.
    			String sd = nativeGetSDPath();
    			if (sd == null)
    				return;
    			Intent shareIt = new Intent(Intent.ACTION_SEND);
    			shareIt.setType("image/*");
    			
    			shareIt.putExtra(Intent.EXTRA_SUBJECT,"Share");

    			shareIt.putExtra(Intent.EXTRA_TEXT, "Content");
    			
    			// The authority must match a FileProvider declared for the app, and the screenshot
    			// must already exist at Pictures/Screenshots/myShare.png under external storage.
    			shareIt.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), "com.peltevik.fish.share", new File(sd + "/Pictures/Screenshots/myShare.png")));	

    			// FLAG_GRANT_READ_URI_PERMISSION lets the app chosen in the chooser read the
    			// content URI.
    			shareIt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    			
    			 getContext().startActivity(Intent.createChooser(shareIt,"Share"));	   		    		
        	}
    	}).start();
		
	}
	
	
	/**
	 * Returns the external storage root when it is mounted and null otherwise; the empty starting
	 * value is never returned.
	 */
	public static String nativeGetSDPath()  
    {  
        String sd = "";  
        
        String sdStatus = Environment.getExternalStorageState();   
        if(sdStatus.equals(Environment.MEDIA_MOUNTED))   
        {                                                                                  
         sd = Environment.getExternalStorageDirectory().toString();          
        
        }else {return null;}  
        
        return sd;  
    }  
	
	//返回键处理：弹出退出确认框
	public static void onKeyBackClicked(String backtochartinfo) {
		// Only posts Back_FLAG; the exit confirmation dialog is built inside mHandler.
		Message msg = new Message(); 
		msg.what = Back_FLAG; 
		instance.mHandler.sendMessage(msg); 
	}
	
	//显示提示信息
	static public void showMsg(String msgContent) {
		Message msg = new Message(); 
		msg.what = SDK_MSG_FLAG; 
		msg.obj = msgContent; 
		instance.mHandler.sendMessage(msg);
	}
	
	// 弹出购买确认框并阻塞等待用户选择，返回1为确认，0为取消
	static public int showBuyTipFrm(String strBuyTip){
		// Reset before posting so an earlier answer is not returned. The loop below sleeps in 50
		// ms steps until a button changes the value, so the caller blocks until the user answers
		// and must not be the handler's own thread.
		retBuyTipFrm = -1;
		
		{
			Message msg = new Message();
			msg.what = BuyTipFrm_FLAG;
			msg.obj = strBuyTip;
			instance.mHandler.sendMessage(msg);
		}
		
		while(retBuyTipFrm == -1) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		return retBuyTipFrm;
		
	}
	/**
	 * Every case uses instance as its context, and each case matches a what code posted by this
	 * class or by the pay classes.
	 */
	public static Handler mHandler = new Handler() { 
		public void handleMessage(Message msg) { 
			switch (msg.what) { 
			case SDK_PAY_FLAG: { 
				// Counts as paid only when the raw result string contains resultStatus={9000}; any
				// other result, including null, reports 0 to native code.
				boolean paid = String.valueOf(msg.obj).contains("resultStatus={9000}");
				Toast.makeText(instance, paid ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
				onPurchaseEnd(paid ? 1 : 0);
				break;
			} 
			case SDK_CHECK_FLAG: { 
				Toast.makeText(instance, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show(); 
				break; 
			} 
			case SDK_MSG_FLAG: { 
				String msgContent = (String) msg.obj;
	    		Toast.makeText(instance, msgContent, Toast.LENGTH_SHORT).show();
				break;
			} 
			case Back_FLAG:{
				new AlertDialog.Builder(instance)
				.setMessage("                    是否退出游戏")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								// Pauses and finishes the activity, waits half a second, then ends
								// the whole process with System.exit.
								instance.onPause();
								instance.finish();
								
								try { 
									Thread.sleep(500); 
								} catch (InterruptedException e1) { 
									e1.printStackTrace(); 
								} 
								
								System.exit(0);
							}
						}).setNegativeButton("否", null).show();	
				break;
			}
			
			case BuyTipFrm_FLAG:{
				// The dialog is not cancelable, so only a button can close it; this ensures the
				// polling in showBuyTipFrm eventually sees 1 or 0.
				new AlertDialog.Builder(instance).setMessage((String)msg.obj)
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					
						public void onClick(DialogInterface arg0, int arg1) {
							 retBuyTipFrm = 1;
						}
					})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					
						public void onClick(DialogInterface arg0, int arg1) {
							retBuyTipFrm = 0;
						}
					})
					.setCancelable(false)
					.show();
				break;
			}
			default: 
				break; 
			} 
		} 
		}; 				
}
