/* Part of the server stand-in (see StubServer): one request's form parameters and caller. */
package com.ralvovan.server;

import java.util.Map;

public class Request {

    public final StubServer server;
    public final Map<String, String> params;

    Request(StubServer server, Map<String, String> params) {
        this.server = server;
        this.params = params;
    }

    /** A parameter, or "" when it was not sent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /** A parameter that must be sent and not be empty. */
    public String require(String name) throws ApiError {
        if (param(name).length() == 0) {
            throw new ApiError(201, "缺少参数 " + name);
        }
        return param(name);
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The account of the request's token, or null when it sent none or an unknown one. */
    public Map<String, Object> user() {
        return server.accounts.byToken(param("token"));
    }

    /** The account of the request's token: 195 without a token, 196 for a token that is no longer valid. */
    public Map<String, Object> requireUser() throws ApiError {
        if (param("token").length() == 0) {
            throw new ApiError(195, "请先登录");
        }
        Map<String, Object> user = user();
        if (user == null) {
            throw new ApiError(196, "登录已失效，请重新登录");
        }
        return user;
    }
}
