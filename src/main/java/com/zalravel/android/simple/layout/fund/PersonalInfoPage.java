/*
 * Shows and edits the session account's personal details (name, mobile, email, address and,
 * depending on the layout, phone, post code or province and city) and sends changes to the server.
 * The broker id in AppConfig picks one of two layouts and request sets. Brokers 1600/1602 get the
 * province/city layout and use action 13 for both loading and submitting. Brokers 2700/2702 get
 * the phone/post layout, load with action 187 and submit with 185. createReq picks the action from
 * mode and broker id, setData fills the request's parameters, getData parses the reply into
 * userInfo or grid indexes, and doDealAfterGetData copies those into the views.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.IniParser;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalInfoPage extends PageLayout{
	/**
	 * Request modes. personal_confirm loads the current details and personal_modify submits edited
	 * ones; putSubmitParams sends Direction 0 or 1 to match.
	 */
	private static final int personal_confirm = 0;
	private static final int personal_modify  = 1;
	/**
	 * Only validateAndSubmit sets this to personal_modify and nothing here sets it back, so later
	 * replies to action 13 are handled as submit results.
	 */
	private int mode = personal_confirm;
	/**
	 * Holds the fields readUserInfo takes from an action-13 reply; after that call every field is
	 * non-null, with absent values stored as empty strings.
	 */
	class UserInfo
	{
		public String userName;
		public String mobileNo;
		public String state;
		public String city;
		public String email;
		public String street;
		public String direction;
		public String account;
		public String zipCode; 
	} 
	private UserInfo userInfo = new UserInfo();
	/**
	 * Province names in the order of the ini file's sections; the province spinner's adapter is
	 * built over this list.
	 */
	private ArrayList<String> provinceList = new ArrayList<String>();
	/**
	 * City names shown by the city spinner; loadProvinceCity fills it from the first province's
	 * entries.
	 */
	ArrayList<String> cityList = new ArrayList<String>();
	/**
	 * Maps each province section name to its key/value entries, whose values are the city names.
	 */
	HashMap<String, HashMap<String, String>> cityMap = new HashMap<String, HashMap<String, String>>();
	/**
	 * A single listener instance is attached to both the province and the city spinner.
	 */
	private AdapterView.OnItemSelectedListener itemSelectedListener = new BankSelectListener(this);
	
	tztSpinner provinceSpinner;
	tztSpinner citySpinner; 
	private TextView provinceLabel;
	private LinearLayout cityRow;
	private TextView cityLabel;
	private LinearLayout addressRow;
	private TextView addressLabel;
	private tztEditText addressEdit;
	private LinearLayout postCodeRow;
	private TextView postCodeLabel;
	private tztEditText postCodeEdit;
	private TextView titleView;
	private LinearLayout nameRow;
	private TextView nameLabel;
	private TextView nameValue;
	private LinearLayout mobileRow;
	private TextView mobileLabel;
	private tztEditText mobileEdit;
	private LinearLayout phoneRow;
	private TextView phoneLabel;
	private tztEditText phoneEdit;
	private LinearLayout postRow;
	private TextView postLabel;
	private tztEditText postEdit;
	private LinearLayout emailRow;
	private TextView emailLabel;
	private tztEditText emailEdit;
	private LinearLayout provinceRow;
	/**
	 * Column positions in row 1 of pageInfo.gridData, read by readIndexes from an action-187
	 * reply; each is -1 when the reply lacks its key.
	 */
	private int userNameIndex;
	private int addressIndex;
	private int postIndex;
	private int telephoneIndex;
	private int mobileIndex;
	private int emailIndex;
	protected  int singleFlagIndex;
	protected  int userCodeIndex;
	protected  int branchIndex;
	protected  int sexIndex;
	protected  int contactIndex;
	protected  int contactFreqIndex;
	protected  int idTypeIndex;
	protected  int idNoIndex;
	
	

	/**
	 * Stores id as the page type that createReq passes to isBusy and showConfirmSummary uses for
	 * its dialog, then sets the title.
	 */
	public PersonalInfoPage(Activity activity, View view, int id, Rect2 rc) {
		super(activity, view, rc, id, true);
		pageInfo.pageType = id;
		setTitle();
	}
	
	/**
	 * Fills the action-187 load request with Direction 0 and the session account and password. The
	 * parameters are written into req through putParam and null is returned, so setData yields
	 * null; any exception is swallowed.
	 */
	private byte[] putLoginParams(LinkRequest req)
	{
		try
		{
			req.startRequest();
			req.putParam("Direction", "0");
			req.putParam("Account", AppConfig.accountSession.account);
			req.putParam("Password", AppConfig.accountSession.password);
			req.putParam("PASSWORDTYPE", "0");
		}
		catch (Exception e)
		{
			
		}
		return null;
	}
	
	/**
	 * Fills the action-13 request. In personal_confirm it carries only Direction 0 and the
	 * credentials, asking for the current details; in personal_modify it carries Direction 1 plus
	 * the edited mobile, email, state, city, street and post code. Returns null and swallows
	 * exceptions.
	 */
	private byte[] putSubmitParams(LinkRequest req, int submitMode) {
		try
		{
			req.startRequest();
			if (submitMode == personal_confirm)
			{
				req.putParam("Direction", "0");
				req.putParam("Account", AppConfig.accountSession.account);
				req.putParam("Password", AppConfig.accountSession.password);
				req.putParam("PASSWORDTYPE", "0");
			}
			else
			{
				req.putParam("Direction", "1");
				req.putParam("Account", AppConfig.accountSession.account);
				req.putParam("Password", AppConfig.accountSession.password);
				req.putParam("PASSWORDTYPE", "0");
				req.putParam("Mobile", mobileEdit.getText().toString());
				req.putParam("email", emailEdit.getText().toString());
				// state and city come from the spinners only when their rows are visible.
				// buildModifyLayout creates both rows GONE, so they go out as empty strings unless
				// something shows those rows.
				if (provinceRow.getVisibility() == View.VISIBLE)
					req.putParam("state", (String)provinceSpinner.getSelectedItem());
				else
					req.putParam("state", "");
				if (cityRow.getVisibility() == View.VISIBLE)
					req.putParam("city", (String)citySpinner.getSelectedItem());
				else
					req.putParam("city", "");
				req.putParam("street", addressEdit.getText().toString());
				// postCodeRow exists only after buildModifyLayout; with no row or a hidden one an
				// empty PostCode is sent.
				if (postCodeRow != null && postCodeRow.getVisibility() == View.VISIBLE)
				{
					// the check result is ignored; the post code is sent as entered
					if (!AppUtil.isNumber(postCodeEdit.getText().toString(),false)) {}
					req.putParam("PostCode", postCodeEdit.getText().toString());
				}
				else
					req.putParam("PostCode", "");
			}
			
		}
		catch (Exception e)
		{
			
		}
		return null;
	}
	
	/**
	 * Builds the action-185 submit, which createReq uses only for brokers 2700/2702; those brokers
	 * use buildRegisterLayout, so postEdit and phoneEdit exist. The address text goes under the
	 * Title key, and idtype, Id_no, CONTACT and CONTACTFREP are sent empty.
	 */
	private byte[] putContactParams(LinkRequest req)
	{
		try
		{
			req.startRequest();
			req.putParam("idtype", "");
			req.putParam("Id_no", "");
			req.putParam("Title",addressEdit.getText().toString());
			req.putParam("zipcode", postEdit.getText().toString());
			req.putParam("PHONECODE", phoneEdit.getText().toString());
			req.putParam("MOBILETELPHONE", mobileEdit.getText().toString());
			req.putParam("EMAIL", emailEdit.getText().toString());
			req.putParam("CONTACT", "");
			req.putParam("CONTACTFREP","");
		}
		catch (Exception e)
		{
		}
		return null;
	}

	/**
	 * Replaces userInfo with a fresh object so no value from an earlier reply survives. It then
	 * copies each response key, turning empty or missing values into empty strings. The city is
	 * taken from the key cite. Always returns true.
	 */
	private boolean readUserInfo(LinkRequest req) throws Exception {
		userInfo = new UserInfo() ;
		String strValue = req.responseData.getString("UserName");
		if (AppUtil.isEmpty(strValue))
			userInfo.userName = "";
		else
			userInfo.userName = strValue;
		strValue = req.responseData.getString("MobileNo");
		if (AppUtil.isEmpty(strValue))
			userInfo.mobileNo = "";
		else
			userInfo.mobileNo = strValue;
		strValue = req.responseData.getString("state");
		if (AppUtil.isEmpty(strValue))
			userInfo.state = "";
		else
			userInfo.state = strValue;
		strValue = req.responseData.getString("cite");
		if (AppUtil.isEmpty(strValue))
			userInfo.city = "";
		else
			userInfo.city = strValue;
		strValue = req.responseData.getString("email");
		if (AppUtil.isEmpty(strValue))
			userInfo.email = "";
		else
			userInfo.email = strValue;
		strValue = req.responseData.getString("street");
		if (AppUtil.isEmpty(strValue))
			userInfo.street = "";
		else
			userInfo.street = strValue;
		strValue = req.responseData.getString("Direction");
		if (AppUtil.isEmpty(strValue))
			userInfo.direction = "";
		else
			userInfo.direction = strValue;
		strValue = req.responseData.getString("account");
		if (AppUtil.isEmpty(strValue))
			userInfo.account = "";
		else
			userInfo.account = strValue;
		strValue = req.responseData.getString("ZipCode");
		if (AppUtil.isEmpty(strValue))
			userInfo.zipCode = "";
		else
			userInfo.zipCode = strValue;
		return true;
	}
	/**
	 * Builds a summary of the visible rows as one label:value line each, ended by CRLF, and opens
	 * a dialog with it under the page type id. With the rows buildModifyLayout leaves visible
	 * (name, mobile, email, address, post code), the text has five lines. Does nothing once
	 * createReq has set m_bHaveSending.
	 */
	private void showConfirmSummary()
	{
		if (!m_bHaveSending)
		{
			record.hideKeyboard();
			String summary = "";
			if (nameRow.getVisibility() == View.VISIBLE)
				summary += "姓名:" + nameValue.getText().toString() + "\r\n";
			if (mobileRow.getVisibility() == View.VISIBLE)
				summary += "手机号:" + mobileEdit.getText().toString() + "\r\n";
			if (emailRow.getVisibility() == View.VISIBLE)
				summary += "Email:" + emailEdit.getText().toString() + "\r\n";
			if (provinceRow.getVisibility() == View.VISIBLE)
			{
				String valueTxt = (String)provinceSpinner.getSelectedItem();
				summary += "省份:" + valueTxt + "\r\n";
			}
			if (cityRow.getVisibility() == View.VISIBLE)
			{
				String cityTxt = (String)citySpinner.getSelectedItem();
				summary += "城市:" + cityTxt + "\r\n";
			}
			if (addressRow.getVisibility() == View.VISIBLE)
				summary += "地址:" + addressEdit.getText().toString() + "\r\n";
			if (postCodeRow != null && postCodeRow.getVisibility() == View.VISIBLE)
				summary += "邮编:" + postCodeEdit.getText().toString() + "\r\n";
			// The summary is empty only when no row is visible, and then no dialog opens.
			if (!AppUtil.isEmpty(summary))
				startDialog(pageInfo.pageType, "", summary, 0);
		}
	}
	
	/**
	 * Parses an action-187 reply. The grid string is split into pageInfo.gridData, and each column
	 * index is read with -1 as the default. doDealAfterGetData then reads row 1 of the grid at
	 * these positions. Always returns true.
	 */
	private boolean readIndexes(LinkRequest req) throws Exception {
		String gridResult = req.responseData.getString("grid");
		pageInfo.gridData = LinkRequest.splitRecords(gridResult, 2);
		singleFlagIndex = req.responseData.getInt("SingleflagIndex", -1);
		userCodeIndex  = req.responseData.getInt("UserCodeIndex", -1);
		userNameIndex = req.responseData.getInt("UserNameIndex", -1);
		branchIndex = req.responseData.getInt("KHBranchIndex",-1);
		sexIndex = req.responseData.getInt("SexIndex",-1);
		addressIndex = req.responseData.getInt("AddressIndex",-1) ;
		postIndex = req.responseData.getInt("PostIndex",-1);
		telephoneIndex = req.responseData.getInt("TelePhoneIndex",-1);
		mobileIndex = req.responseData.getInt("MobilePhoneIndex",-1);
		emailIndex = req.responseData.getInt("EmailIndex",-1);
		contactIndex = req.responseData.getInt("ContactIndex",-1);
		contactFreqIndex = req.responseData.getInt("ContactFreqIndex",-1);
		idTypeIndex = req.responseData.getInt("IdTypeIndex",-1);
		idNoIndex = req.responseData.getInt("IdNoIndex",-1);
		return true;
	}

	/**
	 * Checks the form and, if every check passes, switches to personal_modify and calls
	 * createReq(false) to send the edits. Each failed check opens an error dialog and returns
	 * before any request is made. The method does nothing while m_bHaveSending is set.
	 */
	private void validateAndSubmit()
	{
		if (!m_bHaveSending)
		{
			record.hideKeyboard();
			if (AppConfig.config.brokerId == 2700 || AppConfig.config.brokerId == 2702)
			{
				if (pageInfo.gridData == null)
				{
					startDialog(941, record.dialogTitle, "数据为空", 3);
				}
			}
			// The mobile number must be exactly 11 characters, and its pieces [0,4), [4,8) and
			// [8,11) must each convert with AppUtil.toInt to something other than -1. For example,
			// 13800138000 splits into 1380, 0138 and 000 and passes only if none of them gives -1.
			// A 10-character entry fails at once because isValid stays false.
			String mobileNo = mobileEdit.getText().toString();
			boolean isValid = false;
            if ((!AppUtil.isEmpty(mobileNo)) && (mobileNo.length() == 11)){
                isValid = AppUtil.toInt(mobileNo.substring(0, 4)) != -1;
                if (!isValid || (AppUtil.toInt(mobileNo.substring(4, 8)) == -1)){
                    isValid =  false;
                }
                if (isValid && (AppUtil.toInt(mobileNo.substring(8, 11)) == -1)){
                    isValid = false;
                }
            } 
			if (isValid == false)
			{
				startDialog(941,record.dialogTitle,"手机号码不正确且不能为空",3);
				return;
			}
			
			String emailValue = emailEdit.getText().toString();
			// The email only needs to be non-empty and contain an @.
			if (AppUtil.isEmpty(emailValue) || emailValue.indexOf("@") < 0)
			{
				startDialog(941,record.dialogTitle,"Email不正确且不能为空",3);
				return;
			}
			if (AppUtil.isEmpty(addressEdit.getText().toString()))
			{
				startDialog(941,record.dialogTitle,"地址信息不能为空",3);
				return;
			}
			// postEdit and phoneEdit are built only by buildRegisterLayout, so for brokers
			// 1600/1602 this check and the phone check are skipped.
			if (postEdit != null && AppUtil.isEmpty(postEdit.getText().toString()))
			{
				startDialog(941,record.dialogTitle,"邮编信息不能为空",3);
				return;
			}
			String phoneNo = phoneEdit != null ? phoneEdit.getText().toString() : null;
			// A phone number shorter than 6 characters is rejected: 12345 fails and 123456 passes.
			if (phoneEdit != null && (AppUtil.isEmpty(phoneNo) || phoneNo.length() < 6))
			{
				startDialog(941,record.dialogTitle,"电话信息不正确或不能为空",3);
				return;
			}
			// The mode must switch before createReq runs, so that createReq builds the submit
			// action (13 or 185) instead of a load.
			mode = personal_modify;
			createReq(false);
		}	
		
	}
	/**
	 * Shows the reply's errorMessage in dialog 937; getData uses this for both submit replies.
	 * Always returns true.
	 */
	private boolean showServerMessage(LinkRequest req) throws Exception
	{
		startDialog(937,"",req.errorMessage,1);
		return true;
	}
	
	/**
	 * Reads the asset tzt_provincecity_cn.ini with IniParser; section names become provinceList
	 * and sections become cityMap. Both spinners then get adapters, the shared listener and
	 * selection 0. provinceSpinner and citySpinner must already exist, which is why
	 * buildModifyLayout calls this after creating them.
	 */
	private void loadProvinceCity()
	{
		provinceList.clear();
		cityMap.clear();
		byte[] fileData = AppConfig.readAssetBytes(AppConfig.activity, "tzt_provincecity_cn.ini");
		// If the asset is missing or empty, provinceList stays empty and cityList is not refilled,
		// so the province spinner shows no items.
		if (fileData != null && fileData.length > 0)
		{
			cityMap = new HashMap<String, HashMap<String, String>>();
			IniParser iniParser = new IniParser(fileData);
			provinceList = iniParser.sectionNames;
			cityMap = iniParser.sections;
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),AppUtil.getLayoutId(getContext(),"tzt_simple_spinner_item"),provinceList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(adapter);
		// cityList is filled from the values of the first province's map. HashMap defines no
		// order, so the cities may not appear in file order.
		if (provinceList.size() > 0)
		{
			String province = provinceList.get(0);
			HashMap<String,String> provinceMap = new HashMap<String,String>(); 
			provinceMap = cityMap.get(province);
			String[]  citySectionValues = new String[provinceMap.size()];
			provinceMap.values().toArray(citySectionValues);
			cityList.clear();
			for (int i = 0; i < citySectionValues.length; i++)
			{
				String cityName = citySectionValues[i];
				cityList.add(cityName);
			} 
		}
		adapter = new ArrayAdapter<String>(getContext(),AppUtil.getLayoutId(getContext(),"tzt_simple_spinner_item"),cityList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(adapter);
		provinceSpinner.setOnItemSelectedListener(itemSelectedListener);
		citySpinner.setOnItemSelectedListener(itemSelectedListener);
		provinceSpinner.setSelection(0);
		citySpinner.setSelection(0);
		
	
	}
	@Override
	public void BackPage() {
		super.BackPage();
	}

	/**
	 * Reacts only to dialogId 23 together with ID 2148, by validating and submitting the form; all
	 * other dialog results are ignored.
	 */
	@Override
	public void DealDialogAction(int ID, int dialogId, String to_shrw) {
		if ((dialogId == 23) && (ID == 2148))
		{
			validateAndSubmit();
		}
	}
	/**
	 * Builds the layout for brokers 1600/1602 with name (read-only text), mobile, email, province,
	 * city, address and post code rows, each label 90 scaled dp wide. The province and city rows
	 * are created GONE. Rows are added to the page only after loadProvinceCity has filled the
	 * spinners.
	 */
	public void buildModifyLayout()
	{
		// Horizontal padding is three times the border padding. The name row gets 10 extra at the
		// top, and the address and post code rows get 10 extra at the bottom.
		int paddingleft = m_nBorderPadding*3;
		int paddingtop = m_nBorderPadding;
		int paddingRight = m_nBorderPadding*3;
		int paddingBottom = m_nBorderPadding ;

		nameRow = newLinearLayout(AppUtil.getResourceId(this.getContext(),"tzt_tablegroupcellheader"), LinearLayout.HORIZONTAL);
		nameRow.setOrientation(LinearLayout.HORIZONTAL);
		nameRow.setPadding(paddingleft, paddingtop+10, paddingRight, paddingBottom);
		nameLabel = newTextView("姓名",0, record.textSize, record.scaleDp(90),0);
		nameValue = newTextView("", 0, record.textSize, LayoutParams.FILL_PARENT, 0);
		nameRow.addView(nameLabel);
		nameRow.addView(nameValue);
		
		mobileRow = newLinearLayout(AppUtil.getResourceId(this.getContext(),"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		mobileRow.setOrientation(LinearLayout.HORIZONTAL);
		mobileRow.setPadding(paddingleft, paddingtop, paddingRight, paddingBottom);
		mobileLabel = newTextView("手机号", 0,record.textSize,record.scaleDp(90),0);
		mobileEdit = newEditText("输入手机号", LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mobileRow.addView(mobileLabel);
		mobileRow.addView(mobileEdit);

		emailRow = newLinearLayout(AppUtil.getResourceId(this.getContext(),"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		emailRow.setOrientation(LinearLayout.HORIZONTAL);
		emailRow.setPadding(paddingleft, paddingtop, paddingRight, paddingBottom);
		emailLabel= newTextView("Email", 0, record.textSize, record.scaleDp(90), 0);
		emailEdit = newEditText("输入Email", LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		emailRow.addView(emailLabel);
		emailRow.addView(emailEdit);
		
		provinceRow = newLinearLayout(AppUtil.getResourceId(this.getContext(),"tzt_tablegroupcellcenter"),
				LinearLayout.HORIZONTAL);
		provinceRow.setOrientation(LinearLayout.HORIZONTAL);
		provinceRow.setPadding(paddingleft, paddingtop, paddingRight, paddingBottom);
		provinceLabel = newTextView("省份", 0, record.textSize, record.scaleDp(90), 0);
		provinceSpinner = newSpinner("省份");
		provinceRow.addView(provinceLabel);
		provinceRow.addView(provinceSpinner);
		provinceRow.setVisibility(View.GONE);
		
		cityRow = newLinearLayout(AppUtil.getResourceId(this.getContext(),"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		cityRow.setOrientation(LinearLayout.HORIZONTAL);
		cityRow.setPadding(paddingleft, paddingtop, paddingRight, paddingBottom);
		cityLabel = newTextView("城市",0,record.textSize,record.scaleDp(90),0); 
		citySpinner = newSpinner("城市");
		cityRow.addView(cityLabel);
		cityRow.addView(citySpinner);
		cityRow.setVisibility(View.GONE);
		
		addressRow = newLinearLayout(AppUtil.getResourceId(this.getContext(),"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		addressRow.setOrientation(LinearLayout.HORIZONTAL);
		addressRow.setPadding(paddingleft, paddingtop, paddingRight, paddingBottom+10);
		addressLabel = newTextView("地址", 0, record.textSize, record.scaleDp(90), 0);
		addressEdit = newEditText("输入地址", LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addressRow.addView(addressLabel);
		addressRow.addView(addressEdit);
		
		postCodeRow = newLinearLayout(AppUtil.getResourceId(this.getContext(),"tzt_tablegroupcellcenter"),LinearLayout.HORIZONTAL);
		postCodeRow.setOrientation(LinearLayout.HORIZONTAL);
		postCodeRow.setPadding(paddingleft, paddingtop, paddingRight, paddingBottom +10);
		postCodeLabel = newTextView("邮编", 0, record.textSize, record.scaleDp(90), 0);
		postCodeEdit =newEditText("输入邮政编码",LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		postCodeRow.addView(postCodeLabel);
		postCodeRow.addView(postCodeEdit);
		
		loadProvinceCity();
		
		// titleView is created by onInit, so onInit must have run before this point.
		addView(titleView);
		addView(nameRow);
		addView(mobileRow);
		addView(emailRow);
		addView(provinceRow);
		addView(cityRow);
		addView(addressRow); 
		addView(postCodeRow);
		
	}
	/**
	 * Builds the layout for brokers 2700/2702 with name, mobile, phone, post code, email and
	 * address rows. It creates no province, city or post code rows, so provinceRow, cityRow,
	 * postCodeRow and their widgets are not set here. Mobile and phone use the phone input type,
	 * and email uses the email-address text type.
	 */
	public void buildRegisterLayout()
	{
		int paddingleft = m_nBorderPadding*3;
		int paddingtop = m_nBorderPadding;
		int paddingRight = m_nBorderPadding*3;
		int paddingBottom = m_nBorderPadding ;

		nameRow = newLinearLayout(AppUtil.getResourceId(this.getContext(),"tzt_tablegroupcellheader"), LinearLayout.HORIZONTAL);
		nameRow.setOrientation(LinearLayout.HORIZONTAL);
		nameRow.setPadding(paddingleft, paddingtop+10, paddingRight, paddingBottom);
		nameLabel = newTextView("姓名",0, record.textSize, record.scaleDp(90),0);
		nameValue = newTextView("", 0, record.textSize, LayoutParams.FILL_PARENT, 0);
		nameRow.addView(nameLabel);
		nameRow.addView(nameValue);
		
		mobileRow = newLinearLayout(AppUtil.getResourceId(this.getContext(),"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		mobileRow.setOrientation(LinearLayout.HORIZONTAL);
		mobileRow.setPadding(paddingleft, paddingtop, paddingRight, paddingBottom);
		mobileLabel = newTextView("手机号", 0,record.textSize,record.scaleDp(90),0);
		mobileEdit = newEditText("输入手机号", LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		mobileRow.addView(mobileLabel);
		mobileRow.addView(mobileEdit);
		
		phoneRow   = newLinearLayout(AppUtil.getResourceId(this.getContext(),"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		phoneRow.setOrientation(LinearLayout.HORIZONTAL);
		phoneRow.setPadding(paddingleft, paddingtop, paddingRight, paddingBottom);
		phoneLabel = newTextView("联系电话", 0,record.textSize,record.scaleDp(90),0);
		phoneEdit = newEditText("输入联系电话", LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneRow.addView(phoneLabel);
		phoneRow.addView(phoneEdit);

		postRow   = newLinearLayout(AppUtil.getResourceId(this.getContext(),"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		postRow.setOrientation(LinearLayout.HORIZONTAL);
		postRow.setPadding(paddingleft, paddingtop, paddingRight, paddingBottom);
		postLabel = newTextView("邮编", 0,record.textSize,record.scaleDp(90),0);
		postEdit = newEditText("输入邮编", LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		postEdit.setInputType(114);
		postRow.addView(postLabel);
		postRow.addView(postEdit);
		
		emailRow = newLinearLayout(AppUtil.getResourceId(this.getContext(),"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		emailRow.setOrientation(LinearLayout.HORIZONTAL);
		emailRow.setPadding(paddingleft, paddingtop, paddingRight, paddingBottom);
		emailLabel= newTextView("Email", 0, record.textSize, record.scaleDp(90), 0);
		emailEdit = newEditText("输入Email", LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		emailEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		emailRow.addView(emailLabel);
		emailRow.addView(emailEdit);
		
		addressRow = newLinearLayout(AppUtil.getResourceId(this.getContext(),"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		addressRow.setOrientation(LinearLayout.HORIZONTAL);
		addressRow.setPadding(paddingleft, paddingtop, paddingRight, paddingBottom+10);
		addressLabel = newTextView("地址", 0, record.textSize, record.scaleDp(90), 0);
		addressEdit = newEditText("输入地址", LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addressEdit.setInputType(65);
		addressRow.addView(addressLabel);
		addressRow.addView(addressEdit);
		
		addView(titleView);
		addView(nameRow);
		addView(mobileRow);
		addView(phoneRow);
        addView(postRow);
		addView(emailRow);
		addView(addressRow); 
	}
	public void setDefaultTitle() {  
		setTitle(pageInfo.title, "", "");
	}
	@Override
	public void createReq(boolean bAutoLink) {
		if (!record.isBusy(pageInfo.pageType, bAutoLink, record.getViewGroup(m_pView))) 
		{
			m_bHaveSending = true;  
			LinkRequest req = null;
			if (mode == personal_modify)
			{
				if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602)
				{
					req = new LinkRequest(13,1,this);
				}
				else if (AppConfig.config.brokerId == 2700 || AppConfig.config.brokerId == 2702)
				{
					req = new LinkRequest(185,1,this);
				}
			}
			else
			{
				// On the first load titleView is still null, so the views are built through onInit
				// before the load request goes out.
				if (titleView == null)
				{
					onInit();
					createReqWithoutLink();
				}
				if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602)
				{
					req = new LinkRequest(13,1,this);
				}
				else if (AppConfig.config.brokerId == 2700 || AppConfig.config.brokerId == 2702)
				{
					req = new LinkRequest(187,1,this);
				}
			}  
			if (req != null)
			{
				req.silent = bAutoLink;
				req.finishRequest();
			}
		}
	}

	@Override
	public void doDealAfterGetData(LinkRequest req) {
		if (req.action == 187)
		{
			try
			{
				if (pageInfo.gridData != null)
				{
					// masked values are shown as empty
					for (int i = 0; i < pageInfo.gridData[0].length; i++)
					{
						if (pageInfo.gridData[1][i].toLowerCase().equals("shield"))
							pageInfo.gridData[1][i] = ""; 
					} 
				}
				// A -1 index, a null grid or a short row throws here. The catch swallows it, the
				// remaining fields keep their text, and RefreshLayout still runs.
				nameValue.setText(pageInfo.gridData[1][userNameIndex]);
				mobileEdit.setText(pageInfo.gridData[1][mobileIndex]);
				phoneEdit.setText(pageInfo.gridData[1][telephoneIndex]);
				postEdit.setText(pageInfo.gridData[1][postIndex]);
				emailEdit.setText(pageInfo.gridData[1][emailIndex]);
				addressEdit.setText(pageInfo.gridData[1][addressIndex]);
			}
			catch (Exception e) 
			{ 
			}
			RefreshLayout();	
			
		}
		else if (mode == personal_confirm)
		{
			if (!AppUtil.isEmpty(userInfo.userName))
				nameValue.setText(userInfo.userName);
			else
				nameValue.setText("");
			if (!AppUtil.isEmpty(userInfo.mobileNo))
				mobileEdit.setText(userInfo.mobileNo);
			else
				mobileEdit.setText("");
			if (!AppUtil.isEmpty(userInfo.email))
				emailEdit.setText(userInfo.email);
			else
				emailEdit.setText("");
			if (!AppUtil.isEmpty(userInfo.street))
				addressEdit.setText(userInfo.street);
			else
				addressEdit.setText("");
			// Selects the province whose name exactly matches userInfo.state; if none matches, the
			// current selection is kept.
			if (!AppUtil.isEmpty(userInfo.state))
			{
				String province = userInfo.state;
				if (province != null && province.length() > 0)
				{
					for (int index = 0; index < provinceList.size(); index++)
					{
						if (provinceList.get(index).compareTo(province) == 0)
						{
							provinceSpinner.setSelection(index);
							break;
						}
					}
				}
			}
			else
				provinceSpinner.setSelection(0);
			// The city is looked up in cityList as it stands when this runs; an unmatched name
			// keeps the current selection.
			if (!AppUtil.isEmpty(userInfo.city))
			{
				String city = userInfo.city;
				if (city != null && city.length() > 0)
				{
					for (int index = 0; index < cityList.size(); index++)
					{
						if (cityList.get(index).compareTo(city) == 0)
						{
							citySpinner.setSelection(index);
							break;
						}
					}
				}
			}
			else
				citySpinner.setSelection(0);
			
			// postCodeEdit exists only in the modify layout, which is the one this branch fills.
			if (!AppUtil.isEmpty(userInfo.zipCode) && postCodeEdit != null)
			{
				postCodeEdit.setText(userInfo.zipCode);
				
			}
			else
				postCodeEdit.setText("");
		}
	}

	@Override
	public synchronized void getData(LinkRequest req) throws Exception {
		switch (req.action)
		{
		case 13:
			if (mode == personal_confirm)
			{
				readUserInfo(req);
				break;
			}
			else
			{
				showServerMessage(req);
				break;
			}
		case 185:
			showServerMessage(req);
			break;
			
		case 187:
			readIndexes(req);
			break;
		default:
			break;
		}
		dealAfterGetData(req);
		try
		{
			initData();
		}catch(Exception ex)
		{
			Logger.info("", "initData Error");
			Logger.error("error", Logger.stackTrace(ex));
		}
		repaint(); 
		
	}

	@Override
	public void onInit() {
		 removeAllViews();
		 titleView =newTopTextView("个人信息修改");
		 if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602)
			 buildModifyLayout();
		 else if (AppConfig.config.brokerId == 2700 || AppConfig.config.brokerId == 2702) 
					buildRegisterLayout();
		 setToolBar();
	}

	@Override
	public void onbtnClicked(ButtonEvent btnEvent) {
		switch (btnEvent.buttonId) {
		case 1104:
			if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602)
			   showConfirmSummary();
			else
			{
				validateAndSubmit();
			}
			break;
		case 1105:
			BackPage();
			break;

		default:
			super.onbtnClicked(btnEvent);
			break;
		}
	
	}

	@Override
	public byte[] setData(LinkRequest req) throws Exception {
		byte[] sendBuf = null;
		switch (req.action)
		{
		case 13:
			sendBuf =  putSubmitParams(req,mode);
			break;
		case 185:
			sendBuf = putContactParams(req);
			break;
		case 187:
			sendBuf = putLoginParams(req);
			break;
		default:
			break;
		}
		return sendBuf;
		
	}

	@Override
	public void setTitle() {
		if (AppConfig.config.showTitle) {
		  pageInfo.title = "个人信息修改";
		  setDefaultTitle();
		}
	}



}
