/*
 * Runs a background Android service that holds a socket to a push server, logs in, keeps the link
 * alive with heartbeats, reads framed messages and turns each new one into a status-bar
 * notification. A worker thread runs runMsgLoop. While the connection is open, each pass loads the
 * stored unread rows, drains any available packets through receiveData, parsePacket and dealData,
 * then acknowledges and saves them in saveReceivedMessages. Otherwise it connects or reconnects
 * once the idle interval has passed. Outgoing requests are framed by buildPacket and written by
 * sendData, and they share the connectState field with the reader. The running flag,
 * lastActivityTime and the active view are static, so a single service instance and its worker
 * thread own them.
 */
package com.zalravel.android.simple.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.tztEncrypt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * 消息后台端处理程序 接收处理消息
 */
public class tztMsgService extends Service {

	private final String logTag = "tztMsgService";

	/**
	 * View group that is told about new messages in showNotification; set through setActiveView.
	 */
	private static ViewGroupBase currentViewGroup;

	/**
	 * Time of the last login, heartbeat or connect attempt; receiveData and runMsgLoop compare the
	 * current time with it to pace keepalives and reconnects.
	 */
	public static long lastActivityTime;

	/**
	 * Loop flag for runMsgLoop; it is cleared when automatic push is switched off and set again by
	 * startMsgThread and reconnect.
	 */
	public static boolean running = false;

	/**
	 * Set in onCreate so other code can reach the live service through getInstance.
	 */
	private static tztMsgService instance;

	AppConfig settings = AppConfig.getInstance();

	String lastNetworkType = "";

	/**
	 * Stamped when a packet arrives and on reconnect, and cleared to 0 just before a new connect
	 * attempt in runMsgLoop.
	 */
	private static long lastDataTime = 0;

	/**
	 * Rows parsed from the stored unread text, where column 4 holds the zxid string; loaded lazily
	 * by loadUnreadMessages and set to null after each save so the next pass reloads it.
	 */
	String[][] unreadMessages;

	/**
	 * Rows built by dealData in the order title, accounttype, message, stockcode, zxid, date,
	 * socid, type; saveReceivedMessages writes them out and replaces the vector.
	 */
	Vector<String[]> pendingMessages = new Vector<String[]>();

	/**
	 * Milliseconds of silence after which receiveData sends a login instead of a heartbeat (10
	 * minutes by default, 60 s when onCreate shortens it).
	 */
	public static int maxIdleInterval = 10 * 60 * 1000;

	/**
	 * Milliseconds between keepalives and between reconnect attempts (3 minutes by default, 18 s
	 * when onCreate shortens it); also the sleep used while the network is not ready.
	 */
	public static int idleCheckInterval = 3 * 60 * 1000;

	/**
	 * Id of the last parsed message; dealData uses it to skip duplicates, and saveReceivedMessages
	 * stores it in settings.zxId when it is larger than the stored value.
	 */
	int zxid;

	/**
	 * Lets sound and vibration play at most once every 10 seconds, however many notifications
	 * arrive in that time.
	 */
	private long lastNotifyTime;

	private String msgSubType;

	private String msgType;

	private String socid;

	com.zalravel.android.simple.base.StreamConnection connection;

	/**
	 * Address picked by selectServerInfo from pushServerType; checkNetworkReady treats an empty ip
	 * as a reason to call initConnection.
	 */
	com.zalravel.android.simple.tool.AddressConfig serverInfo = null;

	private BroadcastReceiver connectivityReceiver;

	/**
	 * None before a connect attempt, Open once the socket opens, Fail after a failed open, login
	 * or send, and Reconn after a read error or an interrupted sleep.
	 */
	public com.zalravel.android.simple.base.ConnectState connectState = com.zalravel.android.simple.base.ConnectState.TConnectNone;

	/**
	 * Time of the first startConnectThread call; heartbeat threads start only within 5.5 s of it.
	 */
	public long connectStartTime;

	/**
	 * Written into every outgoing header and replaced by the source string of each parsed
	 * response, so the server's value is sent back on later requests.
	 */
	private String packetSource = "";

	/**
	 * Last message id received; sent as AccountIndex in heartbeats.
	 */
	private String accountIndex = "";

	private String title = "";

	private String message = "";

	private String date = "";

	private String stockCode = "";

	public Runnable workerTask = new ServiceRunnable(this);

	/**
	 * Stops when automatic push is switched off, saving the session first. A connected pass pauses
	 * 5 s before the next one.
	 */
	public void runMsgLoop() {
		try {
			Log.e(logTag, "TztPushMsg RunMsgThread IsRun "
							+ tztMsgService.running);

			while (tztMsgService.running) {
				if (!settings.autoPushMsg) {
					AppConfig.getInstance().saveSession();
					tztMsgService.running = false;
					return;
				} else if (!checkNetworkReady()) {
					Thread.sleep(idleCheckInterval);
				} else {
					// If the system does not list this service as running, ask AppConfig to start
					// it, and do no network work on this pass.
					if (!AppConfig
							.isServiceRunning(
									this,
									com.zalravel.android.simple.app.tztMsgService.class
											.getName())) {
						AppConfig
								.createIntent(
										this,
										com.zalravel.android.simple.app.tztMsgService.class);
					} else {
						if (connectState == com.zalravel.android.simple.base.ConnectState.TConnectOpen) {
							// One read cycle. Any exception marks the link Reconn, so a later pass
							// takes the reconnect path below.
							try {
								loadUnreadMessages();
								receiveData();
								saveReceivedMessages();
							} catch (Exception e) {
								connectState = com.zalravel.android.simple.base.ConnectState.TConnectReconn;
							}
						} else {
							// Acts only after idleCheckInterval since the last attempt; with the
							// default 180000 ms, a failed connect at time t is retried no sooner
							// than t + 180 s.
							if (System.currentTimeMillis()
									- tztMsgService.lastActivityTime > idleCheckInterval) {
								com.zalravel.android.simple.tool.Logger
										.log("testservice",
												"!TActionState.TConnectOpen");

								lastDataTime = 0;
								tztMsgService.lastActivityTime = System
										.currentTimeMillis();
								// None means no connect has been tried on this connection, so open
								// it and start the heartbeat thread. Fail or Reconn tears down the
								// link through reconnect.
								if (connectState == com.zalravel.android.simple.base.ConnectState.TConnectNone) {
									connectServer("runMsgThread");
									startConnectThread();
								} else {
									reconnect();
								}
							}
						}
						Thread.sleep(5000);
					}
				}
			}
		} catch (InterruptedException e) {
			// An interrupt during a sleep ends the loop and marks the link for reconnection.
			connectState = com.zalravel.android.simple.base.ConnectState.TConnectReconn;
		}
	}

