package org.apache.cordova;

import org.json.JSONObject;

/**
 * Stand-in for Cordova's plugin result: a status, a message and whether the page's callback
 * stays open for more results.
 */
public class PluginResult {

    public enum Status {
        NO_RESULT(0), OK(1), INVALID_ACTION(7), JSON_EXCEPTION(8), ERROR(9);

        final int code;

        Status(int code) {
            this.code = code;
        }
    }

    private final Status status;
    private final String encodedMessage;
    private boolean keepCallback;

    public PluginResult(Status status) {
        this.status = status;
        this.encodedMessage = "null";
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.encodedMessage = JSONObject.quote(message);
    }

    public PluginResult(Status status, JSONObject message) {
        this.status = status;
        this.encodedMessage = message.toString();
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }

    public int getStatus() {
        return status.code;
    }

    /** The message as JSON text. */
    public String getMessage() {
        return encodedMessage;
    }
}
