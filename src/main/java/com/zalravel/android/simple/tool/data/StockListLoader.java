/*
 * Loads a stock list once from local file 39 into the public stocks vector when the loader is
 * built. readStocks accepts two layouts. In the "|"-delimited layout, each record becomes a
 * ServerInfo built from five fields. In the other layout, the text is a plain comma-separated list
 * of codes. Any exception ends parsing, and the entries collected so far are returned.
 */
package com.zalravel.android.simple.tool.data;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.tool.Logger;

import java.util.Vector;

public class StockListLoader {

	public Vector<ServerInfo> stocks;

	public StockListLoader() {
		ensureLoaded();
	}

	public Vector<ServerInfo> readStocks(int fileId) {
		Vector<ServerInfo> result = new Vector<ServerInfo>();
		try {
			FileLoader fl = new FileLoader(fileId, false);
			String data = null;
			byte[] raw = fl.read();
			fl.close();
			if (raw != null && raw.length > 0) {
				data = new String(raw);
				Logger.log("stockList", String.valueOf(data) + "====ReadStock()");
			}
			if (data == null || AppUtil.isEmpty(data)) {
				return result;
			}

			// Any "|" in the text selects the record layout, and commas are then treated as field
			// separators too.
			boolean isNewFormat = data.indexOf("|") >= 0;

			if (isNewFormat) {
				// Rows end with CR (char 13); the LF of a CRLF ending is dropped.
				String cleaned = data.replace("\n", "");
				cleaned = cleaned.replace(",", "|");
				String[][] sdata = LinkRequest.splitRecords(cleaned,
						LinkRequest.countChar(cleaned, 13));
				for (int i = 0; i < sdata.length; i++) {
					// Records with an empty second field are skipped.
					if (sdata[i] != null && !AppUtil.isEmpty(sdata[i][1])) {
						result.add(new ServerInfo(sdata[i][0], sdata[i][1],
								sdata[i][2], sdata[i][3], sdata[i][4]));
					}
				}
			} else {
				int start = 0;
				int end = data.indexOf(",", start);
				// Only codes followed by a comma are added: "600000,000001" yields one entry,
				// while "600000,000001," yields two.
				while (end >= 0) {
					String code = data.substring(start, end);
					result.addElement(new ServerInfo("", code.trim(), 0, "0",
							""));
					start = end + 1;
					end = data.indexOf(",", start);
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	public void ensureLoaded() {
		// The file is read only while stocks is null, so later calls keep the first result, even
		// an empty vector.
		if (stocks == null) {
			stocks = readStocks(39);
		}
	}
}
