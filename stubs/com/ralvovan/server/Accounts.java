/*
 * Part of the server stand-in (see StubServer): accounts, their passwords and login tokens,
 * the SMS codes it issues and checks (no SMS is sent: smsCode(phone) tells the code), profiles
 * and education, follows of people, the users' own actions, feedback, and the account endpoints.
 * Other areas use: create, all, find, byId, byToken, loginData, smsCode, bindPhone (a code
 * sent by send_sms "bind" and typed into the app's BindPhoneDialog), profile and isFollowing, and
 * recordAction (a user's dynamic on the user's page: 601 follows a person, 105 follows a question,
 * 204 likes an answer).
 * The lists of followed questions and topics, and of a user's questions, answers and comments,
 * come from QuestionApi.
 */
package com.ralvovan.server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Accounts {

    public static final String STUDENT = "学员";
    public static final String COUNSELOR = "顾问";

    private final StubServer server;
    private final List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, Map<String, Object>> tokens = new HashMap<String, Map<String, Object>>();
    /** The last code sent to each phone number. */
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    /** uid -> the one-time pass code that lets the password be reset. */
    private final Map<String, String> passCodes = new HashMap<String, String>();
    /** uid -> followed uid -> followed user, in the order followed. */
    private final Map<String, Map<String, Map<String, Object>>> follows = new HashMap<String, Map<String, Map<String, Object>>>();
    /** uid -> the user's actions, oldest first. */
    private final Map<String, List<Map<String, Object>>> actions = new HashMap<String, List<Map<String, Object>>>();
    public final List<Map<String, Object>> feedbacks = new ArrayList<Map<String, Object>>();
    private final Random random = new Random();
    private int lastEducationId = 0;

    Accounts(StubServer server) {
        this.server = server;
        server.route("/account/api/login_process/", r -> {
            Map<String, Object> user = find(r.require("account"));
            if (user == null || !r.param("password").equals(passwords.get(user.get("uid")))) {
                throw new ApiError(200, "账号或密码错误");
            }
            return loginData(user);
        });
        server.route("/account/api/login_process_by_phone/", r -> {
            String phone = r.require("user_phone");
            Map<String, Object> user = find(phone);
            if (user == null) {
                throw new ApiError(200, "该手机号尚未注册");
            }
            checkCode(phone, r.require("code"));
            return loginData(user);
        });
        server.route("/account/api/send_sms/", r -> {
            String phone = r.require("user_phone");
            if (!phone.matches("1\\d{10}")) {
                throw new ApiError(200, "手机号码格式不正确");
            }
            if ("register".equals(r.param("pollcode_type")) && find(phone) != null) {
                throw new ApiError(200, "该手机号已注册");
            }
            issueCode(phone);
            return wrap("send_sms", phone);
        });
        server.route("/account/api/send_sms_to_user/", r -> {
            Map<String, Object> user = find(r.require("account"));
            if (user == null) {
                throw new ApiError(200, "账号不存在");
            }
            if (user.get("mobile") == null) {
                throw new ApiError(200, "该账号没有绑定手机");
            }
            issueCode((String) user.get("mobile"));
            return accountReply("uid", user.get("uid"));
        });
        server.route("/account/api/register_process/", r -> {
            String phone = r.require("user_phone");
            String password = r.require("password");
            if (find(phone) != null) {
                throw new ApiError(200, "该手机号已注册");
            }
            if (password.length() < 6 || password.length() > 16) {
                throw new ApiError(200, "密码长度不符");
            }
            checkCode(phone, r.require("code"));
            return loginData(create(phone, password, "学员" + phone.substring(phone.length() - 4), STUDENT));
        });
        server.route("/account/api/verify_smscode_to/", r -> {
            Map<String, Object> user = find(r.require("account"));
            if (user == null || user.get("mobile") == null) {
                throw new ApiError(200, "账号不存在");
            }
            checkCode((String) user.get("mobile"), r.require("code"));
            String passCode = UUID.randomUUID().toString();
            passCodes.put((String) user.get("uid"), passCode);
            return accountReply("pass_code", passCode);
        });
        server.route("/account/api/find_password_reset/", r -> {
            String uid = r.require("uid");
            String password = r.require("password");
            if (!r.require("pass_code").equals(passCodes.get(uid))) {
                throw new ApiError(200, "验证已失效，请重新获取验证码");
            }
            if (password.length() < 6 || password.length() > 16) {
                throw new ApiError(200, "密码长度不符");
            }
            passCodes.remove(uid);
            passwords.put(uid, password);
            return wrap("find_password_reset", uid);
        });
        server.route("/account/api/get_profile/", r -> {
            // 看别人的主页可以不登录；带着令牌时令牌须有效
            Map<String, Object> viewer = r.param("uid").length() == 0 || r.param("token").length() > 0 ? r.requireUser() : null;
            Map<String, Object> user = r.param("uid").length() == 0 ? viewer : byId(r.param("uid"));
            if (user == null) {
                throw new ApiError(200, "用户不存在");
            }
            if (viewer != user) {
                user.put("views_count", String.valueOf(count(user, "views_count") + 1));
            }
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("user_info", profile(user, viewer));
            data.put("education_experience_list", educations(user));
            data.put("user_actions", page(newestFirst(actionsOf(user)), 1, 3));
            data.put("user_tags", tags(user));
            return data;
        });
        server.route("/account/api/profile_setting/", r -> {
            Map<String, Object> user = r.requireUser();
            if (r.params.containsKey("user_name") && r.param("user_name").trim().length() == 0) {
                throw new ApiError(200, "用户名不能为空");
            }
            if (r.param("sex").length() > 0 && !r.param("sex").matches("[12]")) {
                throw new ApiError(200, "性别不正确");
            }
            String[][] keys = {{"user_name", "user_name"}, {"signature", "signature"}, {"qq", "qq"},
                    {"common_email", "common_email"}, {"personal_description", "description"},
                    {"sex", "sex"}, {"address", "address"}};
            for (String[] key : keys) {
                if (r.params.containsKey(key[0])) {
                    user.put(key[1], r.param(key[0]).trim());
                }
            }
            if (r.param("aws_upload_file").length() > 0) {
                // the app sends the picture's bytes in Base64 (with line breaks)
                user.put("avatar_file", server.upload("/uploads/avatar/" + user.get("uid") + "_" + UUID.randomUUID() + ".jpg",
                        Base64.getMimeDecoder().decode(r.param("aws_upload_file"))));
            }
            return wrap("profile_setting", profile(user, user));
        });
        server.route("/account/api/add_edu/", r -> {
            Map<String, Object> user = r.requireUser();
            List<Object> list = educations(user);
            user.put("educations", list);
            Map<String, Object> education = null;
            for (Object e : list) {
                if (((Map<?, ?>) e).get("education_id").equals(r.param("education_id"))) {
                    education = cast(e);
                }
            }
            if (education == null) {
                education = new HashMap<String, Object>();
                education.put("education_id", String.valueOf(++lastEducationId));
                list.add(0, education);
            }
            for (String key : new String[] {"school_name", "departments", "education_years", "academic"}) {
                education.put(key, r.param(key));
            }
            return wrap("add_edu", education);
        });
        server.route("/account/api/logout/", r -> {
            tokens.remove(r.param("token"));
            return wrap("logout", "ok");
        });
        server.route("/about/api/feedback/", r -> {
            Map<String, Object> user = r.requireUser();
            String text = r.param("feedback").trim();
            if (text.length() == 0) {
                throw new ApiError(200, "意见不能为空");
            }
            Map<String, Object> feedback = new HashMap<String, Object>();
            feedback.put("uid", user.get("uid"));
            feedback.put("feedback", text);
            feedback.put("add_time", now());
            feedbacks.add(feedback);
            return wrap("feedback", "ok");
        });
        server.route("/follow/api/follow_people/", r -> {
            Map<String, Object> user = r.requireUser();
            Map<String, Object> target = byId(r.require("uid"));
            if (target == null) {
                throw new ApiError(200, "用户不存在");
            }
            if (target == user) {
                throw new ApiError(200, "不能关注自己");
            }
            boolean added = toggleFollow(user, target);
            if (added) {
                server.messages.addFan((String) target.get("uid"), user);
                Map<String, Object> fields = new HashMap<String, Object>();
                fields.put("user_info", view(target));
                recordAction(user, "601", fields);
            } else {
                server.messages.removeFan((String) target.get("uid"), (String) user.get("uid"));
            }
            Map<String, Object> result = new HashMap<String, Object>();
            result.put("type", added ? "add" : "remove");
            return wrap("follow_people", result);
        });
        server.route("/follow/api/get_user_friends/", r -> {
            Map<String, Object> user = r.requireUser();
            List<Object> friends = new ArrayList<Object>();
            for (Map<String, Object> friend : following(user).values()) {
                Map<String, Object> item = view(friend);
                item.put("follow_status", "1");
                friends.add(item);
            }
            return wrap("get_user_friends", page(newestFirst(friends), r.intParam("page", 1), r.intParam("limit", 10)));
        });
        server.route("/home/api/focus_question_list/", r -> {
            Map<String, Object> user = r.requireUser();
            List<Object> rows = questionInfos(server.questions.followedQuestionRows((String) user.get("uid"), user));
            return wrap("focus_question_list", page(rows, r.intParam("page", 1), r.intParam("limit", 10)));
        });
        server.route("/home/api/focus_topics_list/", r -> {
            Map<String, Object> user = r.requireUser();
            List<Object> topics = new ArrayList<Object>();
            for (Map<String, Object> topic : server.questions.topics((String) user.get("uid"))) {
                topic.put("question_count", topic.get("discuss_count"));
                topics.add(topic);
            }
            return wrap("focus_topics_list", page(topics, r.intParam("page", 1), r.intParam("limit", 10)));
        });
        server.route("/people/api/user_question/", r -> {
            Map<String, Object> user = userOf(r);
            List<Object> rows = questionInfos(server.questions.questionRows(null, (String) user.get("uid"), null, r.user()));
            return wrap("user_question", page(rows, r.intParam("page", 1), r.intParam("limit", 10)));
        });
        server.route("/people/api/user_answer/", r -> {
            Map<String, Object> user = userOf(r);
            List<Object> items = new ArrayList<Object>(server.questions.answersBy((String) user.get("uid"), r.user()));
            return wrap("user_answer", page(items, r.intParam("page", 1), r.intParam("limit", 10)));
        });
        server.route("/people/api/user_comment/", r -> {
            Map<String, Object> user = r.requireUser();
            List<Object> items = new ArrayList<Object>(server.questions.commentsBy((String) user.get("uid"), user));
            return wrap("user_comment", page(items, r.intParam("page", 1), r.intParam("limit", 10)));
        });
        server.route("/people/api/user_actions/", r -> {
            Map<String, Object> user = userOf(r);
            return wrap("user_actions", page(newestFirst(actionsOf(user)), r.intParam("page", 1), r.intParam("limit", 10)));
        });
        server.route("/account/api/get_users_partner/", r -> {
            // 合作伙伴：有预约往来的人（学员预约过的顾问，预约过顾问的学员）
            Object uid = r.requireUser().get("uid");
            List<Object> partners = new ArrayList<Object>();
            for (Map<String, Object> booking : server.counselors.bookings) {
                Object other = uid.equals(booking.get("uid")) ? booking.get("advisor_uid")
                        : uid.equals(booking.get("advisor_uid")) ? booking.get("uid") : null;
                if (other != null && !partners.contains(view(byId((String) other)))) {
                    partners.add(view(byId((String) other)));
                }
            }
            return wrap("get_users_partner", page(newestFirst(partners), r.intParam("page", 1), r.intParam("limit", 10)));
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

    /** Every account, in the order created. */
    public List<Map<String, Object>> all() {
        return users;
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

    /** A new token for the user, with the account the app saves. */
    public Map<String, Object> loginData(Map<String, Object> user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("token", token);
        data.put("account", profile(user, user));
        data.put("education_experience_list", educations(user));
        return data;
    }

    /** The code last sent to the phone (what the user would read in the SMS), or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Checks the code sent to the phone; a code is good once. */
    private void checkCode(String phone, String code) throws ApiError {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new ApiError(200, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    /** The user proves the phone with the code sent to it (send_sms "bind"); it becomes the user's mobile. */
    public void bindPhone(Map<String, Object> user, String phone, String code) throws ApiError {
        Map<String, Object> owner = find(phone);
        if (owner != null && owner != user) {
            throw new ApiError(200, "该手机号已被其他账号绑定");
        }
        checkCode(phone, code);
        user.put("mobile", phone);
    }

    /** Follows the target, or unfollows it when already followed; returns true when it is followed now. */
    private boolean toggleFollow(Map<String, Object> user, Map<String, Object> target) {
        Map<String, Map<String, Object>> mine = following(user);
        if (mine.remove(target.get("uid")) != null) {
            return false;
        }
        mine.put((String) target.get("uid"), target);
        return true;
    }

    /** Whether the user (may be null) follows the person of that uid. */
    public boolean isFollowing(Map<String, Object> user, String uid) {
        return user != null && following(user).containsKey(uid);
    }

    /** One of the user's actions, listed on the user's page: fields hold user_info, question_info, answer_info. */
    public void recordAction(Map<String, Object> user, String action, Map<String, Object> fields) {
        Map<String, Object> entry = new HashMap<String, Object>(fields);
        entry.put("associate_action", action);
        entry.put("add_time", now());
        actionsOf(user).add(entry);
    }

    @SuppressWarnings("unchecked")
    static List<Object> educations(Map<String, Object> user) {
        Object list = user.get("educations");
        return list == null ? new ArrayList<Object>() : (List<Object>) list;
    }

    /** The account as the app reads it, with the counts and the viewer's (may be null) follow status. */
    Map<String, Object> profile(Map<String, Object> user, Map<String, Object> viewer) {
        Map<String, Object> info = new HashMap<String, Object>(user);
        info.remove("educations");
        int agrees = 0;
        List<Map<String, Object>> answers = server.questions.answersBy((String) user.get("uid"), null);
        for (Map<String, Object> answer : answers) {
            agrees += count(cast(answer.get("answer_info")), "agree_count");
        }
        info.put("fans_count", String.valueOf(server.messages.fansOf((String) user.get("uid")).size()));
        info.put("views_count", String.valueOf(count(user, "views_count")));
        info.put("answer_count", String.valueOf(answers.size()));
        info.put("agree_count", String.valueOf(agrees));
        info.put("follow_status", isFollowing(viewer, (String) user.get("uid")) ? "1" : "0");
        return info;
    }

    /** The few public fields of a user shown in lists. */
    static Map<String, Object> view(Map<String, Object> user) {
        Map<String, Object> view = new HashMap<String, Object>();
        for (String key : new String[] {"uid", "user_name", "avatar_file", "user_type", "signature", "description"}) {
            if (user.get(key) != null) {
                view.put(key, user.get(key));
            }
        }
        return view;
    }

    /** The user's interest tags (user_add_tag): countries and projects. */
    private static List<Object> tags(Map<String, Object> user) {
        List<Object> tags = new ArrayList<Object>();
        for (String key : new String[] {"interest_country", "project"}) {
            String value = user.get(key) == null ? "" : user.get(key).toString();
            for (String tag : value.replaceAll("[\\[\\]\"]", "").split(",")) {
                if (tag.trim().length() > 0) {
                    tags.add(tag.trim());
                }
            }
        }
        return tags;
    }

    private Map<String, Map<String, Object>> following(Map<String, Object> user) {
        String uid = (String) user.get("uid");
        if (!follows.containsKey(uid)) {
            follows.put(uid, new LinkedHashMap<String, Map<String, Object>>());
        }
        return follows.get(uid);
    }

    /** The user of the request's uid, or the caller when it sends none. */
    private Map<String, Object> userOf(Request r) throws ApiError {
        Map<String, Object> user = r.param("uid").length() > 0 ? byId(r.param("uid")) : r.requireUser();
        if (user == null) {
            throw new ApiError(200, "用户不存在");
        }
        return user;
    }

    /** Question list rows as the app's lists of questions read them: {question_info: row}. */
    private static List<Object> questionInfos(List<Map<String, Object>> rows) {
        List<Object> items = new ArrayList<Object>();
        for (Map<String, Object> row : rows) {
            items.add(wrap("question_info", row));
        }
        return items;
    }

    private List<Map<String, Object>> actionsOf(Map<String, Object> user) {
        String uid = (String) user.get("uid");
        if (!actions.containsKey(uid)) {
            actions.put(uid, new ArrayList<Map<String, Object>>());
        }
        return actions.get(uid);
    }

    private void issueCode(String phone) {
        smsCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
    }

    private static int count(Map<String, Object> user, String key) {
        try {
            return Integer.parseInt(String.valueOf(user.get(key)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> accountReply(String key, Object value) {
        Map<String, Object> account = new HashMap<String, Object>();
        account.put(key, value);
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("account", account);
        return data;
    }

    static Map<String, Object> wrap(String key, Object value) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put(key, value);
        return data;
    }

    static List<Object> newestFirst(List<?> list) {
        List<Object> copy = new ArrayList<Object>(list);
        Collections.reverse(copy);
        return copy;
    }

    static List<Object> page(List<Object> list, int page, int limit) {
        int from = Math.max(0, (page - 1) * limit);
        return new ArrayList<Object>(list.subList(Math.min(from, list.size()), Math.min(from + limit, list.size())));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object map) {
        return (Map<String, Object>) map;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
