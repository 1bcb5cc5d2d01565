/*
 * Shows a page where the user enters a friend's phone number and sends that friend a
 * recommendation text message. onInit builds the tip, input and prompt rows, and button 1104 calls
 * sendRecommend. sendRecommend stores the number in telNumber, sends the SMS, then starts a
 * request whose action depends on the broker id. setData routes that action to a packer that adds
 * telNumber as a request parameter, and getData only shows the request's error message. Closing
 * the success dialog, whose id is the page type, returns to the previous page through
 * DealDialogAction.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;

public class RecommendFriendPage extends PageLayout {
	/**
	 * Number input created by onInit; it stays null until the first build, which is why
	 * sendRecommend checks it.
	 */
	private tztEditText telTmp = null;
	/**
	 * Number read in sendRecommend and later added as a request parameter by both packers.
	 */
	private String telNumber ;
	public RecommendFriendPage(Activity context, View parent, int id, Rect2 rect) {
		super(context, parent, rect, id, false);
		// The page type also serves as the success dialog's id, so DealDialogAction can recognise
		// that dialog when it closes.
		pageInfo.pageType = id;
		setTitle();
	}
	// 设置主标题
	@Override
	public void setTitle() {
		if (AppConfig.config.showTopTitle) {
			// 标题为空时读取PARAM_TITLE参数
			if (AppUtil.isEmpty(pageInfo.title)) 
				pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
			
			// 如果没有标题，给一个默认标题
			if (AppUtil.isEmpty(pageInfo.title))
				pageInfo.title = "推荐好友";
			updateTitle();
		}
	}
	
	// 修改主标题
	public void updateTitle() {
		setTitle(pageInfo.title, "", "");
	}
	
	@Override
	public void createReq(boolean delay) {
		// Rebuilds every view, which replaces telTmp and clears any number already typed.
		onInit();
		createReqWithoutLink();
	}

	// 有错误信息时弹出提示
	@Override
	public synchronized void getData(LinkRequest request) throws Exception {
		// Nothing happens on success; a non-empty error message opens dialog 937 with the message
		// as its text.
		if (!(AppUtil.isEmpty(request.errorMessage))) {
			startDialog(937, "", request.errorMessage, 1);
		}
	}
	
	// 填入好友手机号参数
	private byte[] packFdMobileCode(LinkRequest request) throws Exception {
		try {
			request.startRequest();
			request.addParam("fdMobileCode", telNumber);
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		// The parameter goes into the request object itself, so no packed bytes are returned and
		// failures are only logged.
		return null;
	}
	
	// 按请求的功能号填入参数
	@Override
	public byte[] setData(LinkRequest request) throws Exception {
		byte[] c = null;
		// Actions other than 41049 and 48 leave c null; these two are the only actions
		// sendRecommend creates.
		switch (request.action) {		 
		 	case 41049:
		 		c = packFdMobileCode(request);
		 		break;
		 	case  48:
		 		c = packStockCode(request);
		 		break;
		}
		return c;
	}
	
	private byte[] packStockCode(LinkRequest request) throws Exception {
		try {
			request.startRequest();
			// For action 48 the same phone number is sent under the StockCode key.
			request.addParam("StockCode", telNumber);
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		return null;
	}

	// 初始化界面
	@Override
	public void onInit() {
		// 1、清理原有的界面
		this.removeAllViews();
		// 2、如果是没有标题时要显示的时候，显示
		if (AppConfig.config.showTopTitle)
			this.addView(newTopTextView(pageInfo.title));

		// 5、推荐好友提示
		LinearLayout lmain0 = newLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), LinearLayout.HORIZONTAL);
		TextView tip1 = newTextView("", ViewGroup.MarginLayoutParams.FILL_PARENT, record.textSize,
				-1, 0);
		tip1.setSingleLine(false);
		tip1.setText(AppUtil.getStringId(AppConfig.activity, "tzt_Recommend"));
		lmain0.addView(tip1);
		this.addView(lmain0);
		
		LinearLayout lmain = newLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"),
				LinearLayout.VERTICAL);
		lmain.setOrientation(LinearLayout.VERTICAL);
		// 6、输入好友联系方式提示
		TextView Tel = newTextView(getResources().getString(AppUtil.getStringId(AppConfig.activity, "tzt_FriendPhone")), ViewGroup.MarginLayoutParams.FILL_PARENT, record.textSize, -1, 0);
		lmain.addView(Tel);
		
		// 7、设置电话号码框，电话号码框类型为2，显示数字0~9
		telTmp = newEditText("", ViewGroup.MarginLayoutParams.FILL_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		telTmp.setInputType(InputType.TYPE_CLASS_NUMBER);
		telTmp.setHint(AppUtil.getStringId(AppConfig.activity, "tzt_FriendPhone"));
		lmain.addView(telTmp);
		this.addView(lmain);
		
		// 8、提示语句
		LinearLayout lmain2 = newLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"),
				LinearLayout.VERTICAL);
		TextView tip3 = newTextView("", ViewGroup.MarginLayoutParams.FILL_PARENT, record.textSize,
				-1, 0);
		tip3.setSingleLine(false);
		tip3.setText(AppUtil.getStringId(AppConfig.activity, "tzt_Prompt"));
		lmain2.addView(tip3);
		this.addView(lmain2);
		
		// For these four broker ids the prompt row stays in the layout but is hidden.
		if(AppConfig.config.brokerId==2800
				||AppConfig.config.brokerId==2400
				||AppConfig.config.brokerId==2200
				||AppConfig.config.brokerId==2201
				){
			lmain2.setVisibility(View.GONE);
		}
		
		this.setToolBar();
	}
	// 具体按钮事件处理，如果您不知道怎么处理，请保留默认处理代码
	@Override
	public void onbtnClicked(ButtonEvent vce) {
		switch (vce.buttonId) {
			// 1104 sends the recommendation, 1105 goes back, and any other id falls through to the
			// base handling.
			case 1104:
				//点击推荐后处理的事件
				sendRecommend();
				break;
			case 1105:
				this.BackPage();
				break;
			default:
				super.onbtnClicked(vce);
		}
	}

	@Override
	public void DealDialogAction(int PageId, int button, String data) {
		// Dialogs with other ids, such as 937 and 941, leave the page open.
		if (PageId == pageInfo.pageType) {
			this.BackPage();
		}
	}
	
	// 发送短信
	public void sendRecommend(){
		// Only emptiness is checked, so any non-empty digits pass; an empty field or a null telTmp
		// both lead to the "number incorrect" dialog.
		if(telTmp!=null && !AppUtil.isEmpty(telTmp.getText().toString())){
				telNumber = telTmp.getText().toString();
				// When the number matches the user's own mobile number, the method stops here and
				// sends no SMS and no request.
				if (telNumber.equals(AppConfig.mobileCode)) {
					startDialog(941, record.companyName, "您不能推荐自己。", 3);
				} else {
				record.hideKeyboard();//关闭键盘输入
				LinkRequest req = null;
		    	try{
		    	 /**发送短信*/
			    	 String message = this.getResources().getString(
								AppUtil.getStringId(AppConfig.activity, "tzt_Message"));
				     SmsManager sm=SmsManager.getDefault();
				     // The broadcast PendingIntent wraps an empty Intent and is handed to
				     // sendTextMessage as the sent-status callback.
				     PendingIntent pi= PendingIntent.getBroadcast(AppConfig.activity, 0, new Intent(), 0);
				     sm.sendTextMessage(telNumber, null, message, pi, null);
				     // Broker 2200 gets no success dialog, so for it DealDialogAction never closes
				     // the page after sending.
				     if( AppConfig.config.brokerId != 2200)
				    	 startDialog(pageInfo.pageType, record.companyName, "发送成功。", 1);
				     
				     // The four brokers that hide the prompt row use action 48; every other broker
				     // uses 41049.
				     if (AppConfig.config.brokerId == 2800 
								|| AppConfig.config.brokerId == 2400
								|| AppConfig.config.brokerId == 2200
								|| AppConfig.config.brokerId == 2201) {
				    	 
						req = new LinkRequest(48, 0, this);
					} else
					 req= new LinkRequest(41049, 0, this);     
		    	} catch(Exception e){
		    		Log.e("error", Log.getStackTraceString(e));
		    		startDialog(941, record.companyName, "短信发送失败。", 3);
		    		// Even when sending fails, an action-48 request is still created and then
		    		// finished below.
		    		req= new LinkRequest( 48, 0, this);
		    	} 
		    	// req is set on both the success path and the failure path, so the request is sent
		    	// either way once the SMS step ends.
		    	if(req!=null){
			    	req.silent=false;
			        req.finishRequest();
		    	}
				}
		}else{
			startDialog(941, record.companyName, "好友手机号码不正确。", 3);
		}
	}
}
