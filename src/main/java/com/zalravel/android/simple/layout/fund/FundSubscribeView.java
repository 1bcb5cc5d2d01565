/*
 * Drives a fund order form in one of three layouts chosen by the page type (2651, 2652 or 2653),
 * each with its own set of tagged fields. The two buy-side types send Direction B and the third
 * sends S. onInit builds the rows from configuration and bindViews wires their clicks. A click
 * reaches onFieldAction, which either opens a picker over data already cached or stores the field
 * tag in requestTag and calls createReq. setData fills each outgoing request and getData parses
 * the reply into shared fields (options, accounts, usableFunds, availableQuota).
 * doDealAfterGetData routes on the same requestTag to write those values back into the form.
 * Submitting validates the form and shows a confirmation dialog whose ID is the page type;
 * DealDialogAction then sends the order through sendRequest.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.base.TradeCallback;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.UiConfigBuilder;

import java.util.LinkedList;

/**
 * Acts as its own TradeCallback, so each LinkRequest built here calls back into setData for its
 * parameters and into getData for its reply.
 */
public class FundSubscribeView extends PageLayout implements TradeCallback {
	/**
	 * Header label, created only when the configuration does not hide the top title; onInit adds
	 * it only if it is non-null.
	 */
	private TextView topTextView;
	/**
	 * Rows from the 150/151 detail reply. Column 0 is shown as the account and sent as WTAccount,
	 * column 1 is sent as WTAccountType, and column 2 feeds the shangxian or zhijin field. Rows
	 * are always picked by m_nSelectIndex1.
	 */
	public String[][] accounts;

	protected String rowCount;

	/**
	 * Table parsed by the holdings and index replies; only parseColumnIndexes reads column
	 * positions alongside it.
	 */
	private String[][] grid;

	/**
	 * Column positions reported by the server, with -1 meaning the reply did not name that column.
	 */
	public int stockIndex = -1, // 证券代码
			accountIndex = -1,
			contactIndex = -1,
			drawIndex = -1,
			nameIndex = -1, // 基金名称
			stateIndex = -1, // 基金状态
			priceIndex = -1, // 价格
			marketIndex = -1;// 基金公司

	/**
	 * Fund name from the detail reply's Title; doDealAfterGetData shows it in the jjname field.
	 */
	private String title = "";

	/**
	 * Available funds shown in the zhijin field. Several replies overwrite it, and each falls back
	 * to "0" or "0.000" when the server sends nothing.
	 */
	private String usableFunds = "";

	private String splitAmount="";

	/**
	 * Quota taken from the options row whose code matches stockCode. doDealAfterGetData writes it
	 * into the shangxian field.
	 */
	private String availableQuota = "";

	/**
	 * Current fund code and order amount, which the order builders send as StockCode and Volume.
	 * submitOrder sets price from the amount field just before confirmation.
	 */
	public String stockCode = "", price = "";

	/**
	 * Tag of the field that started the pending query. createReq maps it to a request action, and
	 * doDealAfterGetData routes the reply by it. An empty value means the form should show its
	 * placeholders.
	 */
	public String requestTag = "";

	/**
	 * Index into options picked in the product dialog; list parsers reset it to 0 whenever they
	 * rebuild the list.
	 */
	int selectedRow = -1;

	/**
	 * Fund codes for the product picker, rebuilt by the list parsers. When it is non-empty, a
	 * click on a kerengou field opens the picker instead of querying again.
	 */
	LinkedList<String> options = new LinkedList<String>();

	/**
	 * Builds the whole page at once: setTitle needs pageInfo.pageType to choose a default title,
	 * so the type is stored before setTitle and onInit run.
	 */
	public FundSubscribeView(Activity context, View view, int main, Rect2 rect) {
		super(context, view, rect, main, true);
		setGravity(Gravity.LEFT);
		pageInfo.pageType = main;
		// For broker 1602 the body rect is recomputed without the toolbar before any rows are laid
		// out.
		if (AppConfig.config.brokerId == 1602) {
			m_pBodyRect = setHaveNotToolBar(true, m_pBodyRect);
		}
		setTitle();
		onInit();
	}

	/**
	 * Attaches a ProductCodeWatcher to the code field, so typing in it is handled by that watcher.
	 */
	private void addAmountWatcher(EditText ed) {
		ed.addTextChangedListener(new ProductCodeWatcher(this, ed));
	}

	/**
	 * Handler for the kerengou (product) fields.
	 */
	private View.OnClickListener fieldClickListener = new ButtonClickListener(this);

	/**
	 * Handler for the zhanghao (account) fields.
	 */
	private View.OnClickListener accountClickListener = new ButtonClickListener2(
			this);

	/**
	 * Prefills the current layout's code field with PARAM_STOCKCODE. setText runs the TextWatcher
	 * that bindViews attached, just as typing would.
	 */
	@Override
	public void onConnected() {
		EditText ed = null;
		switch (pageInfo.pageType) {
		case 2651:
			ed = (EditText) findViewWithTag("gl_huobi_rengou_jjcode");
			break;
		case 2652:
			ed = (EditText) findViewWithTag("gl_huobi_shengou_jjcode");
			break;
		case 2653:
			ed = (EditText) findViewWithTag("gl_huobi_shuhui_jjcode");
			break;
		}

		if (ed != null) {
			String StockCode = AppUtil.getParam("PARAM_STOCKCODE", true);
			ed.setText(StockCode);
		}
	}

	/**
	 * Writes options[selectedRow] into the product field. With mode 1 it also makes that value the
	 * current stockCode and copies it into the code field; the picker calls it this way. An empty
	 * options list blanks the product field.
	 */
	public void refreshProductField(int mode) {
		View kjView = null;
		View codeView = null;
		switch (pageInfo.pageType) {
		case 2651:
			kjView = findViewWithTag("gl_huobi_rengou_kerengou");
			codeView = findViewWithTag("gl_huobi_rengou_jjcode");
			break;
		case 2652:
			kjView = findViewWithTag("gl_huobi_shengou_kerengou");
			codeView = findViewWithTag("gl_huobi_shengou_jjcode");
			break;
		case 2653:
			kjView = findViewWithTag("gl_huobi_shuhui_kerengou");
			codeView = findViewWithTag("gl_huobi_shuhui_jjcode");
			break;
		}

		if (kjView != null && kjView instanceof TextView) {
			if (options != null && options.size() > 0) {
				String str = options.get(selectedRow);
				if (str == null) {
					str = "";
				}

				this.onFieldAction(kjView, 2, str); 
				
				if (mode == 1) {
					stockCode = str;
					this.onFieldAction(codeView, 2, stockCode);
				}
			} else {
				this.onFieldAction(kjView, 2, "");
			}
		}
	}

