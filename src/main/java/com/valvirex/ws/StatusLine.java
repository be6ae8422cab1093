package com.valvirex.ws;

/**
 * @ingroup ainemorollers
 * @brief HTTP status line
 */
public class StatusLine {

    // HTTP/1.1 101 WebSocket Protocol Handshake
    private String version;
    private int statusCode;
    private String reason;

    private StatusLine() {
    }

    /**
     * Splitting on single spaces means a reason phrase that contains spaces becomes several items.
     */
    public static StatusLine parse(String line) {
        if (line == null || line.length() == 0) {
            throw new IllegalArgumentException("Illegal status, empty line.");
        }
        String[] items = line.split(" ");
        // A line needs a version, a code and a reason phrase.
        if (items == null || items.length < 3) {
            throw new IllegalArgumentException("Illegal status line: " + line);
        }
        StatusLine statusLine = new StatusLine();
        statusLine.version = items[0];
        statusLine.statusCode = Integer.parseInt(items[1]);
        statusLine.reason = items[2];
        return statusLine;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getReason() {
        return reason;
    }

}
