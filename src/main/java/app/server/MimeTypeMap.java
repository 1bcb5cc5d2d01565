package app.server;

import java.util.HashMap;

/**
 * MIME types of the files the server hands out, by lowercased extension.
 */
@SuppressWarnings("serial")
class MimeTypeMap extends HashMap<String, String> {
    MimeTypeMap() {
        super();
        put("htm", "text/html; charset=utf-8");
        put("html", "text/html; charset=utf-8");
        put("css", "text/css; charset=utf-8");
        put("js", "application/javascript; charset=utf-8");
        put("json", "application/json; charset=utf-8");
        put("xml", "text/xml; charset=utf-8");
        put("txt", "text/plain; charset=utf-8");
        put("png", "image/png");
        put("gif", "image/gif");
        put("jpg", "image/jpeg");
        put("jpeg", "image/jpeg");
        put("ico", "image/x-icon");
        put("svg", "image/svg+xml");
        put("mp3", "audio/mpeg");
        put("mp4", "video/mp4");
        put("pdf", "application/pdf");
        put("zip", "application/octet-stream");
    }
}