	/**
	 * Writes column 0 of the selected account row into the account field. For the 2653 layout on
	 * brokers 1600 and 1602 it also shows column 2 in the zhijin field. Mode 1 would also copy
	 * column 0 into stockCode, but the account picker passes mode 0.
	 */
	public void applyAccount(int mode, String[][] accounts) {
		View zhView = null;
		View codeView = null;
		switch (pageInfo.pageType) {
		case 2651:
			zhView = findViewWithTag("gl_huobi_rengou_zhanghao");
			codeView = findViewWithTag("gl_huobi_rengou_jjcode");
			break;
		case 2652:
			zhView = findViewWithTag("gl_huobi_shengou_zhanghao");
			codeView = findViewWithTag("gl_huobi_shengou_jjcode");
			break;
		case 2653:
			zhView = findViewWithTag("gl_huobi_shuhui_zhanghao");
			codeView = findViewWithTag("gl_huobi_shuhui_jjcode");
			break;
		}

		if (zhView != null && zhView instanceof TextView) {
			if (accounts != null && accounts.length > 0) {
				String str = accounts[m_nSelectIndex1][0];
				if (str == null) {
					str = "";
				}
				this.onFieldAction(zhView, 2, str);
				if (mode == 1) {
					stockCode = str;
					this.onFieldAction(codeView, 2, stockCode);
				}
				if ((AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) && pageInfo.pageType == 2653) {
					onFieldAction(findViewWithTag("gl_huobi_shuhui_zhijin"),2,accounts[m_nSelectIndex1][2]);	
				}
			} else {
				this.onFieldAction(zhView, 2, "");
			}

		}
	}

	/**
	 * Central field dispatcher, keyed by the view's tag. Action 1 is a click that starts a query,
	 * action 2 sets the field text to matchStr, and action 3 opens the account picker. Untagged or
	 * unknown views are ignored. For example, action 1 on gl_huobi_shengou_kerengou with options
	 * empty sets requestTag to that tag and calls createReq, which sends action 117.
	 */
	public void onFieldAction(View oj, int action, String matchStr) {
		String tag = null;
		if (oj != null) {
			tag = (String) oj.getTag();
			if (AppUtil.isEmpty(tag)) {
				return;
			} else if (tag.equals("gl_huobi_rengou_kerengou")) {
				if (action == 1) {
					// A cached list is shown straight away; only an empty list triggers a new
					// query.
					if (options != null && options.size() > 0) {
						showChoiceDialog("可认购产品",0);
					} else {
						requestTag = tag;
						createReq(false);
					}

				} else if (action == 2) {
					UiConfigBuilder.setViewText(this, tag,
							matchStr);
				}
			} else if (tag.equals("gl_huobi_rengou_zhanghao")) {
				if (action == 3) {
					showAccountDialog("股东账号", accounts,1);
				} else if (action == 2) {
					UiConfigBuilder.setViewText(this, tag,
							matchStr);
				}
			} else if (tag.equals("gl_huobi_rengou_jjcode")) {
				if (action == 1) {
					requestTag = tag;
					createReq(false);
				} else if (action == 2) {
					UiConfigBuilder.setViewText(this, tag,
							matchStr);
				}
			} else if (tag.equals("gl_huobi_rengou_jine")) {
				if (action == 2) {
					UiConfigBuilder.setViewText(this, tag,
							matchStr);
				}
			} else if (tag.equals("gl_huobi_rengou_jjname")) {
				if (action == 2) {
					UiConfigBuilder.setViewText(this, tag,
							matchStr);
				}
			} else if (tag.equals("gl_huobi_rengou_zhijin")) {
				if (action == 2) {
					UiConfigBuilder.setViewText(this, tag,
							matchStr);
				}
			} else if (tag.equals("gl_huobi_rengou_shangxian")) {
				if (action == 2) {
					UiConfigBuilder.setViewText(this, tag,
							matchStr);
				}
			} else if (tag.equals("gl_huobi_shengou_kerengou")) {
				if (action == 1) {
					if (options != null && options.size() > 0) {
						showChoiceDialog("可申购产品",0);
					} else {
						requestTag = tag;
						createReq(false);
					}

				} else if (action == 2) {
					UiConfigBuilder.setViewText(this, tag,
							matchStr);
				}
			} else if (tag.equals("gl_huobi_shengou_zhanghao")) {
				if (action == 3) {
					showAccountDialog("股东账号", accounts, 1);
				} else if (action == 2) {
					UiConfigBuilder.setViewText(this, tag,
							matchStr);
				}
			} else if (tag.equals("gl_huobi_shengou_jjcode")) {
				if (action == 1) {
					requestTag = tag;
					createReq(false);
				} else if (action == 2) {
					UiConfigBuilder.setViewText(this, tag,
							matchStr);
				}
			} else if (tag.equals("gl_huobi_shengou_jine")) {
				if (action == 2) {
					UiConfigBuilder.setViewText(this, tag,
							matchStr);
				}
			} else if (tag.equals("gl_huobi_shengou_jjname")) {
				if (action == 2) {
					UiConfigBuilder.setViewText(this, tag,
							matchStr);
				}
			} else if (tag.equals("gl_huobi_shengou_zhijin")) {
				if (action == 2) {
					UiConfigBuilder.setViewText(this, tag,
							matchStr);
				}
			} else if (tag.equals("gl_huobi_shengou_shangxian")) {
				if (action == 1) {
					requestTag = tag;
					createReq(false);
				} else if (action == 2) {
					UiConfigBuilder.setViewText(this, tag,
							matchStr);
				}
			} else if (tag.equals("gl_huobi_shuhui_kerengou")) {
				if (action == 1) {
					if (options != null && options.size() > 0) {
						showChoiceDialog("可赎回产品",0);
					} else {
						requestTag = tag;
						createReq(false);
					}

				} else if (action == 2) {
					UiConfigBuilder.setViewText(this, tag,
							matchStr);
				}
			} else if (tag.equals("gl_huobi_shuhui_zhanghao")) {
				if (action == 3) {
					showAccountDialog("股东账号", accounts, 1);
				} else if (action == 2) {
					UiConfigBuilder.setViewText(this, tag,
							matchStr);
				}
			} else if (tag.equals("gl_huobi_shuhui_jjcode")) {
				if (action == 1) {
					requestTag = tag;
					createReq(false);
				} else if (action == 2) {
					UiConfigBuilder.setViewText(this, tag,
							matchStr);
				}
			} else if (tag.equals("gl_huobi_shuhui_jine")) {
				if (action == 2) {
					UiConfigBuilder.setViewText(this, tag,
							matchStr);
				}
			} else if (tag.equals("gl_huobi_shuhui_jjname")) {
				if (action == 2) {
					UiConfigBuilder.setViewText(this, tag,
							matchStr);
				}
			} else if (tag.equals("gl_huobi_shuhui_zhijin")) {
				if (action == 2) {
					UiConfigBuilder.setViewText(this, tag,
							matchStr);
				}
			} else if (tag.equals("gl_huobi_shuhui_shangxian")) {
				if (action == 1) {
					requestTag = tag;
					createReq(false);
				} else if (action == 2) {
					UiConfigBuilder.setViewText(this, tag,
							matchStr);
				}
			}
		}

	}

