/*
 * Drives one form page for four fund-product trade screens, chosen by pageInfo.pageType. Tapping
 * or filling a product-code field goes through applyFieldAction, which sets pendingTag and calls
 * createReq; that sends a list request (530 or 539), a detail request (145) or an amount request
 * (649), and setData fills in its parameters. Replies reach getData, which parses them into
 * resultRows, gridRows or enableAmount. doDealAfterGetData then opens a product picker or fills
 * the fields through refreshFormFields. Submitting runs confirmSubmit, a confirmation dialog,
 * DealDialogAction and sendCurrentRequest, and the reply resets the shared state through
 * ClearTradeData.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.base.TradeCallback;
import com.zalravel.android.simple.tool.UiConfigBuilder;

import java.util.Calendar;
import java.util.LinkedList;

/**
 * Form page for the four cash-value trade screens picked by pageInfo.pageType: 4371, 4373, 4374 and
 * 4378. The page builds its own requests through setData, parses replies in getData and updates
 * views in doDealAfterGetData.
 */
public class CashValueTradePage extends PageLayout implements TradeCallback 
{
	/**
	 * Stays null when AppConfig.config.hideTopTitle is set, and onInit adds it only when it is
	 * non-null.
	 */
	private TextView titleView;
	
	/**
	 * Raw rows of the latest 145 reply, with the header first; doDealAfterGetData reads only row
	 * 1, the first data row, using the column index fields below.
	 */
	private String[][] gridRows;
	
	/**
	 * Tag of the field that started the current request. createReq picks the action from it, and
	 * doDealAfterGetData uses it for list replies. The variants ending in _nodialog come from
	 * onConnected and make a list reply select row 0 instead of opening the picker.
	 */
	private String pendingTag ="";
	/**
	 * Product code the page is working on. It is filled from the form fields or the launch
	 * parameter, sent as FUNDCODE, and compared with the code in a 145 reply.
	 */
	private String stockCode ="";
	/**
	 * Value of the Usable key from the last 145 reply, or "0.000" when the key is absent; it is
	 * shown in the kequzijin fields.
	 */
	private String usableBalance ="";
	/**
	 * Sent as JJDJGSDM by the submit, enable-amount and cancel builders. It is set from the
	 * company-code column of a 145 reply, or from column 2 of the selected resultRows entry.
	 */
	private String fundCompanyCode= "";
	/**
	 * Amount read from the form by confirmSubmit and sent as BALANCE.
	 */
	private String amount = "";

	/**
	 * Built by confirmSubmit for page 4374 as digits only (year, two-digit month, two-digit day)
	 * and sent as DEALDATE.
	 */
	private String dealDate ="";
	
	//基金代码
	private int codeColumnIndex                =-1;
	
	//基金名称
	private int nameColumnIndex                = -1;
	
	//基金公司名称
	private int companyNameColumnIndex    = -1;
	
	//基金公司代码
	private int companyCodeColumnIndex    =-1;
		
	/**
	 * Code and label pairs for whichever status spinner was filled last; index 0 is sent and index
	 * 1 is shown. Both spinners share this list and selectedOptionIndex.
	 */
	LinkedList<String[]> optionList =new LinkedList<String[]>();
	/**
	 * Stays -1 until a spinner is filled; every reader checks it against the optionList bounds
	 * first.
	 */
	int selectedOptionIndex =-1;
	
    // 请求结果的记录 
    private LinkedList<String[]> resultRows = new LinkedList<String[]>();
	/**
	 * Index into resultRows of the chosen product. parseGridRows and the no-dialog path set it to
	 * 0, and the picker sets it to the chosen index through dialog 936.
	 */
	private int selectedRow =-1;
	 // 基金份额
	public String enableAmount ="0";				   
	/**
	 * parseGridRows overwrites this field and fundCode for each row it accepts, so after a list
	 * reply both hold the last row's values; buildRegisterReq sends them with the 649 request.
	 */
	public String companyCode  ="";					  // 公司代码
	/**
	 * Set alongside companyCode by parseGridRows, as described above.
	 */
	public String fundCode     ="";					  // 基金代码
	
	/**
	 * One listener instance serves every product-code and date field that bindClick wires.
	 */
	private View.OnClickListener clickListener =new  PanelClickListener(this);
	
	/**
	 * Attached to a status spinner when applyFieldAction runs on that spinner in mode 1.
	 */
	private AdapterView.OnItemSelectedListener itemSelectedListener = new StatusSpinnerListener(this);
 	
