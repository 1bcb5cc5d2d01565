package com.zalravel.android.simple.ui;

/**
 * Reads a column index back from a page's index text, the CRLF-separated "key=value" lines that
 * the list pages store in PageData.indexInfo (for example "\r\nstockindex=2\r\ndrawindex=5\r\n").
 */
public class IndexParser {

    /** The value of key as an int, or def when the key is missing or not a number. */
    public static int getIndex(String info, String key, int def) {
        if (info == null || key == null) {
            return def;
        }
        String[] lines = info.split("\r\n");
        for (int i = 0; i < lines.length; i++) {
            int eq = lines[i].indexOf('=');
            if (eq > 0 && lines[i].substring(0, eq).trim().equals(key)) {
                try {
                    return Integer.parseInt(lines[i].substring(eq + 1).trim());
                } catch (NumberFormatException e) {
                    return def;
                }
            }
        }
        return def;
    }
}
