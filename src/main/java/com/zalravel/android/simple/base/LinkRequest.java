/*
 * Builds one request on a socket link and turns its reply into page updates. A constructor picks
 * the link through selectConnection and wraps the page in a RequestCallback. startRequest or
 * fillCommonParams add the standard parameters, and finishRequest lets the page add its own
 * through setData before completing the request. When the reply arrives, the callback stores it in
 * responseData and calls onLinkResponse, which shows any online message, classifies the error
 * code, updates the static token slots and passes data or an error to the page. The token strings
 * and onlineMessage are static, so every request shares them, and the remaining helpers split
 * '|'-separated text or decode little-endian binary fields.
 */
package com.zalravel.android.simple.base;

import android.annotation.SuppressLint;

import app.store.DataBundle;
import app.store.HttpRequest;
import app.store.SocketLink;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.data.PhoneInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

@SuppressLint("SimpleDateFormat")
public class LinkRequest extends HttpRequest {

	/**
	 * Reply bundle, stored by RequestCallback.onSuccess before onLinkResponse runs; onLinkResponse
	 * reads it without a null check, so it must be set first.
	 */
	public DataBundle responseData;
	/** The same reply as responseData, under the name some pages read; set in onLinkResponse. */
	public DataBundle response;
	/**
	 * Bundle of the request as sent, stored by the callback alongside the reply.
	 */
	public DataBundle requestData;
	/**
	 * Page that fills and receives this request; most reply paths in onLinkResponse call it
	 * without a null check, so setupForAction must have set it.
	 */
	public PageView pageHandler = null;
	/**
	 * When true, the waiting indicator is not driven and errors are shown only with code 0, or not
	 * at all if suppressSilentErrors is set.
	 */
	public boolean silent = false;
	public boolean pending = false;
	public boolean retry = false;
	/** False for a request sent without the page's waiting indicator (finishRequest). */
	public boolean showWaiting = true;
	public String extra = "";
	public String extraText;
	public int extraCode;
	public int errorNo;
	public String errorMessage;
	/**
	 * Last online message from a reply; static, so it is shared across requests, and it is cleared
	 * to empty once handed to the page.
	 */
	public static String onlineMessage = "";
	/**
	 * Token slots keyed by tokenLevel: levels 1, 2, 3, 8 and 9 have their own slot, and any other
	 * level uses defaultToken; all requests of one level share a slot.
	 */
	public static String defaultToken = "";
	public static String token1 = "";
	public static String token9 = "";
	public static String token2 = "";
	public static String token3 = "";
	public static String token8 = "";
	public static String mobileType = "3";
	/**
	 * Connect type given to the constructor, or -1 from the no-argument one; it goes into ReqNum
	 * and decides the newindex, Account and phone-info parameters.
	 */
	private int requestKind;
	/**
	 * Chooses which token slot is sent and stored; it is 0 unless the four-argument constructor
	 * sets it.
	 */
	public int tokenLevel;

	/**
	 * The three-argument constructor already ran setupForAction with tokenLevel 0, so it runs
	 * again here to apply the 1600/1602 sequence offset for token level 1.
	 */
	public LinkRequest(int action, int connectType, PageView handler, int tokenType) {
		this(action, connectType, handler);
		this.tokenLevel = tokenType;
		this.setupForAction(action, handler);
	}

	/**
	 * Makes a request with no link, action -1 and no callback; requestKind -1 keeps it out of the
	 * kind-specific parameters.
	 */
	public LinkRequest() {
		super(null, -1, null);
		this.pageHandler = null;
		this.silent = false;
		this.pending = false;
		this.retry = false;
		this.extra = "";
		this.tokenLevel = 0;
		this.responseData = null;
		this.requestData = null;
		this.requestKind = -1;
	}

	public LinkRequest(int action, int connectType, PageView handler) {
		// The link comes from selectConnection and is null when no link exists; replies go to a
		// RequestCallback bound to the same handler.
		super(selectConnection(connectType), action, new RequestCallback(handler));

		this.pageHandler = null;
		this.silent = false;
		this.pending = false;
		this.retry = false;
		this.extra = "";
		this.tokenLevel = 0;
		this.responseData = null;
		this.requestData = null;
		this.requestKind = connectType;
		// pageHandler was set to null just above; setupForAction sets it to handler together with
		// the action.
		this.setupForAction(action, handler);
	}