	// 日期变量
	int dateYear;
	/**
	 * dateYear, dateMonth and dateDay are set only by bindViewsForMode for page 4374, to the day
	 * after today. dateMonth keeps Calendar's zero-based month, so both the display code and the
	 * send code add 1.
	 */
	int dateMonth;
	int dateDay;
	/**
	 * Passed to the DatePickerDialog that opens from the withdrawal date field.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener =new DatePickListener(this);
	/**
	 * pageType must be set before setTitle and onInit, because both switch on it to pick the
	 * title, the table rows and the field wiring.
	 */
	public CashValueTradePage(Activity context, View parent, int nodeId, Rect2 rect)
	{
		super(context,parent,rect,nodeId,true);
		setGravity(Gravity.LEFT);
		pageInfo.pageType =nodeId;
		setTitle();
		onInit();
	}
	// ************************************************************ //
	String padTwo(int val)
	{
		// Pads to two digits: 7 gives "07" and 12 gives "12".
		return val < 10 ? "0" + String.valueOf(val) : String.valueOf(val);
	}
	/**
	 * Handler keyed on the view's tag. Mode 1 acts on a field: it sends a request, opens the
	 * picker or the date dialog, or attaches a spinner listener. Mode 2 writes value into the
	 * field and, for some code fields, also sends a detail query. A null view or an empty tag does
	 * nothing, so callers can pass findViewWithTag results for tags the layout lacks.
	 */
	final void applyFieldAction(View fieldView, int mode, String value)
	{
		if (fieldView == null)
			return;
		String fieldTag = (String)fieldView.getTag();
		if(AppUtil.isEmpty(fieldTag)) return; 
		if(fieldTag.equals("tradetty_dengji_code")) 
		{
			if(mode ==1){
				// With no list cached, the product list is fetched first, and doDealAfterGetData
				// opens the picker when that reply arrives. With a list already cached, the picker
				// opens at once.
				if (resultRows==null || resultRows.size()<=0){
					pendingTag = fieldTag;
					createReq(false);						
				}else promptSelectProduct("选择产品代码");
			}else if(mode ==2){
				// Writing a six-character code also calls createReq. When the call comes from
				// refreshFormFields, resultRows is non-empty, so this sends a 145 detail query for
				// the name, company and usable balance. Shorter codes only update the text.
				stockCode =value;
				UiConfigBuilder.setViewText(this,fieldTag,value);
				if (!AppUtil.isEmpty(stockCode) && 6==stockCode.length()){
					pendingTag = fieldTag;
					createReq(false);						
				}
			}	
		}else if(fieldTag.equals("tradetty_dengji_editcode")){
			// Sends a 145 query when value is not empty. pendingTag is cleared right after
			// sending, so a later reply finds no tag in the pendingTag checks of
			// doDealAfterGetData.
			if(mode ==1){
				stockCode =value;
				pendingTag =fieldTag;
				createReq(false);
				pendingTag ="";
			}else if(mode ==2){
				UiConfigBuilder.setViewText(this,fieldTag,value);
			}
		
		}else if(fieldTag.equals("tradetty_dengji_name")){  
			if (mode ==2)	
				UiConfigBuilder.setViewText(this,fieldTag,value);
		}else if(fieldTag.equals("tradetty_dengji_gongsi")){  
			if (mode ==2){		
				UiConfigBuilder.setViewText(this,fieldTag,value);
			}
		}else if(fieldTag.equals("tradetty_dengji_kequzijin")){ 
			if (mode ==2){		
				UiConfigBuilder.setViewText(this,fieldTag,value);
			}	
		}else if(fieldTag.equals("tradetty_dengji_status")){
			if (mode ==1){
				if(fieldView instanceof Spinner)
					((Spinner)fieldView).setOnItemSelectedListener(itemSelectedListener);
			}else if(mode ==2){	
				// Rebuilds the options from the config string: entries are split on "|" and each
				// entry on commas, keeping the first two pieces. For example "0,A|1,B" gives pairs
				// [0,A] and [1,B]; the spinner then shows A and B, starting at index 0.
				optionList.clear();
				selectedOptionIndex =0;
				String optionStr = UiConfigBuilder.getConfig("tzttradetty_dengji_statustype");
				if(!AppUtil.isEmpty(optionStr)){
					String[] optionSet = AppUtil.split(optionStr,"|");
					if ( optionSet!=null && optionSet.length>0){
						for (int i=0;i<optionSet.length;i++){
							String oneOption = optionSet[i];
							String[] pair = new String[2];	
							if(oneOption.indexOf(",")>=0){
								pair[0] =AppUtil.split(oneOption,",")[0];
								pair[1] =AppUtil.split(oneOption,",")[1];
							}
							optionList.add(pair);
						}
					}
				}
				ArrayAdapter<String> adapter =new ArrayAdapter<String>(AppConfig.activity,AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));	
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				for (int i=0;i<optionList.size();i++){
					adapter.add(optionList.get(i)[1]);
				}					
				((Spinner)fieldView).setAdapter(adapter);
				((Spinner)fieldView).setSelection(selectedOptionIndex);	
			}
		}else if(fieldTag.equals("tradetty_cancel_code")){ 
			if (mode ==1){
				if (resultRows==null || resultRows.size()<=0){
					pendingTag = fieldTag;
					createReq(false);						
				}else promptSelectProduct("选择产品代码");
			}else if(mode ==2){
				UiConfigBuilder.setViewText(this,fieldTag,value);
			}
		}else if(fieldTag.equals("tradetty_cancel_name")){	
			if(mode ==2){
				UiConfigBuilder.setViewText(this,fieldTag,value);
			}
		}else if(fieldTag.equals("tradetty_cancel_gongsi")){	
			if(mode ==2){
				UiConfigBuilder.setViewText(this,fieldTag,value);
			}
		}else if(fieldTag.equals("tradetty_cancel_fene")){	
			if(mode ==2){
				UiConfigBuilder.setViewText(this,fieldTag,value);
			}else if(mode ==1){
				// Requests the 649 amount query; its reply writes enableAmount back into this
				// field.
				pendingTag = fieldTag;
				createReq(false);	
			}
		}else if(fieldTag.equals("tradetty_modify_code")){
			if(mode ==1){
				if (resultRows==null || resultRows.size()<=0){
					pendingTag = fieldTag;
					createReq(false);						
				}else promptSelectProduct("选择产品代码");
			}else if(mode ==2){
				stockCode =value;
				UiConfigBuilder.setViewText(this,fieldTag,value);
				if (!AppUtil.isEmpty(stockCode) && 6==stockCode.length()){
					pendingTag = fieldTag;
					createReq(false);						
				}
			}
		}else if(fieldTag.equals("tradetty_modify_name")){	
			if (mode ==2)	
				UiConfigBuilder.setViewText(this,fieldTag,value);
		}else if(fieldTag.equals("tradetty_modify_gongsi")){	
			if (mode ==2)
				UiConfigBuilder.setViewText(this,fieldTag,value);
		}else if(fieldTag.equals("tradetty_modify_jine")){
			if (mode ==2)
				UiConfigBuilder.setViewText(this,fieldTag,value);
		}else if(fieldTag.equals("tradetty_modify_chufatype")){
			if (mode ==1){
				if(fieldView instanceof Spinner)
					((Spinner)fieldView).setOnItemSelectedListener(itemSelectedListener);
			}else if(mode ==2){
				// Reads the same config key as the registration spinner, but preselects the pair
				// whose code equals value. With "0,A|1,B" and value "1", selectedOptionIndex
				// becomes 1; an empty or unmatched value leaves it at 0.
				optionList.clear();
				selectedOptionIndex =0;
				String optionStr = UiConfigBuilder.getConfig("tzttradetty_dengji_statustype");				
				if(!AppUtil.isEmpty(optionStr)){
					String[] optionSet = AppUtil.split(optionStr,"|");
					if ( optionSet!=null && optionSet.length>0){
						for (int i=0;i<optionSet.length;i++){
							String oneOption = optionSet[i];
							String[] pair = new String[2];	
							if(oneOption.indexOf(",")>=0){
								pair[0] =AppUtil.split(oneOption,",")[0];
								pair[1] =AppUtil.split(oneOption,",")[1];
								if (!AppUtil.isEmpty(value) && pair[0].equals(value)){
									selectedOptionIndex =i;
								}
							}
							optionList.add(pair);
						}
					}
				}
				ArrayAdapter<String> adapter =new ArrayAdapter<String>(AppConfig.activity,AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));	
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				for (int i=0;i<optionList.size();i++){
					adapter.add(optionList.get(i)[1]);
				}					
				((Spinner)fieldView).setAdapter(adapter);
				((Spinner)fieldView).setSelection(selectedOptionIndex);		
			}
		}else if(fieldTag.equals("tradetty_qukuan_code")){	
			if (mode ==1){
				if (resultRows==null || resultRows.size()<=0){
					pendingTag = fieldTag;
					createReq(false);						
				}else promptSelectProduct("选择产品代码");
			}else if(mode ==2){
				UiConfigBuilder.setViewText(this,fieldTag,value);
			}
		}else if(fieldTag.equals("tradetty_qukuan_name")){
			if (mode ==2)
				UiConfigBuilder.setViewText(this,fieldTag,value);
		}else if(fieldTag.equals("tradetty_qukuan_gongsi")){	
			if (mode ==2)
				UiConfigBuilder.setViewText(this,fieldTag,value);
		}else if(fieldTag.equals("tradetty_qukuan_date")){	
			if (mode ==1){
				// Opens at the stored date, which bindViewsForMode sets to tomorrow for page 4374;
				// the chosen date goes to dateSetListener.
				new DatePickerDialog(AppConfig.activity, dateSetListener, 
				dateYear,  dateMonth, dateDay).show();
			}else if(mode ==2){	
				UiConfigBuilder.setViewText(this,fieldTag,value);
			}
		}else if(fieldTag.equals("tradetty_modify_kequzijin")){	
			if(mode ==2){	
				UiConfigBuilder.setViewText(this,fieldTag,value);
			}
		}else if(fieldTag.equals("tradetty_dengji_jine")){	
			if (mode ==2){
				UiConfigBuilder.setViewText(this,fieldTag,value);
			}
		}else if(fieldTag.equals("")){
			if (mode ==2){
				UiConfigBuilder.setViewText(this,fieldTag,value);
			}
		}else if(fieldTag.equals("")){
			if (mode ==2){
				UiConfigBuilder.setViewText(this,fieldTag,value);
			}
		}
	}
	
	/**
	 * Lists the cached products as "(code)name", taken from record columns 0 and 1, in a
	 * StockDialog with id 936; the chosen index comes back through DealDialogAction. With no rows,
	 * it shows a message dialog instead.
	 */
	private void promptSelectProduct(String title) 
	{
		if (title==null) title ="";
		if (resultRows == null || resultRows.size() <= 0){
			startDialog(941,record.caption,"无产品信息",2);
			return;
		}
		String[] options = new String[resultRows.size()];
		for (int i = 0; i < resultRows.size(); i++)
		{
			// Only the four page types fill labels; for any other page type, and for rows with an
			// empty code, the entry stays null.
			switch (pageInfo.pageType) {
			case 4371:
			case 4373:
			case 4374:
			case 4378:
				String code = resultRows.get(i)[0];
				String name = resultRows.get(i)[1];

				if(!AppUtil.isEmpty(code))
					options[i] = "(" + code + ")" + name;
				
				break;

			default:
				break;
			}
		}
		// If the first label is empty, the picker is not shown, and no message appears.
		if (options == null || options.length <= 0 || AppUtil.isEmpty(options[0]))
			return;

		new StockDialog(AppConfig.activity,this,936,"选择"+title,options);
		resetDialog();
	}
	/**
	 * Fills the withdrawal request (action 535) with the fund code, the digits-only dealDate and
	 * the amount; the company code goes out as an empty string. Exceptions raised while filling
	 * are printed and not rethrown.
	 */
	private byte[] buildWithdrawReq(LinkRequest req) throws Exception 
	{
		try {
			req.startRequest();

			req.putParam("JJDJGSDM", "");// 基金公司代码
			req.putParam("FUNDCODE", stockCode);// 基金代码
			req.putParam("DEALDATE", dealDate);// 提取日期
			req.putParam("BALANCE", amount);// 提取金额
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	/**
	 * Skips null views, so layouts without the tag are simply left unwired.
	 */
	private void bindClick(View btnView)
	{
		if (btnView != null)
			btnView.setOnClickListener(clickListener);
	}
	/**
	 * Fills action 531 (page 4373) with the company code, the fund code, the amount, and the code
	 * half of the selected status option as SERVICEFLAG.
	 */
	private byte[] buildSubmitReq(LinkRequest req) throws Exception 
	{
		try {
			req.startRequest();
			
			req.putParam("JJDJGSDM", fundCompanyCode);// 基金公司代码
			req.putParam("FUNDCODE", stockCode);// 基金代码
			String serviceFlag  = "";
			if(selectedOptionIndex >= 0 && optionList !=null && optionList.size() >0 && selectedOptionIndex < optionList.size())
				serviceFlag = optionList.get(selectedOptionIndex)[0];
				// For brokerId 1500 to 1599, an empty status code is sent as "0".
				if(AppUtil.isEmpty(serviceFlag) && (AppConfig.config.brokerId >= 1500 && AppConfig.config.brokerId <1600)){
					serviceFlag = "0";
				}
			req.putParam("SERVICEFLAG", serviceFlag);// 触发状态
			req.putParam("BALANCE", amount);// 触发金额
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * List query for action 530: asks for up to 1000 records starting at position 0, with the
	 * account and password sent as empty strings.
	 */
	private byte[] buildListReq(LinkRequest req) throws Exception 
	{
		try 
		{
			req.startRequest();
			req.putParam("FundAccount", "");// 资金账户
			req.putParam("Password", "");// 交易密码
			req.putParam("StartPos", "0");// 起始位置
			req.putParam("MaxCount", "1000");// 请求数目
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Wires only the fields each page type uses. Each status spinner runs in mode 1 and then mode
	 * 2, so its listener is attached before the adapter and the first selection are set.
	 */
	private void bindViewsForMode() 
	{
		switch (pageInfo.pageType) {
		case 4371:
			bindClick(findViewWithTag("tradetty_dengji_code"));
			addTextWatcher(findViewWithTag("tradetty_dengji_editcode"));
			applyFieldAction(findViewWithTag("tradetty_dengji_status"),1,"");
			applyFieldAction(findViewWithTag("tradetty_dengji_status"),2,"");
			break;
		case 4373:
			bindClick(findViewWithTag("tradetty_modify_code"));
			applyFieldAction(findViewWithTag("tradetty_modify_chufatype"),1,"");
			applyFieldAction(findViewWithTag("tradetty_modify_chufatype"),2,"");
			break;
		case 4374:
			// Page 4374 defaults the date to tomorrow and writes it as year-MM-dd; month index 0
			// with day 5 shows as the year followed by "-01-05".
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, 1);
			dateYear= c.get(Calendar.YEAR);
			dateMonth= c.get(Calendar.MONTH);
			dateDay= c.get(Calendar.DAY_OF_MONTH);
			bindClick(findViewWithTag("tradetty_qukuan_code"));
			bindClick(findViewWithTag("tradetty_qukuan_date"));
			applyFieldAction(findViewWithTag("tradetty_qukuan_date"),2,""+dateYear+"-"+padTwo(dateMonth+1)+"-"+padTwo(dateDay));
			break;
		case 4378:
			bindClick(findViewWithTag("tradetty_cancel_code"));
			break;
		default:
			break;
		}
	}
	/**
	 * Fills action 534 (page 4378) with the company code and the fund code only.
	 */
	private byte[] buildCancelReq(LinkRequest req) throws Exception 
	{
		try {
			req.startRequest();
			req.putParam("JJDJGSDM", fundCompanyCode);// 基金公司代码
			req.putParam("FUNDCODE", stockCode);// 基金代码
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	/**
	 * Reads and checks the form for the current page, then opens a confirmation dialog whose id is
	 * the page type; confirming it reaches sendCurrentRequest through DealDialogAction. A failed
	 * check shows a message dialog and returns without sending. pendingTag is cleared first, so a
	 * later list reply does not reopen a picker.
	 */
	private void confirmSubmit() {
		String message;
		pendingTag ="";
		switch (pageInfo.pageType) {
		case 4371:

			// Prefers the picked code and falls back to the typed code field when the picked field
			// is empty.
			stockCode = UiConfigBuilder.getViewText(this,"tradetty_dengji_code");							
			if(stockCode.equals("")){
				stockCode = UiConfigBuilder.getViewText(this,"tradetty_dengji_editcode");
			}
			amount=UiConfigBuilder.getViewText(this,"tradetty_dengji_jine");	
			if (AppUtil.isEmpty(stockCode))
			{
				startDialog(941,record.caption,"请输入正确的产品代码",3);
				return;
			}
			
			// For brokerId 1500 to 1599, an amount for which parseIntOrZero gives 0 is replaced by
			// the text of the usable-balance field.
			if(AppConfig.config.brokerId >= 1500 && AppConfig.config.brokerId <1600)
			{
				if(AppUtil.parseIntOrZero(amount) ==0)
				amount=UiConfigBuilder.getViewText(this,"tradetty_dengji_kequzijin");
				
			}

			if (!AppUtil.isFloatFormat(amount, false))

			{
				startDialog(941,record.caption,"请输入触发金额",3);
				return;
			}

			String funName = UiConfigBuilder.getViewText(this,"tradetty_dengji_name");		
			String fundPl = UiConfigBuilder.getViewText(this,"tradetty_dengji_gongsi");
			String serviceFlag = "";
			// Shows the label half of the selected status pair; the builders send the code half.
			if(selectedOptionIndex >= 0 && optionList !=null && optionList.size() >0 && selectedOptionIndex < optionList.size())
			serviceFlag  = optionList.get(selectedOptionIndex)[1];
			message = String.format(
					"产品代码:%s\r\n产品名称:%s\r\n产品公司:%s\r\n公司代码:%s\r\n触发状态:%s\r\n触发金额:%s\r\n\r\n确认登记?",
					stockCode, funName, fundPl,fundCompanyCode,serviceFlag, amount);
			startDialog(pageInfo.pageType,"确认信息",message,0);
			break;
		case 4373:
			stockCode=UiConfigBuilder.getViewText(this,"tradetty_modify_code");	
			amount=UiConfigBuilder.getViewText(this,"tradetty_modify_jine");	
			if (AppUtil.isEmpty(stockCode))
			{
				startDialog(941,record.caption,"请输入正确的产品代码",3);
				return;
			}
			if (!AppUtil.isFloatFormat(amount, true))
			{
				startDialog(941,record.caption,"请输入触发金额",3);
				return;
			}
			// The company code comes from column 2 of the selected list row, replacing any value a
			// 145 reply set.
			if (selectedRow >= 0 && resultRows!=null && resultRows.size()>0 && selectedRow<resultRows.size())
				fundCompanyCode = resultRows.get(selectedRow)[2];
			
			funName = UiConfigBuilder.getViewText(this,"tradetty_modify_name");		
			fundPl = UiConfigBuilder.getViewText(this,"tradetty_modify_gongsi");
			serviceFlag = "";
			if(selectedOptionIndex >= 0 && optionList !=null && optionList.size() >0 && selectedOptionIndex < optionList.size())
			serviceFlag  = optionList.get(selectedOptionIndex)[1];
			message = String.format(
					"产品代码：%s\r\n产品名称：%s\r\n产品公司：%s\r\n公司代码：%s\r\n触发状态：%s\r\n触发金额：%s\r\n\r\n确认登记?",
					stockCode, funName, fundPl,fundCompanyCode,serviceFlag, amount);
			startDialog(pageInfo.pageType,"确认信息",message,0);
			break;
		case 4378:
			stockCode=UiConfigBuilder.getViewText(this,"tradetty_cancel_code");	
			amount=UiConfigBuilder.getViewText(this,"tradetty_cancel_fene");	
			if (AppUtil.isEmpty(stockCode))
			{
				startDialog(941,record.caption,"请选择产品代码",3);
				return;
			}
			funName = UiConfigBuilder.getViewText(this,"tradetty_cancel_name");		
			fundPl = UiConfigBuilder.getViewText(this,"tradetty_cancel_gongsi");
			if (selectedRow >= 0 && resultRows!=null && resultRows.size()>0 && selectedRow<resultRows.size())
				fundCompanyCode = resultRows.get(selectedRow)[2];
			message = String.format(
					"产品代码:%s\r\n产品名称:%s\r\n产品公司:%s\r\n公司代码:%s\r\n触发金额:%s\r\n\r\n确认取消?",
					stockCode, funName, fundPl,fundCompanyCode, amount);
			startDialog(pageInfo.pageType,"确认信息",message,0);
			break;
		case 4374:
			stockCode=UiConfigBuilder.getViewText(this,"tradetty_qukuan_code");	
			// Page 4374 takes the amount from the qukuan_gongsi field, which refreshFormFields
			// fills from record column 5.
			amount=UiConfigBuilder.getViewText(this,"tradetty_qukuan_gongsi");	
			if (AppUtil.isEmpty(stockCode))
			{
				startDialog(941,record.caption,"请输入正确的产品代码",3);
				return;
			}
			if (!AppUtil.isFloatFormat(amount, true))
			{
				startDialog(941,record.caption,"请输入保留额度",3);
				return;
			}
			funName = UiConfigBuilder.getViewText(this,"tradetty_qukuan_name");		
			// dealDate has no separators: month index 2 with day 9 gives the year followed by
			// "0309", while the date field itself uses dashes.
			dealDate =""+dateYear+(((dateMonth+1)<10)?("0"+(dateMonth+1)):(""+(dateMonth+1))) 
					+ ((dateDay<10)?("0"+dateDay):(""+dateDay));
			message = String.format("产品代码：%s\r\n产品名称：%s\r\n保留额度：%s\r\n保留至：%s\r\n\r\n确认登记?",
							stockCode, funName, amount,dealDate);
			startDialog(pageInfo.pageType,"确认信息",message,0);
			break;
		default:
			break;
		}
	}
	/**
	 * Fills action 533 (page 4371) with the same fields as buildSubmitReq. An empty status code
	 * becomes "0" for brokerId 1500 to 1599 and also for brokerId 2200 or 2201.
	 */
	private byte[] buildEnableAmountReq(LinkRequest req) throws Exception 
	{
		try 
		{
			req.startRequest();
			req.putParam("JJDJGSDM", fundCompanyCode);// 基金公司代码
			String serviceFlag  = "";
			if(selectedOptionIndex >= 0 && optionList !=null && optionList.size() >0 && selectedOptionIndex < optionList.size())
				serviceFlag = optionList.get(selectedOptionIndex)[0];
				if(AppUtil.isEmpty(serviceFlag) && ((AppConfig.config.brokerId >= 1500 && AppConfig.config.brokerId <1600)
						|| (AppConfig.config.brokerId == 2200)|| (AppConfig.config.brokerId == 2201))){
					serviceFlag = "0";
				}
			req.putParam("SERVICEFLAG", serviceFlag);// 触发状态
			req.putParam("FUNDCODE", stockCode);// 基金代码
			req.putParam("BALANCE", amount);// 触发金额
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	/**
	 * Maps the page type to its submit action: 4371 to 533, 4373 to 531, 4378 to 534 and 4374 to
	 * 535. Any other page type sends nothing.
	 */
	private void sendCurrentRequest() {
		LinkRequest req = null;
		
		switch (pageInfo.pageType)
		{
		case 4371:
			req = new LinkRequest(533, 1,this);
			break;
		case 4373:
			req = new LinkRequest(531, 1,this);
			break;
		case 4378:
			req = new LinkRequest(534, 1,this);
			break;
		case 4374:
			req = new LinkRequest(535, 1,this);
			break;
		default:
			break;
		}
		if (req != null)
		{
			req.silent=false;
			req.finishRequest();
		}
	}
	
	/**
	 * For 539, only the request is started, with no parameters. For 145, it asks for up to 100
	 * records and sends the fund code as a FUNDCODE parameter when AppConfig.bProtocol2013 is set,
	 * or else inside Hsstring, where code 123456 becomes "\r\nFUNDCODE=123456\r\n".
	 */
	private byte[]buildProductReq(LinkRequest req) throws Exception 
	{
		try 
		{
			req.startRequest();
			if (req.action != 539)
			{
				req.putParam("StartPos", "0");
				req.putParam("MaxCount", "100");
				if (AppConfig.bProtocol2013)
					req.putParam("FUNDCODE", stockCode);// 基金代码
				else
					req.putParam("Hsstring","\r\nFUNDCODE="+stockCode+"\r\n");
			}
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
		return null;
	}
	/**
	 * A missing Enable_amount becomes "0.000"; doDealAfterGetData shows the value in the cancel
	 * amount field.
	 */
	private boolean parseEnableAmount(LinkRequest req) throws Exception 
	{
		enableAmount = req.responseData.getString("Enable_amount");
		if (enableAmount == null)
			enableAmount = "0.000";
		return true;
	}
	
	/**
	 * Sends companyCode and fundCode as parseGridRows last left them, not stockCode or the
	 * selected row; exceptions are swallowed without output.
	 */
	private byte[] buildRegisterReq(LinkRequest req)
	{
		try {
			req.startRequest();
			
			req.putParam("JJDJGSDM", companyCode);// 基金公司代码
			req.putParam("FUNDCODE", fundCode);// 基金代码
		} catch (Exception ex) {
		}
		return null;
	}
	
	/**
	 * Turns a 530 or 539 list reply into seven-column resultRows entries: 0 from the JJDMIndex
	 * column, 1 from JJMCIndex, 2 from JJGSDM, 3 from JJGSMC, 4 from ServerFlagIndex, 5 from
	 * StockNumIndex, and 6 set to an empty string. For example, a header plus three data rows
	 * gives three entries with selectedRow set to 0.
	 */
	private void parseGridRows(LinkRequest req) throws Exception {
		int stockNameIndex = -1;
		int stockCodeIndex = -1;
		int funCodeIndex = -1;
		int funNameIndex = -1;
		int channelCodeIndex = -1;
		int enableIndex = -1;
		stockCodeIndex = req.responseData.getInt("StockNumIndex", -1);
		stockNameIndex = req.responseData.getInt("JJGSDM", -1);
		funNameIndex = req.responseData.getInt("JJGSMC", -1);
		funCodeIndex = req.responseData.getInt("JJDMIndex", -1);
		enableIndex = req.responseData.getInt("JJMCIndex", -1);
		channelCodeIndex= req.responseData.getInt("ServerFlagIndex", -1);
	
		// Only 530 replies stop on a MaxCount of zero or less; 539 replies go on to the Grid
		// check.
		if (req.responseData.getInt("MaxCount") <= 0 && req.action == 530	)
			return;
		
		String gridString = req.responseData.getString("Grid");
		if (gridString == null)
			return;
		// The count of carriage-return characters is passed as the record count.
		String[][] grid = LinkRequest.splitRecords(gridString,
				LinkRequest.countChar(gridString, 0x0D));
		// A missing Grid or a grid without data rows returns before the clear, so the previous
		// list stays.
		if (grid == null || grid.length <= 1)
			return;
		
		resultRows.clear();
		// When there is one data row and the header has only one column, the list is left empty.
		if (grid.length == 2 && grid[0].length == 1)
			return;
		selectedRow = 0;
		// 跳过头部
		for (int i = 1; i < grid.length; i++)
		{
			String[] row = grid[i];
			String[] record = new String[7];
			// Rows too short to hold the fund code column are skipped; any other missing column
			// becomes an empty string.
			if (funCodeIndex >= 0 && funCodeIndex < row.length)
			{
				record[0] = fundCode = row[funCodeIndex];
				record[1] = (enableIndex >= 0 && enableIndex < row.length) ? row[enableIndex]: "";
				record[2] = (stockNameIndex >= 0 && stockNameIndex < row.length)
						? companyCode = row[stockNameIndex]
						: "";
				record[3] = (funNameIndex >= 0 && funNameIndex < row.length) ? row[funNameIndex]: "";
				record[4] = (channelCodeIndex >= 0 && channelCodeIndex < row.length) ? row[channelCodeIndex]
						: "";
				record[5] = (stockCodeIndex >= 0 && stockCodeIndex < row.length)
						? row[stockCodeIndex]
						: "";
				record[6] ="";
				resultRows.add(record);
			}
		}
	}
	
	/**
	 * Handles the four submit replies: sets a default message when the server sent none, resets
	 * the form through ClearTradeData, then shows the message.
	 */
	private void showResultDialog(LinkRequest req) throws Exception 
	{
		if (AppUtil.isEmpty(req.errorMessage))
			req.errorMessage = "操作成功！";
		
		ClearTradeData(2,req.errorNo,req.action);
		
		startDialog(941,record.caption,req.errorMessage,1);
	}
	/**
	 * Handles the 145 reply: keeps the raw grid in gridRows, reads the column positions, and
	 * stores the usable balance. A MaxCount of 0 or less, or a missing Grid, returns before any of
	 * these steps, so the earlier values stay.
	 */
	private boolean parseProductQuery(LinkRequest req) throws Exception 
	{
		int accountIndex = -1;
		int contactIndex = -1;
		int stockIndex = -1;
		int drawIndex = -1;
		stockIndex= req.responseData.getInt("StockIndex", -1);
		accountIndex= req.responseData.getInt("AccountIndex", -1);
		contactIndex= req.responseData.getInt("ContactIndex", -1);
		drawIndex= req.responseData.getInt("DrawIndex", -1);
		if (req.responseData.getInt("MaxCount") <= 0)
			return true;
		
		String gridString = req.responseData.getString("Grid");
		if (gridString == null)
			return true;
		
		gridRows = LinkRequest.splitRecords(gridString, LinkRequest.countChar(gridString, 0x0D));
		if (gridRows != null && gridRows.length >= 2 && gridRows[0].length > 2)
		{}
		
		parseColumnIndexes(req);
		
		String sKY = req.responseData.getString("Usable");
		usableBalance = sKY == null ? "0.000" : sKY;
		return true;
	}
	
	/**
	 * These keys are lower case, unlike the keys parseGridRows reads.
	 */
	private void parseColumnIndexes(LinkRequest req) throws Exception 
	{
		nameColumnIndex =  req.responseData.getInt("jjmcindex", -1);
		companyNameColumnIndex = req.responseData.getInt("jjgsmc",-1);
		companyCodeColumnIndex = req.responseData.getInt("jjgsdm",-1);
		codeColumnIndex = req.responseData.getInt("jjdmindex",-1);
	}
	
	/**
	 * When the base class returns true, clears the trade state and the list, then runs
	 * doDealAfterGetData with a fresh request of the same action. For the four submit actions,
	 * that makes refreshFormFields blank the fields, since resultRows is now empty. pendingTag and
	 * selectedRow are not reset here.
	 */
	@Override
	public boolean ClearTradeData(int btnFlag,int errorNo,int requestId) 
	{
		boolean bOK = super.ClearTradeData(btnFlag, errorNo, requestId);
		if (bOK)
		{
			stockCode="";
			usableBalance="";
			fundCompanyCode = "";
			amount="";
			dealDate="";
			resultRows.clear();
			LinkRequest req = new LinkRequest(requestId, 0,this);
			doDealAfterGetData(req);
		}
		return bOK;
	}
	/**
	 * Dialog 941, used for plain messages, needs no handling. Dialog 936 is the product picker,
	 * and its action is the chosen index. A dialog whose id is one of the page types sends the
	 * submit request when action is 23.
	 */
	@Override
	public void DealDialogAction(int dialogId, int action, String param) 
	{
		switch (dialogId) 
		{
		case 941:
			break;
		case 936:
			selectedRow = action;
			refreshFormFields();
			break;
		default:
			if (action == 23)
			{
				switch (dialogId)
				{
				case 4371:
				case 4373:
				case 4374:
				case 4378:
					sendCurrentRequest();
					break;
				}
			}
			break;
		}
	}
	
	/**
	 * Resets the form before the base class reports the error.
	 */
	@Override
	public void SetReqErrorMsg(String msg,int errorNo,LinkRequest req) 
	{
		ClearTradeData(2,req.errorNo,req.action);
		super.SetReqErrorMsg(msg, errorNo, req);
	}
	
	/**
	 * Puts the launch parameter PARAM_STOCKCODE into the code field; a six-character code fetches
	 * the product list under a _nodialog tag, so the reply fills the form from the first row
	 * instead of opening the picker. Pages 4378 and 4373 do this only when their alternative
	 * EditText tag is missing; otherwise the code goes into that EditText.
	 */
	@Override
	public void onConnected() 
	{
		EditText codeEdit = null;
		stockCode = AppUtil.getParam("PARAM_STOCKCODE", true);
		switch (pageInfo.pageType) {
		case 4371:
			UiConfigBuilder.setViewText(this,"tradetty_dengji_code",stockCode);
			if (!AppUtil.isEmpty(stockCode) && 6==stockCode.length()){
				pendingTag = "tradetty_dengji_code_nodialog";
				createReq(false);						
			}
			return;
		case 4378:
			codeEdit = (EditText) findViewWithTag("gl_huobi_rengou_jjcode");
			if (null == codeEdit) 
			{
				if (findViewWithTag("tradetty_cancel_code") != null && !(findViewWithTag("tradetty_cancel_code") instanceof EditText))
				{}
				UiConfigBuilder.setViewText(this,"tradetty_cancel_code",stockCode);
				if (!AppUtil.isEmpty(stockCode) && 6==stockCode.length()){
					pendingTag = "tradetty_cancel_code_nodialog";
					createReq(false);						
				}
				return;
			}
			break;
		case 4374:
			UiConfigBuilder.setViewText(this,"tradetty_qukuan_code",stockCode);
			if (!AppUtil.isEmpty(stockCode) && 6==stockCode.length())
			{
				pendingTag = "tradetty_qukuan_code_nodialog";
				createReq(false);						
			}
			return;	
		case 4373:
			codeEdit = (EditText) findViewWithTag("gl_huobi_shengou_jjcode");
			if (null == codeEdit) 
			{
				if (findViewWithTag("tradetty_modify_code") != null && !(findViewWithTag("tradetty_modify_code") instanceof EditText))
				{}
				UiConfigBuilder.setViewText(this,"tradetty_modify_code",stockCode);
				if (!AppUtil.isEmpty(stockCode) && 6==stockCode.length()){
					pendingTag = "tradetty_modify_code_nodialog";
					createReq(false);						
				}
				return;
			}
			break;
		}
		if (codeEdit != null) 
		{
			codeEdit.setText(stockCode);
		}
	}
	
	/**
	 * Ignores null and non-EditText views; it is used for the typed code field on page 4371.
	 */
	protected void addTextWatcher(View view)
	{
		if (view == null || !(view instanceof EditText))
			return;
		final EditText editText = (EditText) view;
		editText.addTextChangedListener(new CodeTextWatcher2(this,editText,view));
	}
	@Override
	public void onStateChanged(boolean hasFocus) 
	{
	}

	/**
	 * Copies the selected resultRows entry into the current page's fields through applyFieldAction
	 * mode 2, or blanks them when the list is empty. An out-of-range selectedRow with a non-empty
	 * list changes nothing. Writing a six-character code into the 4371 or 4373 code field also
	 * sends a 145 detail query.
	 */
	public void refreshFormFields()
	{
		switch (pageInfo.pageType) 
		{
		case 4371:
			if (selectedRow>=0 && resultRows!=null && resultRows.size()>0 && selectedRow<resultRows.size())
			{
					applyFieldAction(findViewWithTag("tradetty_dengji_code"),2,resultRows.get(selectedRow)[0]);
					applyFieldAction(findViewWithTag("tradetty_dengji_name"),2,resultRows.get(selectedRow)[1]);
					applyFieldAction(findViewWithTag("tradetty_dengji_gongsi"),2,resultRows.get(selectedRow)[3]);
			}
			else if(resultRows.size()==0)
			{
				applyFieldAction(findViewWithTag("tradetty_dengji_code"),2,"");
				applyFieldAction(findViewWithTag("tradetty_dengji_name"),2,"");
				applyFieldAction(findViewWithTag("tradetty_dengji_gongsi"),2,"");
				applyFieldAction(findViewWithTag("tradetty_dengji_kequzijin"),2,"");
				applyFieldAction(findViewWithTag("tradetty_dengji_jine"),2,"");
			}
			break;
		case 4373:
			if (selectedRow>=0 && resultRows!=null && resultRows.size()>0 && selectedRow<resultRows.size())
			{
				applyFieldAction(findViewWithTag("tradetty_modify_code"),2,resultRows.get(selectedRow)[0]);
				applyFieldAction(findViewWithTag("tradetty_modify_name"),2,resultRows.get(selectedRow)[1]);
				applyFieldAction(findViewWithTag("tradetty_modify_gongsi"),2,resultRows.get(selectedRow)[3]);
				applyFieldAction(findViewWithTag("tradetty_modify_jine"),2,resultRows.get(selectedRow)[5]);
				// The spinner preselects the option whose code equals column 4.
				applyFieldAction(findViewWithTag("tradetty_modify_chufatype"),2,resultRows.get(selectedRow)[4]);
				// For brokerId 2200 or 2201, the amount field is written again from column 6
				// instead of column 5.
				if((AppConfig.config.brokerId == 2200) || (AppConfig.config.brokerId == 2201) ){
					applyFieldAction(findViewWithTag("tradetty_modify_jine"),2,resultRows.get(selectedRow)[6]);
				}
			}
			else if(resultRows.size()==0)
			{
				applyFieldAction(findViewWithTag("tradetty_modify_code"),2,"");
				applyFieldAction(findViewWithTag("tradetty_modify_name"),2,"");
				applyFieldAction(findViewWithTag("tradetty_modify_gongsi"),2,"");
				applyFieldAction(findViewWithTag("tradetty_modify_jine"),2,"");
				applyFieldAction(findViewWithTag("tradetty_modify_chufatype"),2,"");
			}
			break;
		case 4374:
			if (selectedRow>=0 && resultRows!=null && resultRows.size()>0 && selectedRow<resultRows.size())
			{
				applyFieldAction(findViewWithTag("tradetty_qukuan_code"),2,resultRows.get(selectedRow)[0]);
				applyFieldAction(findViewWithTag("tradetty_qukuan_name"),2,resultRows.get(selectedRow)[1]);
				// Column 5 goes into the qukuan_gongsi field, which confirmSubmit later reads as
				// the amount.
				applyFieldAction(findViewWithTag("tradetty_qukuan_gongsi"),2,resultRows.get(selectedRow)[5]);				
			}
			else if(resultRows.size()==0)
			{
				applyFieldAction(findViewWithTag("tradetty_qukuan_code"),2,"");
				applyFieldAction(findViewWithTag("tradetty_qukuan_name"),2,"");
				applyFieldAction(findViewWithTag("tradetty_qukuan_gongsi"),2,"");
			}
			break;
		case 4378:
			if (selectedRow>=0 && resultRows!=null && resultRows.size()>0 && selectedRow<resultRows.size())
			{
				applyFieldAction(findViewWithTag("tradetty_cancel_code"),2,resultRows.get(selectedRow)[0]);
				applyFieldAction(findViewWithTag("tradetty_cancel_name"),2,resultRows.get(selectedRow)[1]);
				applyFieldAction(findViewWithTag("tradetty_cancel_gongsi"),2,resultRows.get(selectedRow)[3]);
				applyFieldAction(findViewWithTag("tradetty_cancel_fene"),2,resultRows.get(selectedRow)[5]);		
			}
			else if(resultRows.size()==0)
			{
				applyFieldAction(findViewWithTag("tradetty_cancel_code"),2,"");
				applyFieldAction(findViewWithTag("tradetty_cancel_name"),2,"");
				applyFieldAction(findViewWithTag("tradetty_cancel_gongsi"),2,"");
				applyFieldAction(findViewWithTag("tradetty_cancel_fene"),2,"");
			}
		}
	}
	
	public void refreshTitleText()
	{
		setTitle(pageInfo.title,"","");
	}
	
	/**
	 * Chooses the action from pendingTag. On registration and modify, a cached list plus a known
	 * code gives a 145 detail query; with no list cached it gives a list request, which is 530, or
	 * 539 on registration unless brokerId is 2200 or 2201. The cancel and withdrawal code tags
	 * always give 530, and the cancel amount tag gives 649. If no action is chosen, nothing is
	 * sent.
	 */
	@Override
	public void createReq(boolean silent) 
	{
		LinkRequest req = null;
		m_bHaveSending=true;
		if (pendingTag.equals("tradetty_dengji_code") || pendingTag.equals("tradetty_dengji_code_nodialog"))
		{
			if (resultRows!=null && resultRows.size()>0)
			{
				if(!AppUtil.isEmpty(stockCode))
					req = new LinkRequest(145,1,this);
			}
			else
			{	
				if((AppConfig.config.brokerId == 2200)|| (AppConfig.config.brokerId == 2201))
				{
					req = new LinkRequest(530,1,this);
				}
				else
				{
					req = new LinkRequest(539,1,this);
				}
				
			}
		}
		else if(pendingTag.equals("tradetty_dengji_editcode"))
		{
			if(!AppUtil.isEmpty(stockCode))
				req = new LinkRequest(145,1,this);
		}
		else if(pendingTag.equals("tradetty_cancel_code") || pendingTag.equals("tradetty_cancel_code_nodialog"))
		{
			req = new LinkRequest(530,1,this);
		}
		else if(pendingTag.equals("tradetty_modify_code") || pendingTag.equals("tradetty_modify_code_nodialog"))
		{
			if(resultRows!=null && resultRows.size() > 0 )
			{
				if(!AppUtil.isEmpty(stockCode))
					req = new LinkRequest(145,1,this);
			}else{
				req = new LinkRequest(530,1,this);
			}
		}
		else if(pendingTag.equals("tradetty_qukuan_code") || pendingTag.equals("tradetty_qukuan_code_nodialog"))
		{
			req = new LinkRequest(530,1,this);
		}
		else if(pendingTag.equals("tradetty_cancel_fene"))
		{
			req = new LinkRequest(649,1,this);
		}
		else if(!pendingTag.equals("") && pendingTag.equals(""))
		{}
		
		if (req !=null){
			req.silent =silent;
			req.finishRequest(); 
		}
	}
	

	@Override
	public void doDealAfterGetData(LinkRequest req)
	{
		// Action 649 fills the cancel amount. Action 145 fills the name, company and usable
		// balance on page 4371, or only the usable balance on page 4373. Any other action, mainly
		// a list reply, opens the picker or selects row 0, depending on pendingTag.
		switch (req.action)
		{
		case 649:
			Log.i("1", " m_sKY=="+enableAmount);
			applyFieldAction(findViewWithTag("tradetty_cancel_fene"),2,enableAmount);
			break;
		case 145:
			if (gridRows!=null &&gridRows.length>1)
			{
				String kequzijin=usableBalance;
				// A reply whose first row holds a different code is dropped, so it cannot
				// overwrite the fields shown for stockCode.
				String myCode = codeColumnIndex>=0 &&(codeColumnIndex<gridRows[1].length)?gridRows[1][codeColumnIndex]:"";
				if (!myCode.equals(stockCode))
					return;
				String name =nameColumnIndex>=0 &&(nameColumnIndex<gridRows[1].length)?gridRows[1][nameColumnIndex]:"";
				String company =companyNameColumnIndex>=0 &&(companyNameColumnIndex<gridRows[1].length)?gridRows[1][companyNameColumnIndex]:"";
				
				if (companyCodeColumnIndex>=0 &&(companyCodeColumnIndex<gridRows[1].length))
					fundCompanyCode =  gridRows[1][companyCodeColumnIndex];
				else fundCompanyCode = "";
				
				switch (pageInfo.pageType){
				case 4371:
					applyFieldAction(findViewWithTag("tradetty_dengji_name"),2,name);
					applyFieldAction(findViewWithTag("tradetty_dengji_gongsi"),2,company);
					applyFieldAction(findViewWithTag("tradetty_dengji_kequzijin"),2,kequzijin);
					break;
				case 4373:
					applyFieldAction(findViewWithTag("tradetty_modify_kequzijin"),2,kequzijin);
					break;	
				}
			}else startDialog(941,record.caption,"查无记录",1);
			break;
		default:
			// Plain tags come from a tap and open the picker; the _nodialog tags from onConnected
			// select the first row directly.
			if (pendingTag.equals("tradetty_dengji_code")){
				promptSelectProduct("选择产品代码");
			}else if(pendingTag.equals("tradetty_dengji_code_nodialog") || pendingTag.equals("tradetty_cancel_code_nodialog")
					|| pendingTag.equals("tradetty_modify_code_nodialog") || pendingTag.equals("tradetty_qukuan_code_nodialog")){
				selectedRow =0;
				refreshFormFields();
			}else if(pendingTag.equals("tradetty_cancel_code")){
				promptSelectProduct("选择产品代码");
			}else if(pendingTag.equals("tradetty_modify_code")){
				promptSelectProduct("选择产品代码");
			}else if(pendingTag.equals("tradetty_qukuan_code")){
				promptSelectProduct("选择产品代码");
			}
			
			break;
		}
		
		// By the time a submit reply gets here, ClearTradeData has emptied resultRows, so
		// refreshFormFields takes its blanking branch.
		switch (req.action)
		{
		case 531:
		case 533:
		case 534:
		case 535:
			refreshFormFields();
			break;
		}
	}
	
	/**
	 * Parses the reply by action, then runs dealAfterGetData, initData and repaint; unknown
	 * actions return before any of these. Because the method is synchronized, two replies are
	 * never parsed at once on the same page.
	 */
	@Override
	public synchronized void getData(LinkRequest req) throws Exception 
	{
		switch (req.action)
		{
		case 649:
			parseEnableAmount(req);
			break;
			case 530:
			case 539:
				parseGridRows(req);
				break;
			case 145:
				parseProductQuery(req);
				break;
			case 531:
			case 533:
			case 534:
			case 535:
				showResultDialog(req);
				break;	
			default:
				return;
		}
		
		dealAfterGetData(req);	
		
		try 
		{
			// A failure in initData is printed and does not stop the repaint.
			initData();
		} 
		catch (Exception ex) 
		{
			System.out.println("initData Error");
			ex.printStackTrace();
		}
		
		repaint();
	}
	
	/**
	 * Rebuilds the page: an optional title, the table rows for the page type, the field wiring,
	 * then the button bar. bindViewsForMode must follow addTableRows, because it finds the views
	 * by tag.
	 */
	@Override
	public void onInit() 
	{
		removeAllViews();
		if(!AppConfig.config.hideTopTitle)
			titleView = newTopTextView(pageInfo.title);
		if(titleView !=null){
			addView(titleView);
		}
		UiConfigBuilder.addTableRows(this, "", pageInfo.pageType, record);
		bindViewsForMode();
		UiConfigBuilder.addButtonBar(this,"commonyes",3);
	}
	
	/**
	 * Button 1104 starts the confirm flow; every other button goes to the base class.
	 */
	@Override
	public void onbtnClicked(ButtonEvent ev) {
		switch (ev.buttonId)
		{
		case 1104:
			confirmSubmit();// 提交确认
			break;
		default:
			super.onbtnClicked(ev);
		}
	}
	/**
	 * Routes each action to its parameter builder: 145 and 539 to buildProductReq, 530 to
	 * buildListReq, 531 and 533 to the two status builders, 534 to cancel, 535 to withdrawal and
	 * 649 to buildRegisterReq. Any other action gets null.
	 */
	@Override
	public byte[] setData(LinkRequest req) throws Exception 
	{
		switch (req.action) {
		case 145:
		case 539:
			return buildProductReq(req);
		case 530:
			return buildListReq(req);
		case 531:
			return buildSubmitReq(req);
		case 533:
			return buildEnableAmountReq(req);
		case 534:
			return buildCancelReq(req);
		case 535:
			return buildWithdrawReq(req);
		case 649:
			return buildRegisterReq(req);
		}
		return null;
	}
	
	/**
	 * Sets the title for the page type, using different titles for brokerId 2200 or 2201 on three
	 * of the pages, then passes it to the title bar through refreshTitleText.
	 */
	@Override
	public void setTitle() 
	{
		switch (pageInfo.pageType)
		{
		case 4371:
			pageInfo.title ="现金增值登记";
			if(AppConfig.config.brokerId == 2200|| (AppConfig.config.brokerId == 2201)){
				pageInfo.title ="天天盈登记";
			}
			break;
		case 4373:
			pageInfo.title ="现金增值修改";
			if(AppConfig.config.brokerId == 2200|| (AppConfig.config.brokerId == 2201)){
				pageInfo.title ="状态变更";
			}
			break;
		case 4374:
			pageInfo.title ="预约取款";
			break;
		case 4378:
			pageInfo.title ="现金增值取消";
			if(AppConfig.config.brokerId == 2200|| (AppConfig.config.brokerId == 2201)){
				pageInfo.title ="天天盈解约";
			}
			break;
		default:
			break;
		}
		refreshTitleText();
	}
}
