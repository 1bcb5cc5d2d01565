package com.jalvirex.adf.config;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * 模块配置读取：res/xml/account_config.xml，按 section / item 组织
 */
public class LicenseConfig {

    private static final HashMap<String, HashMap<String, String>> sections = new HashMap<String, HashMap<String, String>>();

    /** Reads the configuration shipped with the app; later calls keep what was read. */
    public static synchronized void init(Context context) {
        if (!sections.isEmpty()) {
            return;
        }
        int id = context.getResources().getIdentifier("account_config", "xml", context.getPackageName());
        if (id == 0) {
            return;
        }
        XmlResourceParser parser = context.getResources().getXml(id);
        try {
            HashMap<String, String> section = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("section".equals(parser.getName())) {
                    section = new HashMap<String, String>();
                    sections.put(parser.getAttributeValue(null, "name"), section);
                } else if ("item".equals(parser.getName()) && section != null) {
                    section.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            sections.clear();
        } finally {
            parser.close();
        }
    }

    public static synchronized String getValue(String section, String key) {
        HashMap<String, String> items = sections.get(section);
        return items == null ? null : items.get(key);
    }

    /** Sets one value, as the place the app is deployed to requires (e.g. a server address). */
    public static synchronized void setValue(String section, String key, String value) {
        HashMap<String, String> items = sections.get(section);
        if (items == null) {
            items = new HashMap<String, String>();
            sections.put(section, items);
        }
        items.put(key, value);
    }

    public static synchronized HashMap<String, String> getConfigMap(String section) {
        HashMap<String, String> items = sections.get(section);
        return items == null ? null : new HashMap<String, String>(items);
    }
}