	/**
	 * True only when push is enabled, a server ip is known and, if pushOnlyWifi is set, wifi is on
	 * and the network is available. A ready wifi link also sets addressType to 2.
	 */
	public boolean checkNetworkReady() {
		boolean cantWiFiReady = false;
		if (settings.pushOnlyWifi) {
			Context context = AppConfig.activity;
			if (Settings.System.getInt(context.getContentResolver(), "wifi_on", 0) == 1
					&& AppConfig.isNetworkAvailable(context)) {
				cantWiFiReady = true;
			}
			if (cantWiFiReady){
				settings.addressType = 2;
			}
		}
		// With serverInfo already set, initConnection calls attach(null, "") on it, and the ip is
		// checked again just below.
		if (AppUtil.isEmpty(serverInfo.ip)) {
			// 如果服务器连接地址不存在,重新获取
			initConnection();
		}
		int a = 0;
		if (settings.autoPushMsg && (!settings.pushOnlyWifi || cantWiFiReady) && !AppUtil.isEmpty(serverInfo.ip) ) {
			a = 1;
		}
		if (a == 0) {
			return false;
		}
		return true;
	}

	/**
	 * 将数字字节按照低字节在前，高字节在后的顺序转换成整型。
	 * @param bBuffer 数字字节
	 * @param nOffset 偏移量
	 * @param nCount - 指定使用多少个字节数
	 * 
	 * @return 转换后的整型值
	 */
	public static int bytesToInt(byte[] bBuffer, int nOffset, int nCount) throws Exception {

		// Adds each byte as two 4-bit halves at bits i*8 and i*8+4, which equals the unsigned byte
		// shifted left by i*8, low byte first. For example {0xDD, 0x07} with count 2 gives 221 +
		// 7*256 = 2013. With count 4 and a top byte of 0x80 or more the sum wraps to a negative
		// int. Reading past the array throws, and safeBytesToInt turns that into -1.
		int nRet = 0;
		int t1, t2;
		for (int i = 0; i < nCount; i++) {

			t1 = bBuffer[i + nOffset] & 15;
			t1 <<= i * 8;
			nRet += t1;

			t2 = (bBuffer[i + nOffset] >> 4) & 15;
			t2 <<= (i * 8 + 4);
			nRet += t2;
		}

		return nRet;
	}

	public static ViewGroupBase getActiveView() {
		return currentViewGroup;
	}

	/**
	 * Synchronized on the class; forwards the view to the message activity only when both that
	 * activity and the view exist.
	 */
	public static synchronized void setActiveView(ViewGroupBase view) {
		currentViewGroup = view;
		if (com.zalravel.android.simple.app.tztActivityMsg.getInstance() != null
				&& currentViewGroup != null) {
			com.zalravel.android.simple.app.tztActivityMsg.getInstance()
					.setViewGroup(currentViewGroup);
		}
	}

