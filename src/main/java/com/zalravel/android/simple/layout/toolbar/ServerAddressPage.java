/*
 * Builds a page for viewing, adding and deleting server addresses in up to three sections: quote
 * (row code H), trade (J) and info (Z). Each section is shown only when its AppConfig flag is on.
 * The constructor calls onInit, which loads each section's addresses from the record and then lays
 * out a header, one row per address and an input row. ServerAddClickListener and
 * ServerDeleteClickListener call back into onAddServer, canDelete and removeServer. Those methods
 * edit the record's "&" separated address strings, update the rows and save the configuration.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;

import java.util.ArrayList;

public class ServerAddressPage extends PageLayout {
	/**
	 * Section keys, set as tags on the add buttons and inputs and compared by the add listener.
	 */
	static final Integer TYPE_QUOTE = 1;
	static final Integer TYPE_TRADE = 2;
	static final Integer TYPE_INFO = 3;
	/**
	 * Row containers per section; each one exists only if its section's flag was on during onInit.
	 */
	private LinearLayout quoteList;
	private LinearLayout tradeList;
	private LinearLayout infoList;
	/**
	 * onAddServer tells the sections apart by comparing the passed input with these references.
	 */
	tztEditText quoteInput;
	tztEditText tradeInput;
	tztEditText infoInput;
	/**
	 * Addresses loaded for display, with empties and duplicates dropped; only onInit reads them,
	 * and later adds and removals change the rows and the record directly.
	 */
	private ArrayList<String> quoteServers = new ArrayList<String>();
	private ArrayList<String> tradeServers = new ArrayList<String>();
	private ArrayList<String> infoServers = new ArrayList<String>();

	public ServerAddressPage(Activity activity, View parent, int nGroupType, Rect2 r) {
		super(activity, parent, r, nGroupType, false);
		this.setBackgroundColor(Color.parseColor("#F0F0F0"));
		this.pageInfo.pageType = nGroupType;
		this.pageInfo.title = "增删服务器地址";
		this.setTitle(this.pageInfo.title, "", "");
		// Field initializers, including the lists and listeners below, have already run by now, so
		// onInit can use them.
		onInit();
	}

	private View.OnClickListener addClickListener = new ServerAddClickListener(this);
	/**
	 * One delete listener serves every row and keeps its last parsed address and type between
	 * clicks.
	 */
	private View.OnClickListener deleteClickListener = new ServerDeleteClickListener(this);

	/**
	 * Builds a full-body-width row with the section caption; a type other than the three keys
	 * leaves the caption empty.
	 */
	private LinearLayout createHeader(int nType) {
		LinearLayout pTl=new LinearLayout(this.getContext());
		LinearLayout.LayoutParams l_Layout = new LinearLayout.LayoutParams(this.GetBodyWidth(), LayoutParams.WRAP_CONTENT);
		pTl.setLayoutParams(l_Layout);
		pTl.setOrientation(LinearLayout.HORIZONTAL);
		TextView view = new TextView(getContext());
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.record.scaleDp(30));
		layout.setMargins(this.record.scaleDp(15), this.record.scaleDp(8), 0, 0);
		view.setLayoutParams(layout);
		if (nType == TYPE_QUOTE) {
			view.setText("行情地址");
		} else if (nType == TYPE_TRADE) {
			view.setText("交易地址");
		} else if (nType == TYPE_INFO) {
			view.setText("资讯地址");
		}
		pTl.addView(view);
		return pTl;
	}

	/**
	 * Builds one row, a delete button plus a label, and adds it to the list chosen by code H, J or
	 * Z; any other code leaves the row unattached. An index of zero or more inserts at that
	 * position, and a negative index appends.
	 */
	private void addServerRow(String code, String address, int index) {
		LinearLayout pLayout = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams l_Layout = new LinearLayout.LayoutParams(this.GetBodyWidth(), LayoutParams.WRAP_CONTENT);
		pLayout.setLayoutParams(l_Layout);
		pLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Code plus address, e.g. "H" and "host:80" give "Hhost:80"; the delete listener reads the
		// first character as the section and the rest as the address.
		pLayout.setTag(code + address);
		
		ImageButton deleteBtn = new ImageButton(getContext());
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(this.record.scaleDp(30), this.record.scaleDp(30));
		lParams.setMargins(this.record.scaleDp(15), this.record.scaleDp(5), 0, 0);
		deleteBtn.setLayoutParams(lParams);
		// The button carries its row so the delete listener can read the row's tag and remove the
		// row.
		deleteBtn.setTag(pLayout);
		deleteBtn.setOnClickListener(deleteClickListener);
		deleteBtn.setBackgroundResource(AppUtil.getResourceId(getContext(), "tzt_padquerydelstock"));//删除键的背景
		TextView txt = new TextView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, this.record.scaleDp(40));
		params.weight = 1;
		txt.setLayoutParams(params);
		txt.setPadding(this.record.scaleDp(15), 0, 0, 0);
		txt.setText("服务器: " + " " + address);
		txt.setTextSize(15F);
		txt.getPaint().setFakeBoldText(true);
		txt.setTextColor(Color.BLACK);//字体颜色
		txt.setGravity(Gravity.CENTER_VERTICAL);
		pLayout.addView(deleteBtn);
		pLayout.addView(txt);
		if (code.equals("H")) {
			if (index >= 0) {
				quoteList.addView(pLayout, index);
			}else {
				quoteList.addView(pLayout);
			}
		} else if (code.equals("J")) {
			if (index >= 0) {
				tradeList.addView(pLayout, index);
			}else {
				tradeList.addView(pLayout);
			}
		} else if (code.equals("Z")) {
			if (index >= 0) {
				infoList.addView(pLayout, index);
			}else {
				infoList.addView(pLayout);
			}
		}
	}

	/**
	 * Builds the white row with an add button and an address input for one section, and stores the
	 * input in the matching field.
	 */
	@SuppressLint("NewApi")
	private LinearLayout createInputRow(int nInitType) {

		LinearLayout pLayout = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams l_Layout = new LinearLayout.LayoutParams(this.GetBodyWidth(), LayoutParams.WRAP_CONTENT);
		pLayout.setLayoutParams(l_Layout);
		pLayout.setOrientation(LinearLayout.HORIZONTAL);
		pLayout.setBackgroundColor(Color.WHITE);
		ImageButton addBtn = new ImageButton(getContext());
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(this.record.scaleDp(30), this.record.scaleDp(30));
		lParams.setMargins(this.record.scaleDp(15), this.record.scaleDp(5), 0, 0);
		addBtn.setLayoutParams(lParams);
		// The section key tells the shared add listener which input to read.
		addBtn.setTag(nInitType);
		addBtn.setOnClickListener(addClickListener);
		addBtn.setBackgroundResource(AppUtil.getResourceId(getContext(), "tzt_padqueryaddstock"));
		tztEditText input = newEditText("添加地址(格式: ip:端口)", Color.WHITE, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, this.record.scaleDp(40));
		params.weight = 1;
		input.setLayoutParams(params);
		input.setPadding(this.record.scaleDp(15), 0, 0, 0);
		input.setInputType(1);
		input.setTag(nInitType);
		input.setBackgroundDrawable(null);
		input.setTextColor(Color.BLACK);
		input.setGravity(Gravity.CENTER_VERTICAL);
		if (nInitType == TYPE_QUOTE) {
			this.quoteInput = input;
		} else if (nInitType == TYPE_TRADE) {
			this.tradeInput = input;
		} else if (nInitType == TYPE_INFO) {
			this.infoInput = input;
		} 

		pLayout.addView(addBtn);
		pLayout.addView(input);
		return pLayout;
	}

	/**
	 * Rejects an empty address. Then, for the section given by nType (0 quote, 1 trade, any other
	 * value info), it rejects an address that is already a whole entry of that section's
	 * initialHoleAddress. A dialog explains each rejection. The duplicate check runs only when the
	 * section's flag is on.
	 */
	private boolean validateServer(String address, int nType) {
		if (address.length() <= 0) {
			startDialog(941, "提示信息", "不能为空!", 3);
			return false;
		}
		boolean bSuccess = true;
		switch (nType) {
		case 0:// 行情
			if (AppConfig.config.isSupported() && this.containsServer(this.record.hqAddress.initialHoleAddress,address)) {//行情地址已经存在
				bSuccess = false;
				startDialog(941, "提示信息", "服务器"+address+"已经存在!", 3);
			}
			break;
		case 1:
			if (AppConfig.config.hasHeaderFlag() && containsServer(this.record.jyAddress.initialHoleAddress,address)) {//交易地址已经存在
				bSuccess = false;
				startDialog(941, "提示信息", "服务器"+address+"已经存在!", 3);
			}
			break;
		default:
			if (AppConfig.config.hasPageFlag() && containsServer(this.record.requestD.initialHoleAddress,address)) {//资讯地址已经存在
				bSuccess = false;
				startDialog(941, "提示信息", "服务器"+address+"已经存在!", 3);
			}
			break;
		}
		return bSuccess;
	}
	/**
	 * 加载行情服务器
	 */
	public void loadQuoteServers() {
		// With quote addresses off, the previous list is kept as it is.
		if(!AppConfig.config.isSupported()){
			return;
		}
		if (quoteServers.size() > 0) {
			quoteServers.clear();
		}
		if (AppConfig.config.isSupported()) {
			String addrList="";
			if(this.record.hqAddress.isEmptyAddress(this.record.hqAddress.initialHoleAddress)){
				   this.record.hqAddress.loadConfig();
				  }
			// Joins initialHoleAddress and note with one "&" between them so their boundary
			// entries stay apart; e.g. "a:1" and "b:2&" become "a:1&b:2&".
			addrList +=this.record.hqAddress.initialHoleAddress;
			if (!addrList.endsWith("&")) {
				addrList += "&";
			}
			addrList +=this.record.hqAddress.note;
			
			String[] parts = AppUtil.split(addrList, "&");
			if (parts != null && parts.length > 0) {
				// Keeps the first copy of each entry in order and skips empties, so "a:1&b:2&a:1&"
				// yields a:1 and b:2.
				for (int i = 0; i < parts.length; i++) {
					String addr = parts[i];
					if (AppUtil.isEmpty(addr)) {
						continue;
					}
					if (quoteServers.contains(addr)) {
						continue;
					}
					quoteServers.add(addr);
				}
			}
		}
	}

	/**
	 * Handles an add for the section whose input is passed. A valid address clears the input and
	 * appends a row. It is then appended to both note and initialHoleAddress in the record, and
	 * the config is saved. An input matching no field changes nothing but still redraws.
	 */
	public void onAddServer(tztEditText input, String address) {
		if(address!=null){
			address = address.trim();
			}
		// The first colon must follow at least one character and not be last: "host:80" passes,
		// while ":80", "host:" and "host" show the format dialog and return without redrawing.
		if (address.indexOf(":") <= 0) {
			startDialog(941, "提示信息", "格式为“地址:端口”", 3);
			return;
		}else if (address.indexOf(":")==address.length()-1) {
			startDialog(941, "提示信息", "格式为“地址:端口”", 3);
			return;
		}else if (input == this.quoteInput) {
			if (validateServer(address, 0)) {
				this.quoteInput.setText("");
				this.addServerRow("H", address, -1);
				
				// The record strings change only when the section is on and its address object
				// exists, but the config is saved either way.
				if(AppConfig.config.isSupported() && this.record.hqAddress!=null){
				this.record.hqAddress.note = appendEntry(this.record.hqAddress.note, address);
				this.record.hqAddress.initialHoleAddress = appendEntry(this.record.hqAddress.initialHoleAddress, address);
				}
				this.record.saveAddressConfig();
			}
		} else if (input == this.tradeInput) {
			if (validateServer(address, 1)) {
				this.tradeInput.setText("");
				this.addServerRow("J", address, -1);
				
				if(AppConfig.config.hasHeaderFlag() && this.record.jyAddress!=null){
				this.record.jyAddress.note = appendEntry(this.record.jyAddress.note, address);
				this.record.jyAddress.initialHoleAddress = appendEntry(this.record.jyAddress.initialHoleAddress, address);
				}
				this.record.saveAddressConfig();
			}
		} else if (input == this.infoInput) {
			if (validateServer(address, 2)) {
				this.infoInput.setText("");
				this.addServerRow("Z", address, -1);
				
				if(AppConfig.config.hasPageFlag() && this.record.requestD!=null){
				this.record.requestD.note = appendEntry(this.record.requestD.note, address);
				this.record.requestD.initialHoleAddress = appendEntry(this.record.requestD.initialHoleAddress, address);
				}
				this.record.saveAddressConfig();
			}
		} 
		this.record.initFonts();
		// 刷新
		this.repaint();
	}

	/**
	 * Deletes an address from the section given by nType (0 quote, 2 trade, 3 info, as set by the
	 * delete listener). Each of initialMainAddress, initialHoleAddress and note that contains it
	 * is rewritten without the entry. The row is then removed from the list named by the tag's
	 * first letter, and the config is saved. Other nType values leave the record unchanged but
	 * still remove the row and save.
	 */
	void removeServer(String address, int nType, View view, String tag) {
		// A tag of one character or less carries no address, so nothing changes.
		if (tag.length() <= 1) {
			return;
		}
		if (nType == 0) {
			if(AppConfig.config.isSupported()){
				// The index is the first substring match, which may be part of a longer address;
				// it only tells which lists to rebuild, and removeEntry drops exact entries only.
				int index = this.record.hqAddress.initialMainAddress.indexOf(address);
				int index1 = this.record.hqAddress.initialHoleAddress.indexOf(address);
				int index2 = this.record.hqAddress.note.indexOf(address);
				if (index >= 0) {
					// Every entry equal to the address is dropped, wherever it sits, and the
					// remaining entries keep their "&" separators.
					this.record.hqAddress.initialMainAddress = removeEntry(this.record.hqAddress.initialMainAddress, address);
				}
				if (index1 >= 0) {
					this.record.hqAddress.initialHoleAddress= removeEntry(this.record.hqAddress.initialHoleAddress, address);
					
				} 
				if (index2 >= 0) {
					this.record.hqAddress.note = removeEntry(this.record.hqAddress.note, address);
				}
			}
		}else if (nType == 2){//交易
		
			// Same removal as the quote branch, applied to the trade address object.
			if(AppConfig.config.hasHeaderFlag()){
			int index = this.record.jyAddress.initialMainAddress.indexOf(address);
			int index1 = this.record.jyAddress.initialHoleAddress.indexOf(address);
			int index2 = this.record.jyAddress.note.indexOf(address);
			if (index >= 0) {
				this.record.jyAddress.initialMainAddress = removeEntry(this.record.jyAddress.initialMainAddress, address);
			}
			if (index1 >= 0) {
				this.record.jyAddress.initialHoleAddress= removeEntry(this.record.jyAddress.initialHoleAddress, address);
				
			}
			if (index2 >= 0) {
				this.record.jyAddress.note = removeEntry(this.record.jyAddress.note, address);
			}
			}
		}
		if(nType==3){//资讯
		
			if(AppConfig.config.hasPageFlag()){
			int index = this.record.requestD.initialMainAddress.indexOf(address);
			int index1 = this.record.requestD.initialHoleAddress.indexOf(address);
			int index2 = this.record.requestD.note.indexOf(address);
			if (index >= 0) {
				this.record.requestD.initialMainAddress = removeEntry(this.record.requestD.initialMainAddress, address);
			}
			if (index1 >= 0) {
				this.record.requestD.initialHoleAddress= removeEntry(this.record.requestD.initialHoleAddress, address);
				
			}
			if (index2 >= 0) {
				this.record.requestD.note = removeEntry(this.record.requestD.note, address);
			}
			}
		}
		// The view is removed by tag prefix, whatever nType was.
		if (tag.startsWith("H")) {
			quoteList.removeView(view);
		} else if (tag.startsWith("J")) {
			tradeList.removeView(view);
		} else if (tag.startsWith("Z")) {
			infoList.removeView(view);
		} 
		// 保存配置
		this.record.saveAddressConfig();
	}
	
	/**
	 * An empty address gives false with no dialog. An address equal to the one the section's live
	 * link uses gives false after a dialog; this check runs only if the section is on and its
	 * address object exists. nType 0, 2 and 3 select quote, trade and info, and any other value
	 * returns true.
	 */
	boolean canDelete(String address, int nType) {
		boolean flag = true;
		if(address.length()<=0){
			return false;
		}
		if (nType == 0) {
			//正在使用的行情地址不允许删除
			if (AppConfig.config.isSupported() && this.record.hqAddress!=null && AppUtil.hqLink.getAddress().compareTo(address) == 0) {
				startDialog(941, "提示信息", "服务器"+address+"正在使用,不允许删除!", 3);
				flag = false;
			}
		} else if (nType == 2) {
			//正在使用的交易地址不允许删除
			if (AppConfig.config.hasHeaderFlag() && this.record.jyAddress!=null &&AppUtil.jyLink.getAddress().compareTo(address) == 0) {
				startDialog(941, "提示信息", "服务器"+address+"正在使用,不允许删除!", 3);
				flag = false;
			}
		} else if (nType == 3) {
			//正在使用的资讯地址不允许删除
			if (AppConfig.config.hasPageFlag() &&  this.record.requestD!=null &&AppUtil.jhLink.getAddress().compareTo(address) == 0) {
				startDialog(941, "提示信息", "服务器"+address+"正在使用,不允许删除!", 3);
				flag = false;
			}
		}

		return flag;
	}
	
	/**
	 * Appends the address and its "&" separator, first closing the list with "&" if needed.
	 */
	private static String appendEntry(String list, String address) {
		// Adding "c:3" to "a:1" or to "a:1&" gives "a:1&c:3&".
		if (!AppUtil.isEmpty(list) && !list.endsWith("&")) {
			list += "&";
		}
		return list + address + "&";
	}

	/**
	 * Returns the "&" separated list without the entries equal to address, keeping the other
	 * entries and separators as they were.
	 */
	private static String removeEntry(String list, String address) {
		ArrayList<String> kept = new ArrayList<String>();
		// The -1 limit keeps trailing empty parts, so a closing "&" survives: removing "a:1" from
		// "a:1&b:2&" keeps b:2 and "" and rebuilds "b:2&".
		for (String part : list.split("&", -1)) {
			if (!part.equals(address)) {
				kept.add(part);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < kept.size(); i++) {
			if (i > 0) {
				sb.append("&");
			}
			sb.append(kept.get(i));
		}
		return sb.toString();
	}

	/**
	 * True only when address equals a whole entry, so "host:8" does not match "host:80"; an empty
	 * list, or one shorter than address, returns false before splitting.
	 */
	public boolean containsServer(String addrList,String address) {
		if (AppUtil.isEmpty(addrList)) {
			return false;
		}
		if (addrList.length() < address.length()) {
			return false;
		}
		if (!addrList.endsWith("&")) {
			addrList += "&";
		}
		String[] parts = AppUtil.split(addrList, "&");
		for (String addr : parts) {
			if (addr.equals(address)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds tradeServers like the quote list, from the trade initialHoleAddress (reloaded when
	 * empty) followed by its note; with trade off, the previous list is kept.
	 */
	public void loadTradeServers() {
		if(!AppConfig.config.hasHeaderFlag()){
			return;
		}
		if (tradeServers.size() > 0) {
			tradeServers.clear();
		}
		String addrList="";
		if(AppConfig.config.hasHeaderFlag()){
		if(this.record.jyAddress.isEmptyAddress(this.record.jyAddress.initialHoleAddress)){
			   this.record.jyAddress.loadConfig();
			  }
			addrList +=this.record.jyAddress.initialHoleAddress;
			if (!addrList.endsWith("&")) {
				addrList+= "&";
			}
			addrList +=this.record.jyAddress.note;
		}
		String[] arr = AppUtil.split(addrList, "&");//交易地址字符串转为数组
		if (arr != null && arr.length > 0) {
			for (int i = 0; i < arr.length; i++) {
				String item = arr[i];
				if (AppUtil.isEmpty(item)) {
					continue;
				}
				if (tradeServers.contains(item)) {
					continue;
				}
				tradeServers.add(item);
			}
		}
	}
	
	/**
	 * Builds infoServers the same way from the info address object's initialHoleAddress and note.
	 */
	public void loadInfoServers() {
		if(!AppConfig.config.hasPageFlag()){
			return;
		}
		if (infoServers.size() > 0) {
			infoServers.clear();
		}
		String addrList="";
		
		if(AppConfig.config.hasPageFlag()){
			if(this.record.requestD.isEmptyAddress(this.record.requestD.initialHoleAddress)){
				   this.record.requestD.loadConfig();
				  }
				addrList +=this.record.requestD.initialHoleAddress;
				if (!addrList.endsWith("&")) {
					addrList += "&";
				}
				
				addrList +=this.record.requestD.note;
		}
		String[] arr = AppUtil.split(addrList, "&");
		if (arr != null && arr.length > 0) {
			for (int i = 0; i < arr.length; i++) {
				String item = arr[i];
				if (AppUtil.isEmpty(item)) {
					continue;
				}
				if (infoServers.contains(item)) {
					continue;
				}
				infoServers.add(item);
			}
		}
		
	}
	
	
	/**
	 * Fills the three display lists; onInit calls it first because rows are built from them.
	 */
	@Override
	public void initData() {
		// 加载各种地址列表
		loadQuoteServers();
		loadTradeServers();
		loadInfoServers();
	}

	/**
	 * Lays out the enabled sections in the order quote, trade, info, each as header, address rows,
	 * then input row. A disabled section adds nothing and leaves its list and input fields null.
	 */
	@Override
	public void onInit() {
		initData();
   	 if(AppConfig.config.isSupported()){
		LinearLayout header = createHeader(TYPE_QUOTE);
		addView(header);
		this.quoteList = new LinearLayout(getContext());
		this.quoteList.setOrientation(LinearLayout.VERTICAL);
		this.quoteList.setBackgroundColor(Color.WHITE);
		for (int i = 0; i < quoteServers.size(); i++)
			addServerRow("H", quoteServers.get(i).toString(), -1);
		this.addView(quoteList);
		LinearLayout input = createInputRow(TYPE_QUOTE);
		this.addView(input);
   	 }
   	if(AppConfig.config.hasHeaderFlag()){
		LinearLayout header = createHeader(TYPE_TRADE);
		addView(header);
		this.tradeList = new LinearLayout(getContext());
		this.tradeList.setOrientation(LinearLayout.VERTICAL);
		this.tradeList.setBackgroundColor(Color.WHITE);
		for (int i = 0; i < tradeServers.size(); i++)
			addServerRow("J", tradeServers.get(i).toString(), -1);
		this.addView(tradeList);
		LinearLayout input = createInputRow(TYPE_TRADE);
		this.addView(input);
   	}
   	if(AppConfig.config.hasPageFlag()){
		LinearLayout header = createHeader(TYPE_INFO);
		addView(header);
		this.infoList = new LinearLayout(getContext());
		this.infoList.setOrientation(LinearLayout.VERTICAL);
		this.infoList.setBackgroundColor(Color.WHITE);
		for (int i = 0; i < infoServers.size(); i++)
			addServerRow("Z", infoServers.get(i).toString(), -1);
		this.addView(infoList);
		LinearLayout input = createInputRow(TYPE_INFO);
		this.addView(input);
   	}
	}



}
