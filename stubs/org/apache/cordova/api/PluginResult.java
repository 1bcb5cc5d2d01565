// Stand-in for PhoneGap 2.x org.apache.cordova.api.PluginResult (not served by any registry):
// a status and a message, the message kept as JSON text for the page.
package org.apache.cordova.api;

import org.json.JSONObject;

public class PluginResult {
    public enum Status { NO_RESULT, OK, CLASS_NOT_FOUND_EXCEPTION, ILLEGAL_ACCESS_EXCEPTION,
        INSTANTIATION_EXCEPTION, MALFORMED_URL_EXCEPTION, IO_EXCEPTION, INVALID_ACTION, JSON_EXCEPTION, ERROR }

    private final Status status;
    private final String message;

    public PluginResult(Status status) {
        this(status, "");
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = JSONObject.quote(message == null ? "" : message);
    }

    public PluginResult(Status status, JSONObject message) {
        this.status = status;
        this.message = String.valueOf(message);
    }

    public Status getStatus() {
        return status;
    }

    /** The message as a JavaScript literal: a quoted string or an object. */
    public String getMessage() {
        return message;
    }
}
