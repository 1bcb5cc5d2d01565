package com.zalravel.android.simple.tool;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.LinkRequest;

/*
 * 一类服务器 (0 行情, 1 交易, 2 资讯, 3 均衡) 的地址表. 地址表写作 "主机:端口&主机:端口&".
 * initialMainAddress 为系统设置给出的地址, note 为用户输入的地址, initialHoleAddress 为两者合并后保存的地址,
 * holeAddress 为当前使用的地址; useQzAddress 时强制使用 qzAddress.
 */
public class AddressConfig {
	public final int type;

	public String holeAddress = "";
	public String initialHoleAddress = "";
	public String initialMainAddress = "";
	public String note = "";
	public String qzAddress = "";
	public boolean useQzAddress;
	public int defaultPort;

	// 服务器下发的当前与主服务器, 以及切换时记录的地址
	public String currentServer = "";
	public String primaryServer = "";
	public String mainAddress = "";
	public String mirrorAddress = "";

	// 当前选用的地址
	public String ip = "";
	private int port;
	private int addressIndex = -1;

	public AddressConfig(int type) {
		this.type = type;
	}

	// 连接使用的地址表
	public String resolveAddress(String caller) {
		if (useQzAddress && !isEmptyAddress(qzAddress)) {
			return withSeparator(qzAddress);
		}
		return withSeparator(holeAddress);
	}

	// 按保存的地址与用户输入的地址重建当前地址表
	public void buildConfig() {
		String list = withSeparator(initialHoleAddress);
		for (String address : split(note)) {
			if (!contains(list, address)) {
				list += address + "&";
			}
		}
		holeAddress = list;
		addressIndex = -1;
	}

	// 服务器下发的地址表; replace 时替换当前地址表
	public void setAddress(String list, boolean replace) {
		if (isEmptyAddress(list)) {
			return;
		}
		list = withSeparator(list);
		if (!replace) {
			for (String address : split(holeAddress)) {
				if (!contains(list, address)) {
					list += address + "&";
				}
			}
		}
		holeAddress = list;
		currentServer = list;
		addressIndex = -1;
	}

	public void save() {
		AppConfig.getInstance().saveAddressConfig();
	}

	// 重新读入系统设置中的地址
	public void loadConfig() {
		AppConfig app = AppConfig.getInstance();
		switch (type) {
		case 0:
			app.setHqHost(this);
			break;
		case 1:
			app.setJyHost(this);
			break;
		case 2:
			app.connectZx(this);
			break;
		default:
			app.setJhHost(this);
			break;
		}
		initialMainAddress = initialHoleAddress;
		buildConfig();
	}

	public boolean isEmptyAddress(String list) {
		return split(list).length <= 0;
	}

	// 选用地址: 首次取第一个, 此后 (req 为 null 时) 换下一个
	public void attach(LinkRequest req, String caller) {
		String[] addresses = split(resolveAddress(caller));
		if (addresses.length <= 0) {
			ip = "";
			port = 0;
			return;
		}
		if (addressIndex < 0 || req == null) {
			addressIndex = (addressIndex + 1) % addresses.length;
		}
		if (addressIndex >= addresses.length) {
			addressIndex = 0;
		}
		String address = addresses[addressIndex];
		int colon = address.lastIndexOf(':');
		if (colon > 0) {
			ip = address.substring(0, colon);
			try {
				port = Integer.parseInt(address.substring(colon + 1).trim());
			} catch (NumberFormatException e) {
				port = defaultPort;
			}
		} else {
			ip = address;
			port = defaultPort;
		}
	}

	public String getHost() {
		if (addressIndex < 0) {
			attach(null, "");
		}
		return ip;
	}

	public int getPort() {
		if (addressIndex < 0) {
			attach(null, "");
		}
		return port;
	}

	private static String withSeparator(String list) {
		if (list == null || list.length() <= 0) {
			return "";
		}
		return list.endsWith("&") ? list : list + "&";
	}

	private static boolean contains(String list, String address) {
		return ("&" + list).contains("&" + address + "&");
	}

	private static String[] split(String list) {
		if (list == null) {
			return new String[0];
		}
		java.util.ArrayList<String> out = new java.util.ArrayList<String>();
		for (String address : list.split("&")) {
			if (address.trim().length() > 0) {
				out.add(address.trim());
			}
		}
		return out.toArray(new String[out.size()]);
	}
}
