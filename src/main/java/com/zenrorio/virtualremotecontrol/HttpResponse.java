/*
 * Holds a response's status code and body; only the body is exposed.
 */
package com.zenrorio.virtualremotecontrol;

class HttpResponse {
    private int code;
    private String body;

    HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