	/**
	 * 0 means the open picker lists products, 1 means it lists accounts. DealDialogAction reads it
	 * to decide which index the picked row updates.
	 */
	public int dialogMode = 0;

	/**
	 * Must run after the table rows exist, since every view is looked up by tag. Only the 2651
	 * layout also takes stockCode from PARAM_STOCKCODE here. Code fields are limited to six
	 * characters, and both code and amount fields start empty.
	 */
	private void bindViews() {
		View kjView, zhView, codeView, numberView;
		switch (pageInfo.pageType) {
		case 2651:
			stockCode = AppUtil.getParam("PARAM_STOCKCODE",
					true);
			kjView = findViewWithTag("gl_huobi_rengou_kerengou");
			if (kjView instanceof TextView) {
				TextView tv = (TextView) kjView;
				tv.setOnClickListener(fieldClickListener);
			}

			zhView = findViewWithTag("gl_huobi_rengou_zhanghao");
			if (zhView instanceof TextView) {
				TextView tv = (TextView) zhView;
				tv.setOnClickListener(accountClickListener);
			}
			codeView = findViewWithTag("gl_huobi_rengou_jjcode");
			if (codeView instanceof EditText) {
				EditText et = (EditText) codeView;
				et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
				addAmountWatcher(et);
				SetDefalutKeyMode(true, codeView);
				this.onFieldAction(codeView, 2, "");
			}
			numberView = findViewWithTag("gl_huobi_rengou_jine");
			if (numberView instanceof EditText) {
				SetDefalutKeyMode(true, numberView);
				this.onFieldAction(numberView, 2, "");
			}
			// Broker 2103 gets a custom background on the two input fields. The null checks matter
			// because those views may be absent from that layout.
			if (AppConfig.config.brokerId == 2103) {
				if (codeView != null)
					codeView.setBackgroundResource(AppUtil.getDrawableId(this.getContext(),
							"tzt_spinnerbg04"));
				if (numberView != null)
					numberView.setBackgroundResource(AppUtil.getDrawableId(this.getContext(),
							"tzt_spinnerbg04"));
			}
			break;
		case 2652:
			kjView = findViewWithTag("gl_huobi_shengou_kerengou");
			if (kjView instanceof TextView) {
				TextView tv = (TextView) kjView;
				tv.setOnClickListener(fieldClickListener);
			}

			zhView = findViewWithTag("gl_huobi_shengou_zhanghao");
			if (zhView instanceof TextView) {
				TextView tv = (TextView) zhView;
				tv.setOnClickListener(accountClickListener);
			}
			codeView = findViewWithTag("gl_huobi_shengou_jjcode");
			if (codeView instanceof EditText) {
				EditText et = (EditText) codeView;
				et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
				addAmountWatcher(et);
				SetDefalutKeyMode(true, codeView);
				this.onFieldAction(codeView, 2, "");
			}
			numberView = findViewWithTag("gl_huobi_shengou_jine");
			if (numberView instanceof EditText) {
				SetDefalutKeyMode(true, numberView);
				this.onFieldAction(numberView, 2, "");
			}
			if (AppConfig.config.brokerId == 2103) {
				if (codeView != null)
					codeView.setBackgroundResource(AppUtil.getDrawableId(this.getContext(),
							"tzt_spinnerbg04"));
				if (numberView != null)
					numberView.setBackgroundResource(AppUtil.getDrawableId(this.getContext(),
							"tzt_spinnerbg04"));
			}
			break;
		case 2653:
			kjView = findViewWithTag("gl_huobi_shuhui_kerengou");
			if (kjView instanceof TextView) {
				TextView tv = (TextView) kjView;
				tv.setOnClickListener(fieldClickListener);
			}

			zhView = findViewWithTag("gl_huobi_shuhui_zhanghao");
			if (zhView instanceof TextView) {
				TextView tv = (TextView) zhView;
				tv.setOnClickListener(accountClickListener);
			}
			codeView = findViewWithTag("gl_huobi_shuhui_jjcode");
			if (codeView instanceof EditText) {
				EditText et = (EditText) codeView;
				et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
				addAmountWatcher(et);
				SetDefalutKeyMode(true, codeView);
				this.onFieldAction(codeView, 2, "");
			}
			numberView = findViewWithTag("gl_huobi_shuhui_jine");
			if (numberView instanceof EditText) {
				SetDefalutKeyMode(true, numberView);
				this.onFieldAction(numberView, 2, "");
			}
			if (AppConfig.config.brokerId == 2103) {
				if (codeView != null)
					codeView.setBackgroundResource(AppUtil.getDrawableId(this.getContext(),
							"tzt_spinnerbg04"));
				if (numberView != null)
					numberView.setBackgroundResource(AppUtil.getDrawableId(this.getContext(),
							"tzt_spinnerbg04"));
			}
			break;
		}
	}

	// 弹出选择产品的对话框
	private void showChoiceDialog(String title,int mode) {
		// Both pickers share dialog ID 936, so dialogMode is the only thing that tells
		// DealDialogAction what a picked row means.
		dialogMode = mode;
		if (title == null) {
			title = "";
		}
		// The StockDialog is not stored, and nothing opens when options is empty.
		if (options != null && options.size() > 0) {
			String[] products = new String[options.size()];
			for (int i = 0; i < options.size(); i++) {
				products[i] = options.get(i);
			}
			StockDialog sdialog = new StockDialog(AppConfig.activity, this,
					936, "选择" + title, products);
			resetDialog();
		}
	}

	private void showAccountDialog(String title, String[][] accounts,int mode) {
		dialogMode = mode;
		if (title == null) {
			title = "";
		}
		if (accounts != null && accounts.length > 0) {
			// The picker lists only column 0 of each account row; the picked position is then used
			// as m_nSelectIndex1 into the full rows.
			String[] products = new String[accounts.length];
			for (int i = 0; i < accounts.length; i++) {
				products[i] = accounts[i][0];
			}
			StockDialog sdialog = new StockDialog(AppConfig.activity, this,
					936, "选择" + title, products);
			resetDialog();
		}
	}

