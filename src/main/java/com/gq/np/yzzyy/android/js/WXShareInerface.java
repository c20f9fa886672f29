/*
 * WeChat sharing bridge for page scripts, kept as one shared instance. Each getInstance(context,
 * webView) call rebinds the context and web view, then creates and registers a fresh WeChat API
 * object. The two JavaScript methods store the content, record the share type and send at once: a
 * scene flag of 0 goes to a chat, any other number to the timeline. The choice-dialog path lets
 * the user pick the scene instead, and reuses the content and type stored by the last JavaScript
 * call.
 */
package com.gq.np.yzzyy.android.js;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.JavascriptInterface;

import com.gq.np.yzzyy.android.R;
import com.gq.np.yzzyy.android.widget.MyWebView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * JS微信分享接口
 * 
 */
public class WXShareInerface {
	/**
	 * Null until the two-argument getInstance first runs; the no-argument getInstance returns it
	 * unchanged.
	 */
	private static WXShareInerface instance = null;

	private Context mContext;

	private MyWebView mWebView;

	private String mShareURLForWeb;

	private String mShareTitleForWeb;

	private String mShareDescpForWeb;

	private String mShareTextForText;

	private String mShareDescpForText;

	/**
	 * 0 for a web page and 1 for text. It is set by the last JavaScript share call and read by
	 * shareToWX.
	 */
	private int mShareType;

	private IWXAPI mWXAPI;

	private AlertDialog mShareSelectDLG;

	/**
	 * Scene chosen in the dialog: 0 for a chat and 1 for the timeline, matching the item order.
	 */
	private int mSelectIndex = 0;

	private WXShareInerface() {
	}

	public static synchronized WXShareInerface getInstance(Context context,
			MyWebView webView) {

		if (instance == null) {
			instance = new WXShareInerface();
		}
		instance.initWXInterface(context, webView);
		return instance;
	}

	public static WXShareInerface getInstance() {
		return instance;
	}

	private void initWXInterface(Context context, MyWebView webView) {
		mContext = context;
		mWebView = webView;

		mWXAPI = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
		mWXAPI.registerApp("YOUR_WX_APP_ID");
	}

	/**
	 * 分享网页到微信
	 * 
	 * @param webURL
	 * @param shareTitle
	 * @param shareDescription
	 */
	@JavascriptInterface
	public void shareWebPageToWXInterface(String webURL, String shareTitle,
			String shareDescription, String sceneFlag) {
		mShareType = 0;
		mShareURLForWeb = webURL;
		mShareTitleForWeb = shareTitle;
		mShareDescpForWeb = shareDescription;

		// sceneFlag must be a decimal integer string; null or other text makes Integer.valueOf
		// throw NumberFormatException before anything is sent.
		shareWebPageToWX(Integer.valueOf(sceneFlag).intValue());

	}

	/**
	 * 分享文本到微信
	 * 
	 * @param shareContent
	 * @param shareDescription
	 */
	@JavascriptInterface
	public void shareTextToWXInterface(String shareContent,
			String shareDescription, String sceneFlag) {
		mShareType = 1;
		mShareTextForText = shareContent;
		mShareDescpForText = shareDescription;

		shareTextToWX(Integer.valueOf(sceneFlag).intValue());

	}

	/**
	 * Any share type other than 0 or 1 sends nothing.
	 */
	private void shareToWX(int selectedType) {
		switch (mShareType) {
		case 0:
			shareWebPageToWX(selectedType);
			break;
		case 1:
			shareTextToWX(selectedType);
			break;
		}
	}

	private void createChooseDialog() {

		AlertDialog.Builder multiDia = new AlertDialog.Builder(mContext);

		multiDia.setTitle("分享选择"); // 设置对话框标题

		final String[] arr = { "分享到微信好友", "分享到朋友圈" };

		// Item 0 is checked at first, and each tap stores the chosen position for the confirm
		// button to use.
		multiDia.setSingleChoiceItems(arr, 0,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mSelectIndex = which;
					}

				});
		multiDia.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 分享
				shareToWX(mSelectIndex);
				mShareSelectDLG.dismiss();
			}
		});

		multiDia.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mShareSelectDLG.dismiss();
			}
		});

		mShareSelectDLG = multiDia.create();

		mShareSelectDLG.show();
	}

	private void shareWebPageToWX(int selectIndex) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = mShareURLForWeb;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = mShareTitleForWeb;
		msg.description = mShareDescpForWeb;
		// The thumbnail is decoded from the app's drawable resources on every share.
		Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.ic_shareforwx);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction tag for this request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		if (selectIndex == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		mWXAPI.sendReq(req);
	}

	private void shareTextToWX(int selectIndex) {
		// 初始化一个 WXTextObject 对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = mShareTextForText;
		// 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj; // 发送文本类型的消息时，title字段不起作用
		msg.description = mShareDescpForText;
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		if (selectIndex == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		// 调用api接口发送数据到微信
		mWXAPI.sendReq(req);
	}
}