	/**
	 * 压缩算法
	 * @param str 源字节数据
	 * @return 返回 压缩后字节数据
	 */
	public static byte[] compress(byte[] str) {
		// Deflates the whole input in 512-byte chunks until the deflater reports finished. If an
		// exception occurs before the result is assigned, the input array is returned unchanged.
		Deflater compresser = new Deflater();
		compresser.setInput(str);
		compresser.finish();
		ByteArrayOutputStream bos = new ByteArrayOutputStream(512);
		try {
			byte[] buf = new byte[512];
			while (true) {
				if (compresser.finished())
					break;
				int count = compresser.deflate(buf);
				bos.write(buf, 0, count);
			}
			compresser.end();
			str = bos.toByteArray();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 组织数据包 ，用以向服务器发送请求
	 * @param bys
	 *            请求内容包(字节数组)
	 * @param action
	 *            Transaction ID
	 * @param date
	 *            请求发送此时
	 */
	private final byte[] buildPacket(byte[] bys, int action, String date)
			throws Exception {
		// A null body yields a null packet, which sendData treats as a failure.
		byte[] body = null;
		if (bys == null) {
			return body;
		}
		int nLenb = 0;
		// Bodies over 512 bytes are compressed and their original length goes into the header.
		// Smaller bodies keep 0 there, and parsePacket inflates only when that field is above 0.
		if (bys.length > 512) {
			nLenb = bys.length;
			bys = compress(bys);
		}
		// Encoding runs after compression; parsePacket undoes the two steps in reverse order,
		// tztEncrypt.b and then inflate.
		body = tztEncrypt.a(bys);
		// The length field counts everything after the 6-byte marker and length prefix: action and
		// version (4), the date and source strings each with their 2-byte length, the 4-byte
		// original length, and the body. A 13-character date, empty source and 100-byte body give
		// 15 + 4 + 2 + 4 + 100 = 125, so the packet is 131 bytes.
		int a = date.getBytes().length + 2;
		int b = packetSource.getBytes().length;
		int c = b + 2;
		int nBufLen = a + 4 + c + 4 + body.length;
		app.store.PacketWriter writer = new app.store.PacketWriter();
		// 标记
		app.store.PacketWriter.writeInt(writer, 2013, 2);
		// 内容长度
		app.store.PacketWriter.writeInt(writer, nBufLen, 4);
		// 事务ID
		app.store.PacketWriter.writeInt(writer, action, 2);
		// 版本ID
		app.store.PacketWriter.writeInt(writer, 2, 2);
		// 终端标记
		app.store.PacketWriter.writeString(writer, date);
		// Request Source
		app.store.PacketWriter.writeString(writer, packetSource);
		// 压缩前长度
		app.store.PacketWriter.writeInt(writer, nLenb, 4);
		byte[] head = writer.toByteArray();
		byte[] packet = new byte[head.length + body.length];
		System.arraycopy(head, 0, packet, 0, head.length);
		System.arraycopy(body, 0, packet, head.length,
				body.length);
		return packet;
	}

	/**
	 * 解析数据包
	 * @param responsedata
	 * @param buff
	 * @return
	 */
	private byte[] parsePacket(byte[] responsedata, StringBuffer buff) {
		// Walks the header in the same order buildPacket writes it and returns null on any
		// mismatch or exception. The total must equal the length field plus 6, so a truncated or
		// over-long buffer is rejected.
		try {
			int lengthTotal = responsedata.length;
			int strPos = 0;
			if (bytesToInt(responsedata, strPos, 2) != 2013)
				return null;
			strPos += 2;
			int nLen = bytesToInt(responsedata, strPos, 4);
			if (nLen != 0 && nLen + 6 == lengthTotal) {
				strPos += 4;
				int nActionID = bytesToInt(responsedata, strPos, 2);
				// The action id is only range-checked; a negative value falls through to the final
				// return null, and the value is not used further.
				if (nActionID < 0)
					;
				else {
					if (nActionID > 65535)
						return null;
					else {
						strPos += 2;
						// The version field must be 2, the value buildPacket writes.
						nActionID = bytesToInt(responsedata, strPos, 2);
						if (nActionID != 2) {
							return null;
						} else {
							strPos += 2;
							// Length-prefixed terminal tag. safeBytesToInt returns -1 when the
							// index runs past the array, which rejects the packet. The tag goes
							// into buff, and dealData treats an empty tag as a packet with nothing
							// to show.
							nActionID = safeBytesToInt(responsedata, strPos, 2);
							if (nActionID < 0)
								return null;

							strPos += 2;
							String terminalTag = readString(responsedata, strPos,
									nActionID);
							buff.append(terminalTag);

							strPos += nActionID;
							nActionID = safeBytesToInt(responsedata, strPos, 2);
							if (nActionID < 0)
								return null;
							strPos += 2;
							// The response's source replaces packetSource, so later requests carry
							// it.
							packetSource = readString(responsedata, strPos,
									nActionID);

							strPos += nActionID;
							// Original length before compression; everything after it is the
							// encoded body.
							nActionID = bytesToInt(responsedata, strPos, 4);
							strPos += 4;
							byte[] newbys = new byte[responsedata.length
									- strPos];
							System.arraycopy(responsedata, strPos, newbys, 0,
									newbys.length);
							responsedata = newbys;
							// Decode first, then inflate to exactly the recorded length when that
							// length is above 0.
							responsedata = tztEncrypt.b(responsedata);
							if (nActionID > 0)
								responsedata = inflate(responsedata, 0,
										nActionID);
							return responsedata;
						}
					}
				}
			}
		} catch (Exception ex) {
			return null;
		}
		return null;
	}

	public static int safeBytesToInt(byte[] responsedata, int strPos, int i) {
		try {
			return bytesToInt(responsedata, strPos, i);
		} catch (Exception ex) {
		}
		return -1;
	}

	
	/**
	 * 服务对象
	 * @return
	 */
	public static tztMsgService getInstance() {
		return instance;
	}

	/**
	 * 处理消息数据包
	 * @param responsedata 消息字节数据
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private boolean dealData(byte[] responsedata) throws Exception {
		// Returns false only when parsePacket rejects the packet, which makes receiveData
		// reconnect. A packet with an empty tag, no message id or empty text still counts as
		// handled.
		boolean b = false;
		StringBuffer buff = new StringBuffer();
		
		//服务器返回数据包 解析
		responsedata = parsePacket(responsedata, buff);
		if (responsedata != null) {
			// buff is never null here; an empty tag means a packet with no message to show.
			if (buff == null || AppUtil.isEmpty(buff.toString())) {
				b = true;
			} else {
				app.store.DataBundle response = new app.store.DataBundle();
				response.parse(responsedata);
				Set<?> set = response.entries.entrySet();
				Iterator<?> i = set.iterator();
				while (i.hasNext()) {
					Map.Entry<String, app.store.NamedData> me = (Map.Entry<String, app.store.NamedData>) i
							.next();
					app.store.NamedData value = me.getValue();
					com.zalravel.android.simple.tool.Logger.log(logTag,
							"DealData:" + value.name + "="
									+ new String(value.data));
				}

				// A missing id ("-1" by default) or an empty id means no message.
				String messageId = response.getStringOrDefault("messageid","-1");
				if (AppUtil.isEmpty(messageId) || messageId.equals("-1")) {
					return true;
				} else {
					accountIndex = messageId;
					// Every id, including duplicates and ids with empty text, is appended with a
					// trailing comma to pendingIds, which saveReceivedMessages sends as the read
					// acknowledgement.
					pendingIds = pendingIds + messageId + ",";
					title = response.getStringOrDefault("title", "");
					message = response.getStringOrDefault("message", "");
					date = response.getStringOrDefault("date", "");
					stockCode = response
							.getStringOrDefault("stockcode","");

					// A stock code of "-1" means no stock.
					stockCode = stockCode.equals("-1") ? "" : stockCode;
					zxid = response.getIntOrDefault("zxid", 0);
					com.zalravel.android.simple.tool.Logger.log(logTag, "zxid = " + zxid);

					// Messages with empty text stop here, after their id has already been queued
					// for acknowledgement.
					if (AppUtil.isEmpty(this.message)) {
						return true;
					}

					socid = response.getStringOrDefault("socid", "");
					msgType = response.getStringOrDefault("type",
							"");
					msgSubType = response.getStringOrDefault(
							"subtype", "");

					// When socid is absent, socid, type and subtype are read out of hsstring
					// through settings.valueOrFallback.
					if (AppUtil.isEmpty(socid)) {
						String hsstring = response.getString("hsstring");
						socid = settings.valueOrFallback(hsstring, "socid","");
						msgType = settings.valueOrFallback(hsstring, "type", "");
						msgSubType = settings.valueOrFallback(hsstring,
								"subtype", "");
					}
					com.zalravel.android.simple.tool.Logger.log(logTag, "DealData:m_Socid"
							+ socid);
					com.zalravel.android.simple.tool.Logger
							.log(logTag, "DealData:m_Type" + msgType);

					boolean messageExists = false;
					// Duplicates are checked only when zxid is above 0, against column 4 of the
					// stored unread rows (rows whose last column is non-null) and of the pending
					// rows. Messages with zxid 0 are always added.
					if (zxid > 0) {
						if (unreadMessages != null
								&& unreadMessages.length >= 1
								&& unreadMessages[0].length >= 1 && zxid > 0) {
							for (int j = 0; j < unreadMessages.length; j++) {
								if (unreadMessages[j][unreadMessages[0].length - 1] != null) {
									if (unreadMessages[j][4].equals(""
											+ zxid)) {
										// 已经存在的消息
										messageExists = true;
										break;
									}
								}
							}
						}
						if (!messageExists) {
							// 不存在,情况下 判断 等待处理的包列表中 是否有了,
							if (pendingMessages != null
									&& pendingMessages.size() > 0) {
								for (int k = 0; k < pendingMessages.size(); k++) {
									if (pendingMessages.get(k)[4].equals(""
											+ zxid)) {
										messageExists = true;
										break;
									}
								}
							}
						}
					}

					// A new message is queued and notified at once; showNotification then clears
					// this.message.
					if (!messageExists) {
						String flag = response.getStringOrDefault("accounttype","");
						pendingMessages.add(new String[] { title, flag,
								message, stockCode, "" + zxid + "", date,
								socid, msgType });
						showNotification();
					}
				}
				b = true;
			}
		}
		return b;
	}

	/**
	 * 字节向字符转换
	 * @param bytes
	 * @param a
	 * @param b
	 * @return
	 * @throws Exception
	 */
	public static String readString(byte[] bytes, int a, int b)
			throws Exception {
		// Reads up to b bytes starting at a and stops at the first zero byte. Each byte is cast to
		// char, so bytes of 0x80 or more become chars in the U+FF80 to U+FFFF range and no
		// multi-byte decoding is done.
		StringBuffer str = new StringBuffer();
		int j = 0;
		for (j = 0; j < b; j++) {
			if ((char) bytes[j + a] == '\0')
				break;
			str.append((char) bytes[j + a]);
		}
		return str.toString();
	}

	/**
	 * 字节解压缩
	 * @param ret 客户端请求字节数据
	 * @param offset 起始解压位置
	 * @param nSize 解压后 数据包长度
	 * @return
	 * @throws Exception
	 */
	public static byte[] inflate(byte[] ret, int offset, int nSize)
			throws Exception {
		// Inflates at most nSize bytes in 512-byte steps and stops early when inflate returns 0,
		// so the result can be shorter than nSize. The Inflater is always ended in the finally
		// block.
		byte[] buffer = new byte[512];
		ByteArrayOutputStream out = new ByteArrayOutputStream(512);
		Inflater decompresser = new Inflater();
		decompresser.setInput(ret, offset, ret.length - offset);
		int resultLength = 0, x = 0, j = 0;
		try {
			while (resultLength < nSize) {
				j = Math.min(nSize - resultLength, buffer.length);
				x = decompresser.inflate(buffer, 0, j);
				if (x <= 0) {
					break;
				}
				out.write(buffer, 0, x);
				resultLength += x;
			}

		} finally {
			decompresser.end();
		}
		return out.toByteArray();
	}

	/**
	 * 选择服务器地址
	 */
	private com.zalravel.android.simple.tool.AddressConfig selectServerInfo() {
		// Re-initializes AppConfig first; if that throws, the error is logged and null is
		// returned.
		com.zalravel.android.simple.tool.AddressConfig selectedServerInfo = null;
		try {
			settings = AppConfig.getInstance();
			settings.init();
		} catch (Exception e) {
			com.zalravel.android.simple.tool.Logger.log("error", com.zalravel.android.simple.tool.Logger.getStackTrace(e));
			return selectedServerInfo;
		}
		if (AppConfig.config != null) {
			// pushServerType 0 selects hqAddress, 1 selects jyAddress, and any other value selects
			// zxAddress. The result is null when config is null.
			switch (AppConfig.config.pushServerType) {
			case 0:
				selectedServerInfo = AppConfig.getInstance().hqAddress;
				break;
			case 1:
				selectedServerInfo = AppConfig.getInstance().jyAddress;
				break;
			default:
				selectedServerInfo = AppConfig.getInstance().zxAddress;
				break;
			}
		}
		return selectedServerInfo;
	}

	/**
	 * 开启链接服务 线程
	 * @return
	 */
	private boolean startConnectThread() {
		// Starts a HeartbeatThread on the first call and on any call within 5500 ms of it. Later
		// calls start nothing and return false, because nothing in this class resets
		// connectStartTime.
		boolean b = false;
		if (connectStartTime == 0
				|| System.currentTimeMillis() - connectStartTime < 5500) {

			if (connectStartTime == 0) {
				connectStartTime = System.currentTimeMillis();
			}
			
			Thread connectThread = new HeartbeatThread(this);
			connectThread.start();
			b = true;
		}
		return b;
	}

	/**
	 * 加载未读消息 读取
	 */
	private void loadUnreadMessages() {
		try {
			// Loads only once per save cycle. The row count is the number of carriage returns
			// (char 13), which matches the "\r\n" row ends written by saveReceivedMessages.
			if (unreadMessages == null) {
				com.zalravel.android.simple.tool.Logger.log(logTag, "OnGetnoReadMessage");
				String noReadMsg = settings.loadIndicatorText();
				int rowCount = com.zalravel.android.simple.base.LinkRequest.countChar(noReadMsg,
						13);
				unreadMessages = com.zalravel.android.simple.base.LinkRequest.splitRecords(noReadMsg,
						rowCount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存请求信息
	 */
	private void saveReceivedMessages() {
		// The acknowledgement goes first. sendReadAck empties pendingIds before sending, so ids
		// from a failed send are not retried.
		if (!AppUtil.isEmpty(pendingIds)) {
			try {
				sendReadAck();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The stored zxId only moves up: with "120" stored, a parsed 118 leaves it unchanged
			// and a parsed 125 stores "125". Only the last packet's zxid is considered.
			if (zxid > 0 && zxid > AppUtil.toInt(settings.zxId))
			{
				settings.zxId = "" + zxid;
				settings.saveConfig();
			}
		}

		// Each field is followed by "|" and each row ends with "\r\n";
		// {"T","","Hi","","7","d","s","31"} becomes "T||Hi||7|d|s|31|\r\n". unreadMessages is
		// cleared so the next pass reloads the stored rows, including the new ones.
		if (pendingMessages != null && pendingMessages.size() > 0) {
			unreadMessages = null;
			com.zalravel.android.simple.tool.Logger.log(logTag, "OnSaveReceive");
			String  savedText = "";
			for (int a = 0; a < pendingMessages.size(); a++) {
				String[] content = pendingMessages.get(a);
				for (int j = 0; j < content.length; j++) {
					savedText = savedText + content[j] + "|";
				}
				savedText = savedText + "\r\n";
			}
			//保存数据
			settings.sendText(savedText, false);
			pendingMessages = new Vector<String[]>();
		}
	}

	/**
	 * Reads one framed packet only when bytes are already available and recurses while more
	 * remain. When nothing is waiting, it handles the keepalive instead.
	 */
	private void receiveData() throws Exception{
		int nPos = 0;
		byte[] responsedata;
		// 检查是否有数据
		int nDatalen = getConnection().getInputStream().available();
		if (nDatalen > 0) {
			lastDataTime = System.currentTimeMillis();
			// The first read takes exactly the 6 header bytes, a 2-byte marker and a 4-byte
			// length, looping because a read may return fewer bytes.
			byte[] Receive_Tmp = new byte[6];// 第一次只接受包头

			int nReceivelen = 6;
			nPos = 0;
			int nBytesReceived = 0;
			do {
				try {
					int nLen = nReceivelen - nPos;
					nBytesReceived = getConnection().getInputStream().read(Receive_Tmp, nPos, nLen);
					if (nBytesReceived < 0) {
						throw new Exception();
					}
					nPos += nBytesReceived;
				} catch (Exception ex) {
					throw new Exception(ex.getMessage());
				}
			} while (nReceivelen > nPos);
			if (bytesToInt(Receive_Tmp, 0, 2) != 2013) {
				throw new Exception("数据包头校验错误！");
			}
			// 获取包长度
			int nLen = bytesToInt(Receive_Tmp, 2, 4) + 6;
			if (nLen < 6) {
				throw new Exception("数据包头校验错误！");
			}
			ByteArrayOutputStream received = new ByteArrayOutputStream(512);
			received.write(Receive_Tmp, 0, 6);
			byte[] chunk = new byte[512];
			nPos = 6;
			// 接收数据
			while (nPos < nLen) {
				try {
					int tmpLen = Math.min(nLen - nPos, chunk.length);
					nBytesReceived = getConnection().getInputStream().read(chunk, 0, tmpLen);
					if (nBytesReceived > 0) {
						received.write(chunk, 0, nBytesReceived);
						nPos += nBytesReceived;
					} else {
						throw new Exception();
					}
				} catch (Exception ex) {
					throw new Exception(ex.getMessage());
				}
			}
			responsedata = received.toByteArray();
			// An unparsable packet forces a reconnect. A handled one is followed by another read
			// if more bytes are waiting.
			if (dealData(responsedata)) {
				if (getConnection().getInputStream().available() > 0) {
					receiveData();
				}
			} else {
				reconnect();
			}
		} else {
			// With no data, act only after idleCheckInterval since the last activity: log in again
			// after maxIdleInterval, otherwise send a heartbeat and reconnect if it fails. The
			// timestamp is reset either way, and arriving data does not reset it.
			if (System.currentTimeMillis() - lastActivityTime > idleCheckInterval) {
				com.zalravel.android.simple.tool.Logger.log("testservice", "TActionState.TConnectOpen nDatalen<6");

				if (System.currentTimeMillis() - lastActivityTime > maxIdleInterval) {
					try {
						sendLogin();
					} catch (Exception ex) {
					}
				} else if (!sendHeartbeat()) {
					reconnect();
				}

				lastActivityTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * 发送心跳包
	 * @return
	 */
	public synchronized boolean sendHeartbeat() {
		// Synchronized wrapper around sendHeartbeatRequest; any exception becomes false.
		boolean sendReturn = false;
		try {
			// 发送心跳包
			sendReturn = sendHeartbeatRequest("SendHeart()");
			if (!sendReturn) {
				com.zalravel.android.simple.tool.Logger.log(logTag, "SendHeart:false" + connectState.ordinal());
			}
		} catch (Exception ex) {
			sendReturn = false;
		}

		return sendReturn;
	}

	public boolean sendLogin() throws Exception {

		// The timestamp is updated even when no login is sent. Without hqContent the call returns
		// false and sends nothing.
		lastActivityTime = System.currentTimeMillis();

		boolean b = true;
		if (AppUtil.isEmpty(AppConfig.hqContent)){
			b=false;
		} else {
			com.zalravel.android.simple.tool.Logger.log(logTag, ">>> Action=20250");
			com.zalravel.android.simple.tool.Logger
					.log(logTag, ">>> MobileCode=" + AppConfig.hqContent);
			com.zalravel.android.simple.tool.Logger.log(logTag, ">>> CFrom=" + AppConfig.getInstance().accountNo);
			com.zalravel.android.simple.tool.Logger.log(logTag, ">>> TFrom="
							+ AppConfig.config.getTFrom());
			app.store.DataBundle request = new app.store.DataBundle();
			request.putString("Action", "20250");
			request.putString("MobileCode", AppConfig.mobileCode + "");
			request.putString("uniqueid", AppConfig.hqContent + "");
			request.putString("CFrom", AppConfig.getInstance().accountNo);
			request.putString("TFrom", AppConfig.config.getTFrom());
			byte[] requestData = request.toBytes();
			byte[] sendbyte = buildPacket(requestData, 20250, System.currentTimeMillis()
							+ "");
			b = sendData(sendbyte, true);
		}
		return b;
	}

	/**
	 * 发送 消息已读请求信息
	 */
    public boolean sendReadAck() throws Exception {
		boolean r = false;
		if (AppUtil.isEmpty(pendingIds)) {
			return r;
		}
		// Takes and clears the pending ids before sending, so ids added while the send runs start
		// a fresh list.
		String idsSend = pendingIds;
		pendingIds = "";
		
		// Strips the trailing comma only when the list holds one id: "15," becomes "15", while
		// "15,16," is sent unchanged.
		int f = idsSend.indexOf(",");
		if (f >= 0 && idsSend.length() == f + 1) {
			idsSend = idsSend.substring(0, f);
		}
		
		com.zalravel.android.simple.tool.Logger.log(logTag, ">>> Action=20251");
		com.zalravel.android.simple.tool.Logger.log(logTag, ">>> AccountIndex=" + accountIndex);
		// 发送消息确认反馈
		app.store.DataBundle request = new app.store.DataBundle();
		request.putString("Action", "20251");
		request.putString("MobileCode", AppConfig.mobileCode + "");
		request.putString("uniqueid", AppConfig.hqContent + "");
		request.putString("AccountIndex", idsSend);
		request.putString("CFrom", AppConfig.getInstance().accountNo);
		request.putString("TFrom", AppConfig.config.getTFrom());
		byte[] requestData = request.toBytes();
		byte[] sendbyte = buildPacket(requestData, 20251, System.currentTimeMillis()+ "");
		r = sendData(sendbyte, true);
 		return r;
	}

	/**
	 * 重新链接 服务并 开启线程
	 */
	public void reconnect() {
		com.zalravel.android.simple.tool.Logger.log(logTag, "TztPushMsg ReConnect()");
		// running is dropped while the connection is replaced and raised again afterwards, and
		// close errors are ignored. initConnection builds a new connection in state None, so
		// runMsgLoop reconnects through connectServer once idleCheckInterval has passed.
		running = false;
		try {
			getConnection().close();
		} catch (Exception e) {
		}
		connection = null;
		initConnection();
		lastDataTime = System.currentTimeMillis();

		// 开启消息线程
		running = true;
		// A thread is created only if none exists or the old one has terminated, and started only
		// if not alive. A call from the worker thread itself therefore never starts a second loop.
		if (workerThread == null || workerThread.getState() == Thread.State.TERMINATED) {
			workerThread = new Thread(workerTask);
		}
		if (!workerThread.isAlive()) {
			workerThread.start();
		}
	}

	public void initConnection() {
		// The connection is created only when null. A null serverInfo is selected again, with
		// initFonts and one retry if the first selection fails; an existing one gets attach(null,
		// "").
		if (connection == null) {
			connection = new com.zalravel.android.simple.base.StreamConnection();
			connectState = com.zalravel.android.simple.base.ConnectState.TConnectNone;
		}
		if (serverInfo == null) {
			// 选择服务器地址
			serverInfo = selectServerInfo();
			if(serverInfo==null){
				// 重新添加
				settings.initFonts();
				serverInfo = selectServerInfo();
			}
		}else{
			serverInfo.attach(null, "");
		}
	}

	public String getServerIp() {
		if(serverInfo==null) return "";
		return serverInfo.ip;
	}

	/**
	 * 关闭当前连接
	 */
	public void closeConnection() {
		if (connection != null)
			connection.close();
	}

	public com.zalravel.android.simple.base.StreamConnection getConnection() {
		return connection;
	}

	/**
	 * 获取网络状态 WIFI 还是其他网络
	 * @return
	 */
	public String getNetworkType() {
		// Returns "wifi" when wifi is switched on and connected. Otherwise it returns "net" in
		// airplane mode, "wap" when a default proxy host and port are set, and "other" in every
		// remaining case.
		boolean isWifi =false;
		String netType="";
    	int wifi = Settings.System.getInt(AppConfig.getApplication().getContentResolver(), Settings.System.WIFI_ON, 0);
    	if (wifi == 1){
    		ConnectivityManager connectivityManager = (ConnectivityManager)AppConfig.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        	NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        	if(activeNetInfo != null && activeNetInfo.getState()==NetworkInfo.State.CONNECTED ){
        		netType = "wifi";
        		isWifi = true;
        	}
    	}
    	if(isWifi==false){
    		int on = android.provider.Settings.System.getInt(AppConfig.getApplication().getContentResolver(),android.provider.Settings.System.AIRPLANE_MODE_ON, 0);
            if (on==1){
            	netType="net";
            	isWifi = true;
            }
    	}
    	if(isWifi==false){
    		boolean flag = false;
    		int netType2 = Proxy.getDefaultPort();
    		String netType3 = Proxy.getDefaultHost();
    		if(netType3!=null && netType2!=-1){
    			flag = true;
    		}
    		if(flag){
    			netType="wap";
    		}else {
    			netType="other";
    		}
    	}
    	return netType;
	}

	protected void showNotification() {
		// Acts only on non-empty message text and clears it at the end, so the same message is not
		// notified twice.
		if (!AppUtil.isEmpty(this.message)) {
			Log.e(this.logTag, "TztPushMsg ShowNotification");

			NotificationManager localNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			int resIcon;
			String resText;
			long subTime;
			resIcon = AppUtil.getDrawableId(this, "tzt_logo");
			resText = this.message;
			subTime = System.currentTimeMillis();
			Notification notification = new Notification(resIcon, resText,
					subTime);
			Intent intent = new Intent(this, tztActivityMsg.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Title", this.title);
			intent.putExtra("Message", this.message);
			intent.putExtra("Times", date);
			intent.putExtra("Stock", stockCode);
			intent.putExtra("Socid", socid);
			intent.putExtra("Type", msgType);
			// The string resource id plus a random int serves as both the PendingIntent request
			// code and the notification id. Each message therefore gets its own notification, and
			// FLAG_UPDATE_CURRENT does not overwrite another message's extras.
			Random random = new Random();
			int nIntentId = AppUtil.getStringId(this, "tzt_app_name")
					+ random.nextInt();
			PendingIntent pendingIntent = PendingIntent.getActivity(this,
					nIntentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			notification.flags = Notification.FLAG_AUTO_CANCEL;

			// 间隔多少时间震动
			if (System.currentTimeMillis() - lastNotifyTime > 10000) {
				lastNotifyTime = System.currentTimeMillis();
				if (settings.checkedFlag) {
					notification.defaults |= Notification.DEFAULT_SOUND;
				}
				if (settings.dialogShown) {
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}
			}

			notification.setLatestEventInfo(this, this.title, this.message,
					pendingIntent);
			localNotificationManager.notify(nIntentId, notification);

			this.message = "";

			// A negative count is initialized before the increment, and the new count is saved at
			// once.
			if (settings.noReadMsgCount < 0)
				settings.initUnreadCount();
			settings.noReadMsgCount += 1;
			settings.saveConfig();

			// With an active view, that view is refreshed and handleMessageUi runs. Otherwise the
			// dialog handler gets request 2009 with the unread count; in this branch there is no
			// active view, so it receives a null page.
			if (getActiveView() != null) {
				getActiveView().onMessageReceived();
				handleMessageUi();
			} else if (com.zalravel.android.simple.app.AppConfig.config != null
					&& com.zalravel.android.simple.app.AppConfig.config.getDialogHandler() != null) {
				View current = null;
				if (getActiveView() != null) {
					current = getActiveView().currentView;
					if (current instanceof com.zalravel.android.simple.app.MyScrollView) {
						current = ((com.zalravel.android.simple.app.MyScrollView) current).contentView;
					}
					if (!(current instanceof com.zalravel.android.simple.app.PageLayout)) {
						current = null;
					}
				}
				com.zalravel.android.simple.app.AppConfig.config.getDialogHandler().createIntent(
						(com.zalravel.android.simple.app.PageLayout) current,
						2009,
						"NoReadMsgCount=" + settings.noReadMsgCount);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 消息对象
		instance = this;
		// 消息处理 周期执行
		if (settings.pushTimeSpan <= 0) {
			settings.pushTimeSpan = 3;
		}

		// When AppConfig.isEnabled() is false, both intervals are shortened to 60 s and 18 s.
		if (!AppConfig.isEnabled()) {
			// 消息推送服务线程
			maxIdleInterval = 60 * 1000;
			idleCheckInterval = 18 * 1000;
		}
		Log.e(logTag, "TztPushMsg Service OnCreate");
		// 取得服务器IP 地址
		serverInfo = selectServerInfo();

		//开启消息服务  消息推送 线程
		if (serverInfo != null) {
			// Nothing starts without a server address: no worker thread and no connectivity
			// receiver. hqContent is loaded before the thread starts because login and heartbeat
			// send nothing without it.
			serverInfo.attach(new com.zalravel.android.simple.base.LinkRequest(), "service");
			if (AppUtil.isEmpty(AppConfig.hqContent)) {
				AppConfig.loadHqContent();
			}

			initConnection();

			//开启消息服务线程
			this.startMsgThread();

			connectivityReceiver = new NetworkChangeReceiver(this);
			IntentFilter intf = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			getApplicationContext().registerReceiver(connectivityReceiver,
					intf);
		}
	}

	@Override
	public void onDestroy() {
		// Exceptions are swallowed, for example when no receiver was registered because onCreate
		// found no server.
		try {
			getApplicationContext().unregisterReceiver(connectivityReceiver);
			stopSelf();
			super.onDestroy();
		} catch (Exception ex) {
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		com.zalravel.android.simple.tool.Logger.log(logTag, "service onStart");
		// Restarts the worker loop on each start request, but only when a server address exists.
		if (serverInfo != null) {
			startMsgThread();
			super.onStart(intent, startId);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The Service default onStartCommand calls onStart. START_REDELIVER_INTENT makes the
		// system recreate the service after it is killed and deliver the last intent again.
		super.onStartCommand(intent, flags, startId);
		return Service.START_REDELIVER_INTENT;
	}

	public void startMsgThread() {
		Log.e("tztMsgService", "TztPushMsg StartThread : IsRun " + running);
		// Sets running before the thread check, so a live loop keeps running and a terminated one
		// is replaced.
		running = true;
		if (workerThread == null || workerThread.getState() == Thread.State.TERMINATED) {
			workerThread = new Thread(workerTask);
		}
		if (!workerThread.isAlive()) {
			workerThread.start();
		}
	}

	/**
	 * 根据消息类型刷新当前页面或记录消息标记
	 */
	public void handleMessageUi() {
		if (getActiveView() != null) {
			View current = getActiveView().currentView;
			if (current instanceof MyScrollView) {
				current = ((MyScrollView) current).contentView;
			}
			// For subtype "22", a trade page that can ask for the usable count gets
			// PARAM_STOCKCODE set from this message and re-sends its request; errors are ignored.
			if ("22".equals(msgSubType)) {
				try {
					PageData pageInfo = getActiveView().getPageParams(getActiveView().currentView);
					// A trade page that shows the usable count asks for it again (as on a price change).
					if (pageInfo != null && current instanceof com.zalravel.android.simple.app.PageLayout) {
						if (((com.zalravel.android.simple.app.PageLayout) current).IsCanReqForCanUseCount(pageInfo.pageType)) {
							AppUtil.setParam("PARAM_STOCKCODE", "subtype=22\r\ntitle=" + title + "\r\nmessage=" + message + "\r\n");
							((com.zalravel.android.simple.app.PageLayout) current).createReq(false);
						}
					}
				} catch (Exception e) {
				}
			}
			{
				// Types "31" and "32" are recorded in settings.msgFlags as {type, "1"}.
				if ("31".equals(msgType)) {
					settings.msgFlags.add(new String[] { msgType, "1" });
				} else if ("32".equals(msgType)) {
					settings.msgFlags.add(new String[] { msgType, "1" });
				}
			}
		}
	}

	/**
	 * Comma-terminated ids waiting for a read acknowledgement, for example "15,16,".
	 */
	String pendingIds = "";

	private Vector<byte[]> pendingPackets = new Vector<byte[]>();

	private Thread workerThread = null;

	/**
	 * 发送字节信息
	 * @param b
	 * @param length
	 * @param keepStateOnFlushFailure
	 * @return
	 */
	public boolean sendBytes(byte[] b, int length, boolean keepStateOnFlushFailure) {
		// Writes all of b. If the state is Fail or None, or the network check fails, the link is
		// marked Fail and false is returned even though the bytes were written. Only a successful
		// flush returns true; a failed flush marks Fail unless keepStateOnFlushFailure is set. A
		// write IOException returns false and leaves the state unchanged.
		boolean r = false;
		try {
			getConnection().getOutputStream().write(b, 0, b.length);
			if (connectState == com.zalravel.android.simple.base.ConnectState.TConnectFail
					|| connectState == com.zalravel.android.simple.base.ConnectState.TConnectNone
					|| !checkNetworkReady()) {
				connectState = com.zalravel.android.simple.base.ConnectState.TConnectFail;
			} else if (flushOutput()) {
				r = true;
			} else if (!keepStateOnFlushFailure) {
				connectState = com.zalravel.android.simple.base.ConnectState.TConnectFail;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return r;
	}

	/** Sends what is buffered; false when the socket refuses it. */
	private boolean flushOutput() {
		try {
			getConnection().getOutputStream().flush();
			return true;
		} catch (IOException ex) {
			return false;
		}
	}

	public boolean sendData(byte[] b, boolean keepStateOnFlushFailure) {
		boolean r = false;
		try {
			// A null or empty packet counts as a failure and is logged like a failed send.
			if (b == null || b.length <= 0 || !sendBytes(b, b.length, keepStateOnFlushFailure)) {
				com.zalravel.android.simple.tool.Logger.log("tztMsgService", "TztPushMsg SendData false");
			} else {
				r = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return r;
	}

	public boolean connectServer(String a) throws NullPointerException{
		// The state is set to Open before login because sendBytes marks the link Fail and reports
		// failure while the state is None. A login that returns false leaves the state Fail; if
		// sendLogin throws, isOpen keeps the result of the open.
		connectState = com.zalravel.android.simple.base.ConnectState.TConnectNone;
		Log.e(logTag, "TztPushMsg Connect Address " + serverInfo.ip+" ;"+a);
		boolean isOpen = openConnection(serverInfo.getHost(), serverInfo.getPort());
		Log.e(logTag, "TztPushMsg Connect LoginBefore IsOpen=" + isOpen+" ;"+a);
		if (isOpen) {
			connectState = com.zalravel.android.simple.base.ConnectState.TConnectOpen;
			try {
				isOpen = sendLogin();
			} catch (Exception e) {

			}
			Log.e(logTag, "TztPushMsg Connect LoginAfter IsOpen=" + isOpen+" ;"+a);
			if (isOpen) {
				connectState = com.zalravel.android.simple.base.ConnectState.TConnectOpen;
			}
		}
		if (!isOpen) {
			connectState = com.zalravel.android.simple.base.ConnectState.TConnectFail;
		}
		return isOpen;
	}

	public boolean openConnection(String host, int port) throws NullPointerException{
		// The old socket is closed first; a connect exception yields false.
		closeConnection();
		boolean r = false;
		try {
			r = getConnection().connect(host, port);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return r;
	}

	public boolean sendHeartbeatRequest(String caller) throws Exception {
		// 心跳包请求
		boolean isOpen = false;
		// Without hqContent nothing is sent and false is returned. Otherwise request 42004 carries
		// the last message id as AccountIndex.
		if (AppUtil.isEmpty(AppConfig.hqContent)) {
			return isOpen;
		}
		com.zalravel.android.simple.tool.Logger.log(logTag, ">>> Action=42004    ;" + caller);
		com.zalravel.android.simple.tool.Logger.log(logTag, ">>> MobileCode=" + AppConfig.hqContent);
		com.zalravel.android.simple.tool.Logger.log(logTag, ">>> AccountIndex=" + accountIndex);
		com.zalravel.android.simple.tool.Logger.log(logTag, ">>> IP=" + serverInfo.ip);

		app.store.DataBundle request = new app.store.DataBundle();
		request.putString("Action", "42004");
		request.putString("MobileCode", AppConfig.mobileCode + "");
		request.putString("uniqueid",AppConfig.hqContent + "");
		request.putString("AccountIndex", accountIndex + "");
		request.putString("CFrom", AppConfig.getInstance().accountNo);
		request.putString("TFrom", AppConfig.config.getTFrom());
		byte[] requestData = request.toBytes();
		byte[] sendbyte = null;
		sendbyte = buildPacket(requestData, 42004, System.currentTimeMillis() + "");
		isOpen = sendData(sendbyte, true);
		return isOpen;
	}

	
}
