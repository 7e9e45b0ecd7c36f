/*
 * Builds a signed order string for the Alipay SDK and runs payment, account-check and version
 * queries through PayTask, reporting results to the game activity. pay() assembles the order with
 * getOrderInfo and signs it with sign. It then URL-encodes only the signature, appends sign_type,
 * and calls PayTask.pay on a new thread. Results return as Message objects on fish.mHandler. That
 * handler switches on the same numbers as the SDK_*_FLAG values here (1 pay, 2 check, 3 message),
 * so both sides must stay in step.
 */
package com.pay.alipay;

import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.peltevik.fish.fish;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class Pay {
	// 商户PID
	public static final String PARTNER = "YOUR_PARTNER_ID";
	// 商户收款账号
	public static final String SELLER = "YOUR_SELLER_ID";
	// 商户私钥
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;
	private static final int SDK_MSG_FLAG = 3;


    public static void pay(String product_id, String order_id, String price){
        String orderInfo = getOrderInfo(product_id, order_id, price);

		System.out.println(orderInfo);
		// 对订单做RSA 签名
		String orderInfo_sign = sign(orderInfo);
		// If UTF-8 encoding throws, the stack trace is printed and the unencoded signature goes
		// into payInfo.
		try {
			// 仅需对sign 做URL编码
			orderInfo_sign = URLEncoder.encode(orderInfo_sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + orderInfo_sign + "\"&" + getSignType();

		// payInfo must be final to be captured here. It has the form
		// partner="..."&...&sign="<encoded signature>"&sign_type="RSA".
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {

				// 构造PayTask 对象
				PayTask alipay = new PayTask(fish.instance);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
                // fish.mHandler treats a result containing resultStatus={9000} as paid and passes
                // 1 or 0 to onPurchaseEnd.
                fish.mHandler.sendMessage(msg);

				System.out.println(result);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

    /**
     * Unlike the other entry points this is an instance method; the boolean from
     * checkAccountIfExist is posted under SDK_CHECK_FLAG and shown as a toast.
     */
    public void check(){

		Runnable checkRunnable = new Runnable(){
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(fish.instance);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();
				
				Message msg = new Message();
					msg.what = SDK_CHECK_FLAG;
					msg.obj = isExist;
					fish.mHandler.sendMessage(msg);
				}
		};
		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();
	}

	/**
	 * Runs PayTask on the calling thread rather than a worker thread, unlike pay and check.
	 */
	public static void getSDKVersion(){
		PayTask  payTask = new PayTask(fish.instance);
		String version = payTask.getVersion();
		Toast.makeText(fish.instance, version, Toast.LENGTH_SHORT) 
		.show();
	}

    /**
     * Each field is written as key="value" and joined by &, in a fixed order; the product_name
     * parameter fills subject, and body is always the literal nothing.
     */
    public static String getOrderInfo(String product_name, String order_id, String price){
		// 合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + order_id + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + product_name + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + "nothing" + "\"";
		
		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://notify.msp.hk/notify.htm" + "\"";

		// 接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

    /**
     * Joins a ten-digit MMddHHmmss timestamp with a random int and keeps the first 15 characters.
     * For example, 0312143005 plus -123456789 gives 0312143005-1234, so a negative int puts its
     * minus sign at position 10.
     */
    public static String getOutTradeNo(){
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key += r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

    /**
     * The exact string signed here must be the one placed before &sign in payInfo, or the
     * signature will not match it.
     */
    public static String sign(String content){
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Lets non-UI code show a toast by posting the text to fish.mHandler under SDK_MSG_FLAG.
	 */
	public static void showMsg(String msgContent) {
	Message msg = new Message();
	msg.what = SDK_MSG_FLAG;
	msg.obj = msgContent;
    fish.mHandler.sendMessage(msg);
	}
	
}