	/**
	 * Returns the index of the first '|' at or after start, or start itself when there is none, so
	 * a miss looks like a separator at start. For the bytes "ab|c" and start 0, the result is 2.
	 */
	public static int findSeparator(byte[] data, int start) {
		int index;
		for (index = start; index < data.length; ++index) {
			if (data[index] == '|') {
				return index;
			}
		}

		// no separator found: fall back to the start position
		return start;
	}

	/**
	 * Counts occurrences of ch by jumping from one match to the next: for "a|b|c" and '|', the
	 * loop finds indexes 1 and 3 and returns 2; text without ch gives 0.
	 */
	public static int countChar(String text, int ch) {
		int index = text.indexOf(ch);

		int count;
		for (count = 0; index >= 0; ++index, index = text.indexOf(ch, index)) {
			++count;
		}

		return count;
	}

	/**
	 * Types 1, 2 and 3 pick their own link first, then fall through toward jyLink or hqLink;
	 * any other type tries hqLink, then jhLink, zxLink, jyLink. The result is null only if every
	 * candidate link is null.
	 */
	public static SocketLink selectConnection(int connectType) {
		SocketLink result = null;
		// each case falls through to the next candidate link when its own link is missing
		switch (connectType) {
		default:
			if (AppUtil.hqLink != null) {
				result = AppUtil.hqLink;
				break;
			}
		case 3:
			if (AppUtil.jhLink != null) {
				result = AppUtil.jhLink;
				break;
			}
		case 2:
			if (AppUtil.zxLink != null) {
				result = AppUtil.zxLink;
				break;
			}
			if (AppUtil.hqLink != null) {
				result = AppUtil.hqLink;
				break;
			}
		case 1:
			// Type 1 ends here, and so does any type whose earlier candidates were all null: the
			// result is jyLink if present, otherwise hqLink.
			result = AppUtil.jyLink != null ? AppUtil.jyLink : AppUtil.hqLink;
			break;
		}
		return result;
	}

	/**
	 * Makes an array of exactly expected slots and fills it with the text before each '|'. Text
	 * after the last '|' is not stored, and unfilled slots stay null: "A|B|C" with 5 gives {A, B,
	 * null, null, null}. Separators beyond expected are ignored.
	 */
	public static String[] splitFields(final String text, final int expected) {
		String[] fields = new String[expected]; // 先创建指定大小的数组
		int index = text.indexOf('|', 0); // 字段分隔符的索引位置
		int start = 0;
		int fieldCount = 0;
		for (; index >= 0 && fieldCount < expected; index = text.indexOf('|',start)) {
			fields[fieldCount++] = text.substring(start, index);
			start = index + 1;
		}
		return fields;
	}

	/**
	 * True for the listed actions and for every action from 20191 to 20699 inclusive;
	 * finishAndRecord does not record the view for these.
	 */
	private boolean isSpecialAction(int action) {
		boolean result = true;
		switch (action) {
		case 33:
		case 37:
		case 43:
		case 44:
		case 60:
		case 64:
		case 80:
		case 89:
		case 93:
		case 20109:
		case 20115:
		case 20116:
		case 20117:
		case 20118:
		case 20119:
		case 20124:
		case 20130:
		case 20184:
		case 20411:
		case 20412:
			break;
		default:
			if (((action < 20191) || (action > 20699))) {
				result = false;
			}
			break;
		}
		return result;
	}

	/**
	 * Splits text into lines on CRLF and each non-empty line on '|'. A missing CRLF is appended so
	 * single-line text still yields one row. String.split drops trailing empty lines, and rows for
	 * empty lines in between stay null.
	 */
	public static String[][] splitRecords(final String text, final int expected) {
		if (text != null) {
			String fixedText = text;
			if (fixedText.indexOf("\r\n") < 0) {
				fixedText = text + "\r\n";
			}
			String[] lines = fixedText.split("\r\n"); // 使用 split 方法按行分割
			if (lines.length != expected) {
			}
			String[][] records = new String[lines.length][];
			for (int i = 0; i < lines.length; ++i) {
				String line = lines[i];
				if (!AppUtil.isEmpty(line)) {
					String[] fields = AppUtil.split(line, "|"); // 按 "|" 分割字段
					if (fields != null && fields.length > 0) {
						records[i] = fields;
					}
				}
			}
			return records;
		}
		return null;
	}