	/**
	 * ID 936 is the shared picker, where action carries the picked row index. The page-type IDs
	 * belong to the confirmation dialog opened by submitOrder, and only action 23 from it sends
	 * the order.
	 */
	@Override
	public void DealDialogAction(int ID, int action, String text) {
		switch (ID) {
		case 936:
			if (dialogMode == 0) {
				selectedRow = action;
				refreshProductField(1);
			} else if (dialogMode == 1) {
				m_nSelectIndex1 = action;
				applyAccount(0, accounts);
			}
			break;
		case 2651:
		case 2652:
		case 2653:
			if (action == 23) {
				sendRequest();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Maps the page type to the order action: 110 for 2651, 641 for 2652, 642 for 2653. The
	 * request is not silent. m_bHaveSending makes SetReqErrorMsg call sendData if the request
	 * fails.
	 */
	public void sendRequest() {
		m_bHaveSending = true;
		LinkRequest req = null;
		switch (pageInfo.pageType) {
		case 2651:
			req = new LinkRequest(110, 1, this);
			break;
		case 2652:
			req = new LinkRequest(641, 1, this);
			break;
		case 2653:
			req = new LinkRequest(642, 1, this);
			break;
		}

		if (req != null) {
			req.silent = false;
			req.finishRequest();
		}
	}

	/**
	 * Reply to 641/642. An empty server message is replaced by a default success text, the form is
	 * reset through ClearTradeData, and the message is shown in dialog 941.
	 */
	public void onTradeResult(LinkRequest req) throws Exception {
		if (AppUtil.isEmpty(req.errorMessage)) {
			req.errorMessage = "操作成功！";
		}
		ClearTradeData(2, req.errorNo, req.action);
		startDialog(941, record.dialogTitle, req.errorMessage, 1);
	}

	/**
	 * Runs in a fixed order: stockCode must be set, then the code field must pass isValidCode,
	 * then the amount must pass isFloatFormat. Each failure shows a prompt in dialog 941 and
	 * returns without sending anything.
	 */
	public void submitOrder() {
		if (AppUtil.isEmpty(stockCode)) {
			startDialog(941, record.dialogTitle, "请输入产品代码!", 3);
			return;
		}

		// This local price shadows the field; only the assignment to this.price below passes the
		// amount to the order builders as Volume.
		String price = "", jjCode = "", jjName = "", promp = "";
		switch (pageInfo.pageType) {
		case 2651:
			price = UiConfigBuilder.getViewText(this, "gl_huobi_rengou_jine");
			jjCode = UiConfigBuilder.getViewText(this, "gl_huobi_rengou_jjcode");
			jjName = UiConfigBuilder.getViewText(this, "gl_huobi_rengou_jjname");
			if (!AppUtil.isValidCode(jjCode)) {
				startDialog(941, record.dialogTitle, "请输入" + "基金代码", 3);
				return;
			}
			promp = "认购金额";
			if (!AppUtil.isFloatFormat(price, true)) {
				startDialog(941, record.dialogTitle, "请输入" + promp, 3);
				return;
			}
			break;
		case 2652:
			price = UiConfigBuilder.getViewText(this, "gl_huobi_shengou_jine");
			jjCode = UiConfigBuilder.getViewText(this, "gl_huobi_shengou_jjcode");
			jjName = UiConfigBuilder.getViewText(this, "gl_huobi_shengou_jjname");
			if (!AppUtil.isValidCode(jjCode)) {
				startDialog(941, record.dialogTitle, "请输入" + "基金代码", 3);
				return;
			}
			promp = "申购份额";
			if (!AppUtil.isFloatFormat(price, true)) {
				startDialog(941, record.dialogTitle, "请输入" + promp, 3);
				return;
			}
			break;
		case 2653:
			price = UiConfigBuilder.getViewText(this, "gl_huobi_shuhui_jine");
			jjCode = UiConfigBuilder.getViewText(this, "gl_huobi_shuhui_jjcode");
			jjName = UiConfigBuilder.getViewText(this, "gl_huobi_shuhui_jjname");
			if (!AppUtil.isValidCode(jjCode)) {
				startDialog(941, record.dialogTitle, "请输入" + "基金代码", 3);
				return;
			}
			promp = "赎回份额";
			if (!AppUtil.isFloatFormat(price, true)) {
				startDialog(941, record.dialogTitle, "请输入" + promp, 3);
				return;
			}
			break;
		}

		String msg = "基金代码：" + jjCode + "\r\n" + "基金名称：" + jjName + "\r\n" + promp
				+ "：" + price + "\r\n" + "是否同意发出该笔委托?";
		// Page types flagged by needsCodeCheck also need the stricter isValidCode(jjCode, false)
		// check. Otherwise, entering 1000 stores "1000" in this.price and opens the confirmation
		// dialog with the page type as its ID.
		if (AppUtil.needsCodeCheck(pageInfo.pageType)
				&& !AppUtil.isValidCode(jjCode, false)) {
			startDialog(941, record.dialogTitle, "请输入正确的青松产品代码!", 3);
			return;
		} else {
			if (!AppUtil.isEmpty(price)) {
				this.price = price;
			}
			startDialog(pageInfo.pageType, "", msg, 0);
		}
	}

	/**
	 * Parses the 150/151 detail reply: the fund name, and the code and price when present. The
	 * account rows are split using MaxCount as the row count.
	 */
	public boolean parseDetailReply(LinkRequest req) throws Exception {
		
		String temp = req.responseData.getString("Title");
		if (temp != null) {
			title = temp;
		} else {
			title = "";
		}
		temp = req.responseData.getString("StockCode");
		if (temp != null) {
			stockCode = temp;
		}
		temp = req.responseData.getString("Price");
		if (temp != null) {
			price = temp;
		}
		int rows = req.responseData.getInt("MaxCount");
		if (rows > 0) {
			rowCount = "" + rows;
			temp = req.responseData.getString("Grid");
			if (temp != null) {
				accounts = LinkRequest.splitRecords(temp, rows);
				if (accounts != null && accounts.length > 0) {

				}
				// Available funds fall back from Usable to BankVolume and then to "0". The
				// follow-up below is sent only when MaxCount is positive and Grid is present.
				usableFunds = req.responseData.getString("Usable");
				if (usableFunds == null || usableFunds.equals("")) {
					String bkVolume=req.responseData.getString("BankVolume");
					if(!AppUtil.isEmpty(bkVolume)){
						usableFunds=req.responseData.getString("BankVolume");
					}else{
					usableFunds = "0";
					}
				}

				LinkRequest reqsend = null;
				// The follow-up query depends on the page type and broker. Among this view's three
				// types, only 2652 on brokers 2500 and 2502 sends one (132), silently; its reply
				// is handled by parseCurrencyRow.
				switch (pageInfo.pageType) {
				case 2504:
				case 2505:
					reqsend = new LinkRequest(132, 1, this);
					break;
				case 2506:
					reqsend = new LinkRequest(137, 1, this);
					break;
				case 2652:
					if (AppConfig.config.brokerId == 2500
							|| AppConfig.config.brokerId == 2502) {
						reqsend = new LinkRequest(132, 1, this);
					}
					break;
				}

				if (reqsend != null) {
					reqsend.silent = true;
					reqsend.finishRequest();
				}
			}
		}

		return true;
	}

	public void refreshTitle() {
		setTitle(pageInfo.title, "", "");
	}

	/**
	 * Reads the fund name, state, price, company and code column positions, using -1 when a key is
	 * absent.
	 */
	public void parseColumnIndexes(LinkRequest req) throws Exception {
		nameIndex = req.responseData.getInt("jjmcindex", -1);
		stateIndex = req.responseData.getInt("jjstateindex", -1);
		priceIndex = req.responseData.getInt("priceindex", -1);
		marketIndex = req.responseData.getInt("jjgsdm", -1);
		stockIndex = req.responseData.getInt("jjdmindex", -1);
	}

	/**
	 * Handles the 666 reply. MaxCount is raised by one before splitting, which allows for a
	 * leading header row (as parseProductList does).
	 */
	private boolean parseHoldingsReply(LinkRequest req) throws Exception {

		String usable = req.responseData.getString("StockNum");
		if (usable == null) {
			usable = "0.000";
		}
		usableFunds = usable;
		int rows = req.responseData.getInt("MaxCount");
		if (rows > 0) {
			String data = req.responseData.getString("Grid");
			if (!AppUtil.isEmpty(data)) {
				rows = rows + 1;
				grid = LinkRequest.splitRecords(data, rows);
				if (grid != null && grid.length > 0) {
					parseColumnIndexes(req);					
				}
			}
		}
		return true;
	}

	/**
	 * Handles the 664/665 replies. Rows are read from index 0 and the code is taken at jjdmindex.
	 * Rows too short for that index are skipped, as are rows whose code contains either status
	 * phrase, so a status-only reply leaves options empty and shows the not-found prompt.
	 */
	private boolean parseSubscribableList(LinkRequest req) throws Exception {
		int rows = req.responseData.getInt("MaxCount");
		if (rows > 0) {
			String data = req.responseData.getString("Grid");
			if (!AppUtil.isEmpty(data)) {
				String rowList[][] = LinkRequest.splitRecords(data, rows);
				if (rowList != null && rowList.length > 0) {
					options.clear();
					selectedRow = 0;
					int index = req.responseData.getInt("jjdmindex", -1);
					for (int i = 0; i < rowList.length; i++) {
						String[] strings = rowList[i];
						if (strings != null && strings.length > 0
								&& index >= 0 && index < strings.length) {
							String value = strings[index];		
							if (AppUtil.isEmpty(value)) {
								value = "";
							}
							if (value.indexOf("处理成功") < 0
									&& value.indexOf("查无记录") < 0) {
								options.add(value);
							}
						}
					}
					if (options == null || options.size() <= 0) {
						String prompt = "查无产品记录!";
						if (pageInfo.pageType == 2651) {
							prompt="查无可认购产品";
						} else if (pageInfo.pageType == 2502) {
							prompt="查无可申购产品";
						}
						startDialog(941, record.dialogTitle,
								prompt, 3);
					}
				}
			}

		}
		return true;
	}

	/**
	 * Handles the 137 reply. It splits MaxCount + 1 rows and starts at row 1, treating row 0 as a
	 * header. The index is checked against the width of row 1 only. Empty codes and status phrases
	 * are skipped.
	 */
	private boolean parseProductList(LinkRequest req) throws Exception {
		int rows = req.responseData.getInt("MaxCount");
		if (rows > 0) {
			String data = req.responseData.getString("Grid");
			if (data != null) {
				rows = rows + 1;
				String[][] rowList = LinkRequest.splitRecords(data, rows);
				if (rowList != null && rowList.length > 1) {
					int index = req.responseData.getInt("jjdmindex", -1);
					options.clear();
					String strings[] = null;
					String value = "";
					int i = 1;
					for (; i < rowList.length; i++) {
						strings = rowList[i];
						if (strings != null && index >= 0
								&& index < rowList[1].length) {
							value = strings[index];
							if (!AppUtil.isEmpty(value)) {
								if (value.indexOf("处理成功") < 0
										&& value.indexOf("查无记录") < 0) {
									options.add(value);
								}
							}
						}
					}

					if (options == null || options.size() <= 0) {
						String str="产品信息";
						if (pageInfo.pageType == 2516) {
							str="可分红产品";
						}
						else if (pageInfo.pageType == 2503) {
							str="可赎回产品";
						}
						startDialog(941, record.dialogTitle, "查无"+ str, 3);
					}
				}
			}
		}

		return true;
	}

	/**
	 * Handles the 132 reply. It takes the available amount from the row whose currency column
	 * reads 人民币; if several rows match, the last one wins.
	 */
	private boolean parseCurrencyRow(LinkRequest req) throws Exception {
		int rows = req.responseData.getInt("MaxCount");
		if (rows > 0) {
			String data = req.responseData.getString("Grid");
			if (data != null) {
				String[][] aData = LinkRequest.splitRecords(data,
						LinkRequest.countChar(data, 10));
				int iAvailable = req.responseData.getInt("usableindex", -1);
				int iCurrency = req.responseData.getInt("currencyindex", -1);
				for (int i = 0; i < aData.length; i++) {
					if (aData[i][iCurrency].equals("人民币")
							&& iAvailable >= 0 && iAvailable < aData[0].length) {
						usableFunds = aData[i][iAvailable];
					}
				}
			}
		}
		return true;
	}

	/**
	 * Handles the 523 reply. A missing or empty split_amount becomes "0", which doEndsAfter... see
	 * doDealAfterGetData, where it is written into both shangxian fields.
	 */
	private boolean parseSplitAmount(LinkRequest req) throws Exception {
		splitAmount=req.responseData.getString("split_amount");
		if(splitAmount==null||splitAmount.equals("")){
			splitAmount="0";
		}
		return true;
	}
	
	/**
	 * Handles the 145 reply. It sets the row-level column positions, splits Grid using
	 * countChar(data, 13) as the row count, and then reads the fund column positions and the
	 * usable amount.
	 */
	private boolean parseIndexes(LinkRequest req) throws Exception {
		stockIndex = req.responseData.getInt("StockIndex", -1);
		accountIndex = req.responseData.getInt("AccountIndex", -1);
		contactIndex = req.responseData.getInt("ContactIndex", -1);
		drawIndex = req.responseData.getInt("DrawIndex", -1);
		int rows = req.responseData.getInt("MaxCount");
		if (rows <= 0) {
			rowCount = "";
		} else {
			String data = req.responseData.getString("Grid");
			if (data != null) {
				grid = LinkRequest.splitRecords(data, LinkRequest.countChar(
						data, 13));
				if (grid != null && grid.length >= 2 && grid[0].length > 2) {

				}
				parseColumnIndexes(req);
				String usable = req.responseData.getString("Usable");
				if (usable == null) {
					usable = "0.000";
				}
				usableFunds = usable;

			}
		}
		return true;
	}

	/**
	 * Handles the 117 reply. It rebuilds options from the StockIndex column, keeping only rows
	 * wide enough for both the code and kyindex columns. The row whose code equals stockCode also
	 * supplies availableQuota, with an empty value becoming "0".
	 */
	public boolean parseFundList(LinkRequest req) throws Exception {
		int codeIndex = req.responseData.getInt("StockIndex");
		int quotaIndex = req.responseData.getInt("kyindex", -1);
		req.responseData.getInt("maxcount");
		String data = req.responseData.getString("Grid");
		if (data != null) {
			String[][] rowList = LinkRequest.splitRecords(data,
					LinkRequest.countChar(data, 10));
			if (rowList != null && rowList.length > 0) {
				options.clear();
				selectedRow = 0;
				for (int i = 0; i < rowList.length; i++) {
					String[] strings = rowList[i];
					if (strings != null && strings.length > 0
							&& codeIndex >= 0 && codeIndex < strings.length
							&& quotaIndex >= 0 && quotaIndex < strings.length) {
						String value = strings[codeIndex];
						if (AppUtil.isEmpty(value)) {
							value = "";
						}
						// the row of the current fund code carries its available quota
						if (strings[codeIndex].equals(stockCode)) {
							availableQuota = strings[quotaIndex];
							if (AppUtil.isEmpty(availableQuota)) {
								availableQuota = "0";
							}
						}
						if (value.indexOf("处理成功") < 0
								&& value.indexOf("查无记录") < 0) {
							options.add(value);
						}
					}
				}
				// A quota query on the shuhui layout stays quiet when nothing is found, and its
				// quota defaults to "0" instead.
				if ((options == null || options.size() <= 0)
						&& !requestTag.equals("gl_huobi_shuhui_shangxian")) {
					startDialog(941, record.dialogTitle, "查无产品!", 3);
				}
				if (requestTag.equals("gl_huobi_shuhui_shangxian")) {
					if (AppUtil.isEmpty(availableQuota)) {
						availableQuota = "0";
					}
				}
			}
		}
		return true;
	}

	/**
	 * Every builder below adds its parameters to req and returns null, so this method always
	 * yields null. Actions without a case also get null.
	 */
	@Override
	public byte[] setData(LinkRequest req) throws Exception {
		byte[] data;
		switch (req.action) {
		case 110:
			data = buildBuyReq(req);
			break;
		case 117:
			data = buildPageReq(req);
			break;
		case 132:
			data = buildPageReq(req);
			break;
		case 145:
			data = buildCheckReq(req);
			break;
		case 150:
		case 151:
			data = buildPriceReq(req);
			break;
		case 523:
			data = buildEntrustReq(req);
			break;
		case 641:
			data = buildMarketBuyReq(req);
			break;
		case 642:
			data = buildSellReq(req);
			break;
		default:
			data = null;
			break;
		}
		return data;
	}

	/**
	 * Paged list query (actions 117 and 132) asking for up to 1000 rows from position 1.
	 */
	public byte[] buildPageReq(LinkRequest req) throws Exception {
		try {
			req.startRequest();
			req.addParam("StartPos", "1");
			req.addParam("MaxCount", "1000");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private byte[] buildPriceReq(LinkRequest req) throws Exception {
		try {
			req.startRequest();
			req.addParam("StartPos", "1");
			req.addParam("MaxCount", "100");
			req.addParam("StockCode", stockCode);
			req.addParam("NeedCheck", "0");
			req.addParam("CommBatchEntrustInfo", "1");
			req.addParam("Account", AppConfig.accountSession.account);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * For action 666 the fund code goes in FUNDCODE with an empty JJDJGSDM. Otherwise, when
	 * bProtocol2013 is set, the code is sent as FUNDCODE; if not, it is wrapped as FUNDCODE=<code>
	 * between CRLFs in Hsstring.
	 */
	private byte[] buildCheckReq(LinkRequest req) throws Exception {
		try {
			req.startRequest();
			if (req.action == 666) {
				req.addParam("JJDJGSDM", "");
				req.addParam("FUNDCODE", stockCode);
				req.addParam("StartPos", "0");
				req.addParam("MaxCount", "100");
			} else {
				req.addParam("StartPos", "0");
				req.addParam("MaxCount", "1000");
				if(AppConfig.bProtocol2013){
					req.addParam("FUNDCODE", stockCode);
				}else{
					req.addParam("Hsstring",  "\r\n" + "FUNDCODE=" + stockCode + "\r\n");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends the selected account and its type. Direction is added only when getDirection returns a
	 * non-empty value, which never happens in this class.
	 */
	public byte[] buildEntrustReq(LinkRequest req) throws Exception {
		try {
			req.startRequest();
			req.addParam("StartPos", "1");
			req.addParam("MaxCount", "100");
			req.addParam("stockcode", stockCode);
			req.addParam("WTAccountType", accounts[m_nSelectIndex1][1]);
			req.addParam("WTAccount", accounts[m_nSelectIndex1][0]);
			if (!AppUtil.isEmpty(getDirection())) {
				req.addParam("Direction", getDirection());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Order for the 2652 layout: direction B with price type 7V, and the amount in Volume. It
	 * needs accounts filled and m_nSelectIndex1 pointing at a row.
	 */
	protected byte[] buildMarketBuyReq(LinkRequest req) throws Exception {
		try {
			req.startRequest();
			req.addParam("WTAccountType", accounts[m_nSelectIndex1][1]);
			req.addParam("WTAccount", accounts[m_nSelectIndex1][0]);
			req.addParam("StockCode", stockCode);
			req.addParam("Volume", price);

			req.addParam("PriceType", "7V");
			req.addParam("Direction", "B");
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}
		return null;
	}

	/**
	 * Order for the 2651 layout: direction B with an empty Price field and the amount in Volume.
	 */
	protected byte[] buildBuyReq(LinkRequest req) throws Exception {
		try {
			req.startRequest();
			req.addParam("WTAccountType", accounts[m_nSelectIndex1][1]);
			req.addParam("WTAccount", accounts[m_nSelectIndex1][0]);
			req.addParam("StockCode", stockCode);
			req.addParam("Price", "");
			req.addParam("Volume", price);
			req.addParam("Direction", "B");
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}
		return null;
	}

	/**
	 * Order for the 2653 layout: direction S with price type 7W.
	 */
	protected byte[] buildSellReq(LinkRequest req) throws Exception {
		try {
			req.startRequest();
			req.addParam("WTAccountType", accounts[m_nSelectIndex1][1]);
			req.addParam("WTAccount", accounts[m_nSelectIndex1][0]);
			req.addParam("StockCode", stockCode);
			req.addParam("Volume", price);

			req.addParam("PriceType", "7W");
			req.addParam("Direction", "S");
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}
		return null;
	}

	/**
	 * Copies the last reply into the form. For actions other than 150/151 it routes on requestTag;
	 * the 523 check comes after the kerengou checks. For 150/151 it fills the name, usable and
	 * account fields from the detail reply.
	 */
	@Override
	public void doDealAfterGetData(LinkRequest req) {
		int iaction=req.action;
		if (iaction != 150 && iaction != 151) {
			if (requestTag.equals("gl_huobi_rengou_kerengou")) {
				showChoiceDialog("可认购基金",0);
			} else if (requestTag.equals("gl_huobi_shengou_kerengou")) {
				showChoiceDialog("可申购基金",0);
			} else if (requestTag.equals("gl_huobi_shuhui_kerengou")) {
				showChoiceDialog("可赎回基金",0);
			}else if(iaction==523){
	    		this.onFieldAction(findViewWithTag("gl_huobi_shengou_shangxian"), 2, splitAmount);
	    		this.onFieldAction(findViewWithTag("gl_huobi_shuhui_shangxian"), 2, splitAmount);
			} else if (requestTag.equals("")) {		
				switch (pageInfo.pageType) {		
				case 2651:		
					this.onFieldAction(findViewWithTag("gl_huobi_rengou_kerengou"), 2, "查询可认购基金");
					this.onFieldAction(findViewWithTag("gl_huobi_rengou_zhanghao"), 2, "股东账号");
					this.onFieldAction(findViewWithTag("gl_huobi_rengou_jjname"), 2, "");
					this.onFieldAction(findViewWithTag("gl_huobi_rengou_zhijin"), 2, "");
					this.onFieldAction(findViewWithTag("gl_huobi_rengou_shangxian"), 2, "");
					this.onFieldAction(findViewWithTag("gl_huobi_rengou_jjcode"), 2, "");
					this.onFieldAction(findViewWithTag("gl_huobi_rengou_jine"), 2, "");

					break;
				case 2652:
					this.onFieldAction(findViewWithTag("gl_huobi_shengou_kerengou"), 2, "查询可申购基金");
					this.onFieldAction(findViewWithTag("gl_huobi_shengou_zhanghao"), 2, "股东账号");
					this.onFieldAction(findViewWithTag("gl_huobi_shengou_jjname"), 2, "");
					this.onFieldAction(findViewWithTag("gl_huobi_shengou_zhijin"), 2, "");
					this.onFieldAction(findViewWithTag("gl_huobi_shengou_shangxian"), 2, "");
					this.onFieldAction(findViewWithTag("gl_huobi_shengou_jjcode"), 2, "");
					this.onFieldAction(findViewWithTag("gl_huobi_shengou_jine"), 2, "");
					break;
				case 2653:
					this.onFieldAction(findViewWithTag("gl_huobi_shuhui_kerengou"), 2, "查询可赎回基金");
					this.onFieldAction(findViewWithTag("gl_huobi_shuhui_zhanghao"), 2, "股东账号");
					this.onFieldAction(findViewWithTag("gl_huobi_shuhui_jjname"), 2,  "");
					this.onFieldAction(findViewWithTag("gl_huobi_shuhui_zhijin"), 2, "");
					this.onFieldAction(findViewWithTag("gl_huobi_shuhui_shangxian"), 2, "");
					this.onFieldAction(findViewWithTag("gl_huobi_shuhui_jjcode"), 2, "");
					this.onFieldAction(findViewWithTag("gl_huobi_shuhui_jine"), 2, "");
					
					break;
				}
				
			} else if (requestTag.equals("gl_huobi_shengou_jjcode") && usableFunds != null && usableFunds.length() > 0) {
				onFieldAction(
						findViewWithTag("gl_huobi_shengou_zhijin"), 2,
						usableFunds);
			} else if (requestTag.equals("gl_huobi_shengou_shangxian")
					|| requestTag.equals("gl_huobi_shuhui_shangxian")) {
				onFieldAction(findViewWithTag(requestTag), 2, availableQuota);
			}
		} else {
			String jjName = title ;

			String usable = usableFunds;

			String shangxian = "",stockCode1="";
			// Column 2 is read only when rows have at least three columns, so narrower replies
			// leave the quota and account fields blank.
			if (accounts != null && accounts.length > 0
					&& accounts[0].length > 2) {
				shangxian = accounts[m_nSelectIndex1][2];
				stockCode1 = accounts[m_nSelectIndex1][0];
			}

			switch (pageInfo.pageType) {
			case 2651:
				this.onFieldAction(findViewWithTag("gl_huobi_rengou_jjname"),
						2, jjName);
				this.onFieldAction(findViewWithTag("gl_huobi_rengou_zhijin"), 2,
						usable);
				this.onFieldAction(findViewWithTag("gl_huobi_rengou_shangxian"),
						2, shangxian);
				this.onFieldAction(findViewWithTag("gl_huobi_rengou_zhanghao"),2,stockCode1);	
				break;
			case 2652:
				this.onFieldAction(findViewWithTag("gl_huobi_shengou_jjname"),
						2, jjName);
				this.onFieldAction(findViewWithTag("gl_huobi_shengou_zhijin"), 2,
						usable);
				// Action 1 on the quota field starts the chained quota query (117, or 523 on
				// broker 3800 in trade mode 2), whose reply lands in the shangxian branch above.
				this.onFieldAction(findViewWithTag("gl_huobi_shengou_shangxian"), 1,
						"");
				this.onFieldAction(findViewWithTag("gl_huobi_shengou_zhanghao"),2,stockCode1);	
				break;
			case 2653:
				// For brokers 1600 and 1602 the redeemable amount is the account row's column 2
				// rather than usableFunds. An empty value is shown as "0".
				if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {
					usable = shangxian;
				}
				this.onFieldAction(findViewWithTag("gl_huobi_shuhui_jjname"), 2,
						jjName);
				this.onFieldAction(findViewWithTag("gl_huobi_shuhui_zhijin"), 2,
						usable.equals("") ? "0" : usable);
				this.onFieldAction(findViewWithTag("gl_huobi_shuhui_shangxian"), 1,
						"");
				this.onFieldAction(findViewWithTag("gl_huobi_shuhui_zhanghao"),2,stockCode1);	
				break;
			}
		}
	}

	/**
	 * Runs the base behaviour first, then re-sends whatever query requestTag currently names.
	 */
	@Override
	public void createBackReq(boolean silent) {
		super.createBackReq(silent);
		createReq(silent);
	}

	/**
	 * Maps requestTag to a query: kerengou and most quota tags send 117, and code tags send 150
	 * (or 151 for the shuhui layout). Code lookups are skipped while stockCode is empty, and an
	 * unknown or empty tag sends nothing.
	 */
	@Override
	public void createReq(boolean silent) {
		m_bHaveSending=true;
		LinkRequest req = null;
		if (requestTag.equals("gl_huobi_rengou_kerengou")) {
			req = new LinkRequest(117, 1, this);
		} else if (requestTag.equals("gl_huobi_rengou_jjcode")) {
			if (!AppUtil.isEmpty(stockCode)) {
				req = new LinkRequest(150, 1, this);
			}
		} else if (requestTag.equals("gl_huobi_shengou_kerengou")) {
			req = new LinkRequest(117, 1, this);
		} else if (requestTag.equals("gl_huobi_shengou_jjcode")) {
			if (!AppUtil.isEmpty(stockCode)) {
				req = new LinkRequest(150, 1, this);
			}
		} else if (requestTag.equals("gl_huobi_shuhui_kerengou")) {
			req = new LinkRequest(117, 1, this);
		} else if (requestTag.equals("gl_huobi_shuhui_jjcode")) {
			if (!AppUtil.isEmpty(stockCode)) {
				req = new LinkRequest(151, 1, this);
			}
		} else if (requestTag.equals("gl_huobi_shengou_shangxian") || requestTag.equals("gl_huobi_shuhui_shangxian")) {
			if(AppConfig.config.brokerId==3800&&AppConfig.config.tradeMode==2){
				req = new LinkRequest(523, 1, this);
			}else{
				req = new LinkRequest(117, 1, this);
			}
			
		}

		if (req != null) {
			req.silent = silent;
			req.finishRequest();
		}
	}

	/**
	 * Button 1104 submits the order. Button 1112 clears the 2652 and 2653 forms and resets the
	 * account index; for 2651 it does nothing. Any other button goes to the base class.
	 */
	@Override
	public void onbtnClicked(ButtonEvent e) {
		switch (e.buttonId) {
		case 1104:
			submitOrder();
			break;
		case 1112:			
			switch (pageInfo.pageType) {
			case 2652:
				this.m_nSelectIndex1=0;
				this.onFieldAction(findViewWithTag("gl_huobi_shengou_jjcode"), 2,"");
				this.onFieldAction(findViewWithTag("gl_huobi_shengou_zhanghao"), 2,"");
				this.onFieldAction(findViewWithTag("gl_huobi_shengou_jjname"), 2, "");
				this.onFieldAction(findViewWithTag("gl_huobi_shengou_zhijin"), 2, "");
				this.onFieldAction(findViewWithTag("gl_huobi_shengou_shangxian"), 2, "");
				this.onFieldAction(findViewWithTag("gl_huobi_shengou_jine"), 2, "");
				break;
			case 2653:
				this.m_nSelectIndex1=0;
				this.onFieldAction(findViewWithTag("gl_huobi_shuhui_jjcode"), 2,"");
				this.onFieldAction(findViewWithTag("gl_huobi_shuhui_zhanghao"), 2,"");
				this.onFieldAction(findViewWithTag("gl_huobi_shuhui_jine"), 2,  "");
				this.onFieldAction(findViewWithTag("gl_huobi_shuhui_jjname"), 2, "");
				this.onFieldAction(findViewWithTag("gl_huobi_shuhui_shangxian"), 2, "");
				break;
			}
			break;
		default:
			super.onbtnClicked(e);
			break;
		}
	}

	/**
	 * Empty by default, so the Direction parameter is left out of the 523 request.
	 */
	protected String getDirection() {
		return "";
	}

	/**
	 * If a request was sent, sendData(false, true, 100) runs before the message is handled. A
	 * negative errorNo resets the form and shows the tip in dialog 938; any other error goes to
	 * showErrorMessage.
	 */
	@Override
	public void SetReqErrorMsg(String m_strTipInfo, int msgCode, LinkRequest req) {
		if(m_bHaveSending){
			sendData(false, true, 100);
		}
		if (!AppUtil.isEmpty(m_strTipInfo)) {			
			if(req.errorNo<0){
				ClearTradeData(2, req.errorNo, req.action);				
				this.startDialog(938, "",m_strTipInfo, 3);
			}else{
				showErrorMessage(m_strTipInfo, msgCode);
			}
				
		}

	}

	/**
	 * Only when the base class reports a clear does this reset requestTag, selection, code,
	 * amount, quota and accounts. It then replays the reply handling with a blank action-0
	 * request, so the reset branch restores placeholders. Any exception from that replay is
	 * dropped.
	 */
	@Override
	public boolean ClearTradeData(int msgType, int msgCode, int nAction) {
		boolean b = super.ClearTradeData(msgType, msgCode, nAction);
		if (b) {
			requestTag = "";
			selectedRow = 0;
			m_nSelectIndex1=0;
			stockCode = "";
			price = "";
			availableQuota = "";
			accounts=null;
			try {
				dealAfterGetData(new LinkRequest(0,0, null));
			} catch (Exception ex) {

			}
		}

		return b;
	}

	/**
	 * Rebuilds the page from scratch: the rows come from configuration for this page type, then
	 * the views are bound by tag, then the toolbar is added.
	 */
	@Override
	public void onInit() {
		this.removeAllViews();
		if (!AppConfig.config.hideTopTitle) {
			topTextView = newTopTextView(pageInfo.title);
		}
		if (topTextView != null) {
			addView(topTextView);
		}

		UiConfigBuilder.addTableRows(FundSubscribeView.this, "", this.pageInfo.pageType, this.record);	
		bindViews();
		setToolBar();
	}


	@Override
	public void onStateChanged(boolean b) {
	}

	/**
	 * Synchronized, so two replies never interleave their updates to the shared fields. Unknown
	 * actions return before any refresh. Known ones are parsed, then dealAfterGetData, initData
	 * and repaint run in that order, and an initData failure is only printed.
	 */
	@Override
	public synchronized void getData(LinkRequest req) throws Exception {			
		switch (req.action) {
		case 110:
			ClearTradeData(2, req.errorNo, req.action);
			startDialog(937, "", req.errorMessage, 1);
			break;
		case 117:
			parseFundList(req);
			break;
		case 132:
			parseCurrencyRow(req);
			break;
		case 137:
			parseProductList(req);
			break;
		case 145:
			parseIndexes(req);
			break;
		case 150:
		case 151:
			parseDetailReply(req);
			break;
		case 523:
			this.parseSplitAmount(req);
			break;		
		case 641:
		case 642:
			onTradeResult(req);
			break;
		case 664:
		case 665:
			parseSubscribableList(req);
			break;
		case 666:
			parseHoldingsReply(req);
			break;
		default:
			return;
		}
		
		dealAfterGetData(req);
		try {
			initData();
		} catch (Exception ex) {
			System.out.println("initData Error");
			ex.printStackTrace();
		}
		repaint();
		return;
	}

	/**
	 * PARAM_TITLE wins; when it is empty, a default title per page type is used, and other types
	 * keep the empty value.
	 */
	@Override
	public void setTitle() {
		pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
		if (AppUtil.isEmpty(pageInfo.title)) {
			switch (pageInfo.pageType) {
			case 2651:
				pageInfo.title = "货币认购";
				break;
			case 2652:
				pageInfo.title = "货币申购";
				break;
			case 2653:
				pageInfo.title = "货币赎回";
				break;
			default:
				break;
			}
		}
		refreshTitle();
	}

	/**
	 * Broker 3800 gets the commonyesclean bar and everyone else gets commonyes; both are added
	 * with 3 as the last argument.
	 */
	@Override
	public void setToolBar() {
		String toolBarName;
		switch (AppConfig.config.brokerId) {
		case 3800:
			toolBarName = "commonyesclean";
			break;
		default:
			toolBarName = "commonyes";
			break;
		}
		UiConfigBuilder.addButtonBar(this, toolBarName, 3);
	}
}
