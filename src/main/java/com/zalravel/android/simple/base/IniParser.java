package com.zalravel.android.simple.base;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * ini 文件解析: "[节]" 开始一节, "键=值" 为一项; 以 ";" 或 "#" 开头的行为注释.
 * 节名与键名转为大写保存, sectionNames 按文件中的顺序保存原节名.
 */
public class IniParser {
	public HashMap<String, HashMap<String, String>> sections = new HashMap<String, HashMap<String, String>>();
	public ArrayList<String> sectionNames = new ArrayList<String>();

	public IniParser(byte[] data) {
		this(data, 0, data == null ? 0 : data.length, "UTF-8");
	}

	public IniParser(byte[] data, int offset, int length, String charset) {
		if (data == null || length <= 0) {
			return;
		}
		String text;
		try {
			text = new String(data, offset, length, charset);
		} catch (Exception e) {
			text = new String(data, offset, length);
		}
		if (text.length() > 0 && text.charAt(0) == '\uFEFF') {
			text = text.substring(1);
		}
		HashMap<String, String> current = null;
		for (String line : text.split("\r\n|\n|\r")) {
			line = line.trim();
			if (line.length() <= 0 || line.startsWith(";") || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[") && line.endsWith("]")) {
				String name = line.substring(1, line.length() - 1).trim();
				current = sections.get(name.toUpperCase());
				if (current == null) {
					current = new HashMap<String, String>();
					sections.put(name.toUpperCase(), current);
					sectionNames.add(name);
				}
				continue;
			}
			int eq = line.indexOf('=');
			if (current == null || eq <= 0) {
				continue;
			}
			current.put(line.substring(0, eq).trim().toUpperCase(), line.substring(eq + 1).trim());
		}
	}

	// 节名不分大小写; 没有此节时返回空表
	public HashMap<String, String> getSection(String name) {
		HashMap<String, String> section = name == null ? null : sections.get(name.toUpperCase());
		return section == null ? new HashMap<String, String>() : section;
	}
}
