// Stand-in for Huawei Location Kit's lite SDK (com.huawei.location.router.RouterResponse; not served).
package com.huawei.location.router;

/**
 * The answer of a routed location call: a status code and its JSON body.
 */
public class RouterResponse {

    private final int statusCode;
    private final String body;

    public RouterResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