	/**
	 * Drops leading characters one at a time until the text before the first '|' parses, meaning
	 * AppUtil.toInt does not give -1; "x7|a" becomes "7|a". If no '|' remains, substring throws
	 * and the result is null.
	 */
	public static String stripInvalidPrefix(String data) {
		try {
			String prefix = data.substring(0, data.indexOf("|"));
			if (AppUtil.toInt(prefix) == -1) {
				data = stripInvalidPrefix(data.substring(1, data.length()));
			}
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Rebuilds an unsigned little-endian integer: the low and high nibbles of byte j go to bits 8j
	 * and 8j+4, which places the whole byte at 8j. For {0x34, 0x12} with length 2, the result is
	 * 0x1234, which is 4660.
	 */
	public int readPackedInt(byte[] data, int offset, int length) throws Exception {
		int val = 0;
		for (int j = 0; j < length; ++j) {
			val += ((data[j + offset] & 0x0F) << 8 * j);
			val += ((data[j + offset] >> 4 & 0x0F) << 4 + 8 * j);
		}
		return val;
	}

	/**
	 * In unicode mode, count is a byte count halved to characters, each built from two bytes with
	 * the low byte first; otherwise each byte becomes one char. Reading stops at the first NUL, so
	 * {0x41,0,0x42,0,0,0} with count 6 gives "AB".
	 */
	public String readString(byte[] data, int start, int count, boolean unicode) throws Exception {
		StringBuffer sb = new StringBuffer();
		int index = 0;
		if (unicode) {
			count /= 2;
		}
		for (int k = 0; k < count; k++) {
			char charSequence = 0;
			if (unicode) {
				charSequence = (char) ((data[start + index++] & 0x00FF) | (data[start + index++] << 8));
			} else {
				charSequence = (char) data[start + k];
			}
			if (charSequence == '\0') {
				break;
			}
			sb.append(charSequence);
		}
		return sb.toString();
	}

	/**
	 * Appends '|' after every element including the last, so {"a","b"} gives "a|b|" and an empty
	 * array gives "".
	 */
	public String joinFields(String[] strings) {
		String ret = "";
		for (int j = 0; j < strings.length; ++j) {
			ret = ret + strings[j] + '|';
		}
		return ret;
	}

	/**
	 * For brokers 1600 and 1602, token-level-1 requests get sequenceNo and requestNo raised by
	 * 10000 once, so 5 becomes 10005. Other levels reset both to 1 once they reach 10000.
	 */
	public void setupForAction(int action, PageView handler) {
		this.pageHandler = handler;
		this.action = action;
		if (((AppConfig.config.brokerId == 1600) || AppConfig.config.brokerId == 1602)) {
			if ((this.tokenLevel == 1)) {
				if (this.sequenceNo < 10000) {
					this.sequenceNo = (this.sequenceNo + 10000);
					this.requestNo = (this.requestNo + 10000);
				}
			} else if ((this.sequenceNo >= 10000)) {
				this.sequenceNo = 1;
				this.requestNo = 1;
			}
		}
	}

	/**
	 * Runs after RequestCallback has stored responseData. The order matters: the error code is
	 * classified first, the token slots are updated from that result, and only then does the page
	 * get the data or the error.
	 */
	public void onLinkResponse(DataBundle request) {
		this.response = this.responseData;
		this.action = this.responseData.getInt("Action");
		this.errorNo = this.responseData.getInt("ErrorNo");
		this.errorMessage = this.responseData.getString("ErrorMessage");

		Logger.log("Link", action + "====in LinkOnAns()");
		onlineMessage = (this.responseData.getString("OnLineMessage"));
		if ((((AppConfig.getInstance().active)) && (((onlineMessage != null) && (onlineMessage.length() > 0))))) {
			if ((this.pageHandler != null)) {
				pageHandler.setScrollMessage(onlineMessage);
			}
		}

		// For action 2, the message stays in onlineMessage, with null turned into "". Otherwise an
		// active, non-empty message is passed to the page and then cleared, so the next reply
		// starts empty.
		if (((this.action == 2) || !((AppConfig.getInstance().active))
				|| ((onlineMessage == null) || (onlineMessage.length() <= 0)))) {
			if (onlineMessage == null) {
				onlineMessage = "";
			}
		} else {
			if ((this.pageHandler != null)) {
				this.pageHandler.setScrollMessage(onlineMessage);
			}
			onlineMessage = "";
		}

		// True means the reply counts as usable data; handleErrorCode decides which negative codes
		// still qualify.
		boolean sessionActionId = this.handleErrorCode(this.errorNo);
		this.applyTokens(sessionActionId);
		if ((sessionActionId)) {
			try {
				this.pageHandler.getData(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (((this.errorNo == -206008) && (!this.silent)) && ((request != null))
				&& ((request.getInt("NewMarketNo") > 0))) {
			// A -206008 reply that is not silent, to a request naming a NewMarketNo, resets the
			// stock type and has the page build a new request.
			FormBase.stockType = 0;
			this.pageHandler.createReq(true);
		} else if (!this.silent) {
			try {
				pageHandler.initData();
			} catch (Exception e) {
			}
			this.pageHandler.SetReqErrorMsg(this.errorMessage, 2, this);
		} else if ((this.silent) && (!AppConfig.config.suppressSilentErrors)) {
			this.pageHandler.SetReqErrorMsg(this.errorMessage, 0, this);
		}
	}

	/**
	 * Stores the reply's Token in the static slot for tokenType; types other than 1, 2, 3, 8 and 9
	 * go to defaultToken.
	 */
	public void storeToken(DataBundle response, int tokenType) {
		switch (tokenType) {
		case 1:
			token1 = response.getStringOrDefault("Token", LinkRequest.token1);
			break;
		case 2:
			token2 = response.getStringOrDefault("Token", LinkRequest.token2);
			break;
		case 3:
			token3 = response.getStringOrDefault("Token", LinkRequest.token3);
			break;
		case 8:
			token8 = response.getStringOrDefault("Token", LinkRequest.token8);
			break;
		case 9:
			token9 = response.getStringOrDefault("Token", LinkRequest.token1);
			break;
		default:
			defaultToken = response.getStringOrDefault("Token", LinkRequest.defaultToken);
			break;
		}
	}

	/**
	 * For actions 100, 101, 104 and 105, the slot for tokenType is emptied instead of filled from
	 * the reply; every other action stores as storeToken does.
	 */
	public void storeTokenOrReset(DataBundle response, int tokenType, int action) {
		if (((action == 100) || (action == 104) || (action == 101) || (action == 105))) {
			switch (tokenType) {
			case 1:
				token1 = "";
				break;
			case 2:
				token2 = "";
				break;
			case 3:
				token3 = "";
				break;
			case 8:
				token8 = "";
				break;
			case 9:
				token9 = "";
				break;
			default:
				defaultToken = "";
				break;
			}
		} else {
			this.storeToken(response, tokenType);
		}
	}

	/**
	 * present is the result of handleErrorCode: an accepted reply stores its token, while a
	 * rejected one clears the slot for actions 100, 101, 104 and 105 and stores otherwise.
	 */
	public void applyTokens(boolean present) {
		if (present) {
			this.storeToken(this.responseData, this.tokenLevel);
		} else {
			this.storeTokenOrReset(this.responseData, this.tokenLevel, this.action);
		}
	}

	/**
	 * Returns true when onLinkResponse should treat the reply as data. Codes 0 and above give
	 * true, and so do action 55 (its local code is forced to 0), -206010 (which rewrites the
	 * action to 32) and -206008. Session errors go to handleSessionError and give false, like
	 * -19992, -300, -10 and -10058, which also turn off autoLogin. -206016, -203009 and -202008
	 * give true, and the -485 group gives true only for broker 2800. Other negative codes, and -80
	 * before the login check, give false: -300 on action 10 returns false.
	 */
	public boolean handleErrorCode(int errorCode) {
		boolean isLoginError = true;
		if ((errorCode < 0)) {
			boolean exitFlag;
			if ((this.action == 55)) {
				exitFlag = true;
				errorCode = 0;
			} else {
				exitFlag = false;
			}

			if ((errorCode == -206010)) {
				this.action = 32;
			} else if ((errorCode != -206008)) {
				if (errorCode != -80 || AppConfig.isLoginCheckDone) {
					// This checks the errorNo field, not the local code, so for action 55 a
					// session error is still handed on although the local code is 0.
					if ((this.isSessionError())) {
						AppConfig.getInstance().handleSessionError(this);
						return exitFlag;
					}
					switch (errorCode) {
					case -206016:
					case -203009:
					case -202008:
						return isLoginError;
					case -19992:
					case -300:
					case -10:
					case -10058:
						AppConfig.getInstance().autoLogin = false;
						return exitFlag;
					case -485:
					case -162003150:
					case -162022160:
					case -410304076:
					case -410309160:
						if ((AppConfig.config.brokerId == 2800)) {
							return isLoginError;
						}
						break;
					default:
						break;
					}
				}
				isLoginError = exitFlag;
			}
		}

		return isLoginError;
	}

	/**
	 * Reads four bytes, lowest first, as a single-precision float and returns its integer part.
	 * The top bit of the last byte is the sign, the next eight bits are the exponent with bias
	 * 127, and the mantissa gets its implied leading bit. {0,0,0xA0,0x40} gives 5, {0,0,0x20,0x40}
	 * gives 2 and {0,0,0,0xC0} gives -2.
	 */
	public long decodeFloat(byte[] data, int offset) throws Exception {
		long b0 = data[offset];
		long b1 = data[offset + 1];
		long b2 = data[offset + 2];
		long b3 = data[offset + 3];

		// Shifting the still-signed byte gives -1 when the sign bit is set and 0 otherwise; the
		// final multiply by sign relies on this.
		long sign = b3 >> 7;
		long i = 0L;

		// 转换为无符号字节
		if (b0 < 0)
			b0 = (b0 + 256);
		if (b1 < 0)
			b1 = (b1 + 256);
		if (b2 < 0)
			b2 = (b2 + 256);
		if (b3 <= 0)
			b3 = (b3 + 256);

		// 解码指数部分
		i = (((sign < 0) ? (b3 ^ 0x80) : b3) << 1) + (b2 >> 7) - 127;

		// 解码有效数字
		b2 = b2 | 0x80;

		// 根据指数构造有效数字
		if (i <= 7)
			i = b2 >> (7 - i);
		else if ((i > 7) && (i <= 15))
			i = (b2 << (i - 7)) + (b1 >> (15 - i));
		else if ((i > 15) && (i <= 23))
			i = (b2 << (i - 7)) + (b1 << (i - 15)) + (b0 >> (23 - i));
		else if ((i > 23))
			i = (b2 << (i - 7)) + (b1 << (i - 15)) + (b0 << (i - 23));

		return sign < 0 ? i * sign : i;
	}

	/**
	 * Assembles four bytes at pos, lowest first, into an unsigned value: {0xFF,0,0,0x80} gives
	 * 2147483903. An index outside the array is caught and gives 0.
	 */
	public long readUnsignedInt(byte[] data, int pos, int count) {
		long val = 0L;
		long b3 = 0L, b2 = 0L, b1 = 0L, b0 = 0L;
		try {
			b3 = ((long) (data[pos + 3] & 0xff) << 24);
			b2 = ((long) (data[pos + 2] & 0xff) << 16);
			b1 = ((long) (data[pos + 1] & 0xff) << 8);
			b0 = (long) ((data[pos] & 0xff) << 0);
			val = b3 | b2 | b1 | b0;
		} catch (Exception ex) {
			val = 0L;
		}
		return val;
	}

	/**
	 * Combines two bytes as hundreds and units, so {20, 24} gives 2024; the bytes are signed, so
	 * values above 127 read as negative.
	 */
	public int readDecimalPair(byte[] data, int offset) throws Exception {
		return data[offset] * 100 + data[offset + 1];
	}

	/**
	 * Reinterprets an int as unsigned, so -1 gives 4294967295.
	 */
	public long toUnsigned(int val) {
		return (val & 0xffffffffL);
	}

	/**
	 * The page shows its waiting state, unless silent or showWaiting is false, and fills this
	 * request through setData; exceptions from the page are dropped. complete() is then reached
	 * only for a positive action.
	 */
	public void finishRequest() {
		try {
			Logger.log("Link", "1====action=" + this.action);
			if (!this.silent && this.showWaiting) {
				this.pageHandler.sendData(true, true, 0);
			}
			if ((this.action > 0)) {
				this.pageHandler.setData(this);
			}
		} catch (Exception e) {
		}
		if (this.action > 0) {
			this.finishAndRecord();
		}
	}

	/**
	 * Formats two bytes as HH:MM, each padded to two digits by adding '0' (48) to each digit, so
	 * {9, 5} gives "09:05"; values outside 0 to 99 do not produce digits.
	 */
	public String readTime(byte[] data, int offset) throws Exception {
		StringBuffer sb = new StringBuffer();
		byte hour = data[offset];
		offset++;
		byte minute = data[offset];
		byte value = hour;
		sb.append(((char) ((value / 10) + 48)));
		sb.append(((char) ((value % 10) + 48)));
		sb.append(':');
		value = minute;
		sb.append(((char) ((value / 10) + 48)));
		sb.append(((char) ((value % 10) + 48)));

		return sb.toString();
	}

	/**
	 * Adds the identity, token and tracking parameters. Everything sits inside one catch, so a
	 * failure part way keeps only the parameters added before it.
	 */
	public void fillRequestParams(String mobileCode) {
		try {
			addParam("MobileCode", mobileCode);
			addParam("MobileType", "3");

			addParam("CFrom", AppConfig.getInstance().accountNo);
			addParam("TFrom", AppConfig.config.getTFrom());
			addParam("From", AppConfig.getInstance().accountNo);
			// Sends the token slot that matches tokenLevel; on brokers 1600 and 1602, action 104
			// at level 1 sends an empty token.
			switch (this.tokenLevel) {
			case 1:
				if (((this.action == 104) && ((AppConfig.config.brokerId == 1600) || AppConfig.config.brokerId == 1602))) {
					addParam("Token", "");
				} else {
					addParam("Token", token1);
				}
				break;
			case 2:
				addParam("Token", token2);
				break;
			case 3:
				addParam("Token", token3);
				break;
			case 8:
				addParam("Token", token8);
				break;
			case 9:
				addParam("Token", token9);
				break;
			default:
				addParam("Token", LinkRequest.defaultToken);
				break;
			}
			try {
				SimpleDateFormat dtFormat = new SimpleDateFormat("HHmmss.ms");
				// ReqNum joins the IMEI, the next request number, the token level, the request
				// kind, a fixed 0 and the current time with '='; if building it fails, the
				// parameter is left out.
				addParam("ReqNum", PhoneInfo.peekInstance().getImei() + "=" + (requestNo + 1) + "=" + (this.tokenLevel) + "=" + this.requestKind
						+ "=" + "0" + "=" + dtFormat.format(new Date()));
			} catch (Exception e) {
			}

			// Other brokers add newindex only for kind 1 when the option is on. Brokers 1600 and
			// 1602 add Account for kind 1, except actions 100 and 11. For kind 0 actions 20109, 43
			// and 20184, while flagT2 is off, they take Account from the stored session or config,
			// but only when no session is active.
			if (((AppConfig.config.brokerId != 1600) && (AppConfig.config.brokerId != 1602))) {

				if (AppConfig.config.options.useNewIndex() && (this.requestKind == 1)) {
					addParam("newindex", "1");
				}
			} else {
				if ((this.requestKind == 1) && AppConfig.accountSession != null) {
					if ((this.action != 100) && (this.action != 11)) {
						addParam("Account", AppConfig.accountSession.account);
					}
				} else if (!(AppConfig.getInstance().flagT2) && (this.requestKind == 0)
						&& ((this.action == 20109) || (this.action == 43) || this.action == 20184)) {
					String account = "";
					if (!AppConfig.getInstance().isSessionActive()) {
						if (AppConfig.accountSession != null) {
							account = AppConfig.accountSession.account;
						} else if (AppConfig.configStore != null) {
							account = AppConfig.configStore.account;
						}
					}

					if (!AppUtil.isEmpty(account)) {
						addParam("Account", account);
						addParam("Ggt_Rights", AppConfig.getInstance().ggt10Flag);
						addParam("Ggt_RightsEndDate", AppConfig.getInstance().lastStockName);
					}
				}
			}
			addParam("clientversion", AppConfig.getInstance().accountType2);
			if ((this.requestKind == 1)) {
				// Kind 1 requests also receive the device parameters from PhoneInfo.
				PhoneInfo.getInstance(AppConfig.activity).fillRequest(this);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * These are the five codes that handleErrorCode hands to AppConfig.handleSessionError.
	 */
	public boolean isSessionError() {

		return (this.errorNo == -204007 || this.errorNo == -204008 || this.errorNo == -204001 || this.errorNo == -10001
				|| this.errorNo == -204009);
	}

	/**
	 * Returns the text up to and including the first newline; text without a newline gives ""
	 * because indexOf returns -1.
	 */
	public String firstLine(String data) {
		return data.substring(0, data.indexOf(10) + 1);
	}

	/**
	 * Completes the request in HttpRequest, then on PageLayout pages commits the current view into
	 * the record. This is skipped for silent requests, an action of 0 or less, special actions,
	 * action 32, or a view already recorded.
	 */
	public void finishAndRecord() {
		super.complete();
		if (this.pageHandler != null && !silent && action > 0 && !isSpecialAction(this.action)) {
			if (pageHandler instanceof PageLayout) {
				// 实现所有操作记录
				if (this.action != 32 && !(((PageLayout) this.pageHandler).record.contains(((PageLayout) this.pageHandler).m_pView))) {
					((PageLayout) this.pageHandler).record.obtain(((PageLayout) this.pageHandler).m_pView).recorder.commit();
				}
			}
		}

	}

	/**
	 * Brokers in the listed set send CFrom and TFrom; all others send From with CFrom and TFrom
	 * empty. Account comes from accountSession when PARAM_ACTIONPAGETYPE_PARAM is "2050" and from
	 * addressLoader otherwise. Any exception, such as a missing session, silently stops the
	 * remaining parameters.
	 */
	public void fillCommonParams() {
		try {
			if (action == 20198) {
				System.out.println("");
			}
			addParam("mobile_tel", AppUtil.getParam("PARAM_INFOSTRING", false));
			addParam("MobileType", "3");
			if ((((AppConfig.config.brokerId >= 1000) && (AppConfig.config.brokerId < 1100))
					|| ((AppConfig.config.brokerId == 1600) || (AppConfig.config.brokerId == 1602))
					|| ((AppConfig.config.brokerId == 2600) || (AppConfig.config.brokerId == 2701) || (AppConfig.config.brokerId == 2700)
							|| (AppConfig.config.brokerId == 2702) || (AppConfig.config.brokerId == 1004) || AppConfig.config.brokerId == 2900)
					|| ((AppConfig.config.brokerId == 4400)) || (AppConfig.config.brokerId == 2200) || (AppConfig.config.brokerId == 2201)
					|| AppConfig.config.brokerId == 2102 || AppConfig.config.brokerId == 3001 || AppConfig.config.brokerId == 3000)) {
				addParam("CFrom", AppConfig.getInstance().accountNo);
				addParam("TFrom", AppConfig.config.getTFrom());
			} else {
				addParam("From", AppConfig.getInstance().accountNo);
				addParam("CFrom", "");
				addParam("TFrom", "");

			}

			String actionPageTypeParam = AppUtil.getParam("PARAM_ACTIONPAGETYPE_PARAM", false);
			if (actionPageTypeParam.equals("2050")) {
				addParam("Account", AppConfig.accountSession.account);
			} else {
				addParam("Account", AppConfig.addressLoader.account);
			}

			// Kind-1 requests on brokers 1600 and 1602 add Account from the session once more,
			// except for actions 100 and 11.
			if (((AppConfig.config.brokerId == 1600) || (AppConfig.config.brokerId == 1602))) {
				if ((this.requestKind == 1) && AppConfig.accountSession != null
						&& (this.action != 100) && (this.action != 11)) {
					addParam("Account", AppConfig.accountSession.account);
				}

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Parses one account per newline-terminated line; text after the last newline is ignored.
	 * "A|B|C|D|1|" yields account A, type B, market C, name D and isDefault true. extraValue and
	 * flagged read optional columns given by AppConfig.retryCount and indexN; when indexN is
	 * negative or too large, flagged is indexO == 1. Null input gives null.
	 */
	public Vector<AccountInfo> parseLines(final String inputText) {
		Vector<AccountInfo> result = new Vector<>();
		if (inputText != null) {
			int lastIndex = 0;
			int newlineIndex = inputText.indexOf('\n', lastIndex);
			while (newlineIndex >= 0) {
				AccountInfo accountInfo = new AccountInfo();
				String line = inputText.substring(lastIndex, newlineIndex);
				int fieldCount = countChar(line, 124);
				// At least five slots, so fields[0] to fields[4] can always be read; fields that
				// are not present are null.
				if (fieldCount < 5) {
					fieldCount = 5;
				}
				String[] fields = splitFields(line, fieldCount);
				accountInfo.account = fields[0];
				accountInfo.accountType = fields[1];
				accountInfo.market = fields[2];
				accountInfo.name = fields[3];
				accountInfo.isDefault = (fields[4] == null) ? false : (fields[4].compareTo("1") == 0);
				accountInfo.enabled = true;
				if (AppConfig.retryCount > 0 && fields.length > AppConfig.retryCount) {
					accountInfo.extraValue = fields[AppConfig.retryCount];
				}

				if (AppConfig.getInstance().indexN >= 0 && fields.length > AppConfig.getInstance().indexN) {
					accountInfo.flagged = (fields[AppConfig.getInstance().indexN] == null) ? false
							: (fields[AppConfig.getInstance().indexN].compareTo("1") == 0);
				} else {
					accountInfo.flagged = AppConfig.getInstance().indexO == 1;
				}

				result.addElement(accountInfo);
				lastIndex = newlineIndex + 1;
				newlineIndex = inputText.indexOf('\n', lastIndex);
			}
			return result;
		}
		return null;
	}

	/**
	 * Fills the standard parameters using the app's stored mobile code.
	 */
	public void startRequest() {
		this.fillRequestParams(AppConfig.mobileCode);
	}

	/**
	 * Parses accounts like parseLines, but records end with character 3 and no optional columns
	 * are read.
	 */
	public Vector<AccountInfo> parseRecords(final String inputText) {
		Vector<AccountInfo> result = new Vector<AccountInfo>();
		if (inputText != null) {
			int lastIndex = 0;
			int delimiterIndex = inputText.indexOf((char) 3, lastIndex);
			while (delimiterIndex >= 0) {
				AccountInfo accountInfo = new AccountInfo();
				String line = inputText.substring(lastIndex, delimiterIndex);
				int fieldCount = countChar(line, 124);

				if (fieldCount < 5) {
					fieldCount = 5;
				}

				String[] fields = splitFields(line, fieldCount);
				accountInfo.account = fields[0];
				accountInfo.accountType = fields[1];
				accountInfo.market = fields[2];
				accountInfo.name = fields[3];
				accountInfo.isDefault = (fields[4] == null) ? false : (fields[4].compareTo("1") == 0);
				accountInfo.enabled = true;
				result.addElement(accountInfo);

				lastIndex = delimiterIndex + 1;
				delimiterIndex = inputText.indexOf((char) 3, lastIndex);
			}
			return result;
		}

		return null;
	}

	// Other names callers use for the members above.

	public void setParam(String key, String value) {
		addParam(key, value);
	}

	public void putParam(String key, String value) {
		addParam(key, value);
	}

	public void put(String key, String value) {
		addParam(key, value);
	}

	public void setValue(String key, String value) {
		addParam(key, value);
	}

	public void setField(String key, String value) {
		addParam(key, value);
	}

	public void putValue(String key, String value) {
		addParam(key, value);
	}

	public void addField(String key, String value) {
		addParam(key, value);
	}

	public String getParam(String key) {
		return getString(key);
	}

	public String getValue(String key) {
		return getString(key);
	}

	/** Sends the request: the page fills it (setData), then it goes on its link. */
	@Override
	public void send() {
		finishRequest();
	}

	/**
	 * Same as send: the page fills the request through finishRequest.
	 */
	public void sendRequest() {
		finishRequest();
	}

	/**
	 * clearParams, resetParams, initParams and reset only call startRequest, which adds the
	 * standard parameters.
	 */
	public void clearParams() {
		startRequest();
	}

	public void resetParams() {
		startRequest();
	}

	public void initParams() {
		startRequest();
	}

	public void reset() {
		startRequest();
	}

	public void addCommonParams() {
		fillCommonParams();
	}

	public String getGridHeader(String data) {
		return firstLine(data);
	}

	public int readInt(byte[] data, int offset, int length) throws Exception {
		return readPackedInt(data, offset, length);
	}

	public long readUInt(byte[] data, int pos, int count) {
		return readUnsignedInt(data, pos, count);
	}

	public int readTwoDigitInt(byte[] data, int offset) throws Exception {
		return readDecimalPair(data, offset);
	}

	public String parseGBKValue(byte[] data, int start, int count, boolean unicode) throws Exception {
		return readString(data, start, count, unicode);
	}

	public static String[][] parseGrid(String text, int expected) {
		return splitRecords(text, expected);
	}

	public static String[][] splitRows(String text, int expected) {
		return splitRecords(text, expected);
	}

	public static String[][] splitGrid(String text, int expected) {
		return splitRecords(text, expected);
	}

	public static String[][] parseRows(String text, int expected) {
		return splitRecords(text, expected);
	}

	public static String[][] parseTable(String text, int expected) {
		return splitRecords(text, expected);
	}

	public static int countRows(String text, int ch) {
		return countChar(text, ch);
	}

	public static int countLines(String text, int ch) {
		return countChar(text, ch);
	}

	public static int getColumnCount(String text, int ch) {
		return countChar(text, ch);
	}

	public static int countOf(String text, int ch) {
		return countChar(text, ch);
	}

	/**
	 * Same lookup as findSeparator under the other spelling.
	 */
	public static int findSeperator(byte[] data, int start) {
		return findSeparator(data, start);
	}
}
