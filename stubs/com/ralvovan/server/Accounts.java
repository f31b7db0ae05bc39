/*
 * Part of the server stand-in (see StubServer): accounts, their passwords and login tokens,
 * and the account endpoints.
 */
package com.ralvovan.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Accounts {

    public static final String STUDENT = "学员";
    public static final String COUNSELOR = "顾问";

    private final List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, Map<String, Object>> tokens = new HashMap<String, Map<String, Object>>();

    Accounts(StubServer server) {
        server.route("/account/api/login_process/", r -> {
            Map<String, Object> user = find(r.require("account"));
            if (user == null || !r.param("password").equals(passwords.get(user.get("uid")))) {
                throw new ApiError(200, "账号或密码错误");
            }
            return loginData(user);
        });
        server.route("/account/api/get_profile/", r -> {
            r.requireUser();
            Map<String, Object> user = byId(r.param("uid"));
            if (user == null) {
                throw new ApiError(200, "用户不存在");
            }
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("user_info", user);
            data.put("education_experience_list", educations(user));
            return data;
        });
    }

    /** Creates an account; account is its phone number or e-mail. */
    public Map<String, Object> create(String account, String password, String name, String type) {
        Map<String, Object> user = new HashMap<String, Object>();
        user.put("uid", String.valueOf(users.size() + 1));
        user.put("user_name", name);
        user.put("user_type", type);
        user.put(account.contains("@") ? "email" : "mobile", account);
        user.put("avatar_file", "");
        users.add(user);
        passwords.put((String) user.get("uid"), password);
        return user;
    }

    public Map<String, Object> find(String account) {
        for (Map<String, Object> user : users) {
            if (account.equals(user.get("mobile")) || account.equals(user.get("email"))) {
                return user;
            }
        }
        return null;
    }

    public Map<String, Object> byId(String uid) {
        for (Map<String, Object> user : users) {
            if (user.get("uid").equals(uid)) {
                return user;
            }
        }
        return null;
    }

    public Map<String, Object> byToken(String token) {
        return tokens.get(token);
    }

    public void setPassword(Map<String, Object> user, String password) {
        passwords.put((String) user.get("uid"), password);
    }

    /** A new token for the user, with the account the app saves. */
    public Map<String, Object> loginData(Map<String, Object> user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("token", token);
        data.put("account", user);
        data.put("education_experience_list", educations(user));
        return data;
    }

    @SuppressWarnings("unchecked")
    static List<Object> educations(Map<String, Object> user) {
        Object list = user.get("educations");
        return list == null ? new ArrayList<Object>() : (List<Object>) list;
    }
}
