/*
 * Part of the server stand-in (see StubServer): the endpoints of news, private messages and notices.
 * Per user it keeps the journal of the pushes sent to them, the community notices, the fans, the
 * subscription notices, the potential clients (counsellors) and the unread counts; private messages
 * are stored per pair of users. Other areas record news through push(), addNotice(), addFan(),
 * removeFan(), subscribe(), addPotential() and send(); each notice for a user is pushed to them too.
 */
package com.ralvovan.server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageApi {

    private static final String[] COUNT_TYPES = {"community", "fans", "sixin", "resources"};

    private final Map<String, List<Map<String, Object>>> journals = new HashMap<String, List<Map<String, Object>>>();
    private final Map<String, List<Map<String, Object>>> notices = new HashMap<String, List<Map<String, Object>>>();
    private final Map<String, List<String>> fans = new HashMap<String, List<String>>();
    private final Map<String, List<Map<String, Object>>> subscriptions = new HashMap<String, List<Map<String, Object>>>();
    private final Map<String, List<Map<String, Object>>> potentials = new HashMap<String, List<Map<String, Object>>>();
    private final Map<String, Map<String, Integer>> counts = new HashMap<String, Map<String, Integer>>();
    /** Private messages in the order sent: from, to, message, add_time. */
    private final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
    private int lastId = 0;

    MessageApi(StubServer server) {
        server.route("/home/api/get_batch_journal_list/", r -> {
            String uid = uid(r.requireUser());
            return wrap("get_batch_journal_list", page(newestFirst(list(journals, uid)), r.intParam("page", 1), r.intParam("limit", 10)));
        });
        server.route("/home/api/delete_batch_journal_cache/", r -> {
            String traceId = r.require("trace_id");
            List<Map<String, Object>> journal = list(journals, uid(r.requireUser()));
            for (Map<String, Object> entry : journal) {
                if (traceId.equals(entry.get("trace_id"))) {
                    journal.remove(entry);
                    return wrap("delete_batch_journal_cache", traceId);
                }
            }
            throw new ApiError(200, "消息不存在");
        });
        server.route("/home/api/get_dynamic_number/", r -> {
            Map<String, Object> numbers = new HashMap<String, Object>();
            for (Map.Entry<String, Integer> count : counts(uid(r.requireUser())).entrySet()) {
                numbers.put(count.getKey(), String.valueOf(count.getValue()));
            }
            return wrap("get_dynamic_number", numbers);
        });
        server.route("/home/api/set_dynamic_number/", r -> {
            String type = r.require("type");
            Map<String, Integer> mine = counts(uid(r.requireUser()));
            if (!mine.containsKey(type)) {
                throw new ApiError(200, "未知的消息类型 " + type);
            }
            mine.put(type, 0);
            return wrap("set_dynamic_number", type);
        });
        server.route("/home/api/activity_list/", r ->
                wrap("activity_list", page(newestFirst(list(notices, uid(r.requireUser()))), r.intParam("page", 1), r.intParam("limit", 10))));
        server.route("/home/api/subscribe_list/", r ->
                wrap("subscribe_list", page(newestFirst(list(subscriptions, uid(r.requireUser()))), r.intParam("page", 1), r.intParam("limit", 10))));
        server.route("/home/api/potential_list/", r ->
                wrap("potential_list", page(newestFirst(list(potentials, uid(r.requireUser()))), r.intParam("page", 1), r.intParam("limit", 10))));
        server.route("/follow/api/get_user_fans/", r -> {
            List<Map<String, Object>> views = new ArrayList<Map<String, Object>>();
            List<String> mine = fans.get(uid(r.requireUser()));
            for (String fanUid : mine == null ? new ArrayList<String>() : mine) {
                views.add(userView(server.accounts.byId(fanUid)));
            }
            return wrap("get_user_fans", page(views, r.intParam("page", 1), 10));
        });

        server.route("/inbox/api/send/", r -> {
            send(r.requireUser(), server.accounts.byId(r.require("recipient")), r.require("message"));
            return wrap("send_message", "ok");
        });
        server.route("/inbox/api/get_talking/", r -> {
            String me = uid(r.requireUser());
            String other = r.require("sender_uid");
            List<Map<String, Object>> talk = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> m : talk(me, other)) {
                talk.add(talkView(m, me));
            }
            // 第 page 页：从最新往前数的第 page 个十条，页内按时间先后
            int page = Math.max(1, r.intParam("page", 1));
            int end = Math.max(0, talk.size() - (page - 1) * 10);
            return wrap("get_talking", new ArrayList<Map<String, Object>>(talk.subList(Math.max(0, end - 10), end)));
        });
        server.route("/inbox/api/get_message_list/", r -> {
            String me = uid(r.requireUser());
            Map<String, Map<String, Object>> dialogs = new LinkedHashMap<String, Map<String, Object>>();
            for (int i = messages.size() - 1; i >= 0; i--) {
                Map<String, Object> m = messages.get(i);
                String other = me.equals(m.get("from")) ? (String) m.get("to") : me.equals(m.get("to")) ? (String) m.get("from") : null;
                if (other != null && !dialogs.containsKey(other)) {
                    Map<String, Object> dialog = new HashMap<String, Object>();
                    Map<String, Object> otherUser = server.accounts.byId(other);
                    dialog.put("id", dialogId(me, other));
                    dialog.put("uid", other);
                    dialog.put("user_name", otherUser.get("user_name"));
                    dialog.put("avatar_file", otherUser.get("avatar_file"));
                    dialog.put("last_message", m.get("message"));
                    dialogs.put(other, dialog);
                }
            }
            return wrap("get_message_list", page(new ArrayList<Map<String, Object>>(dialogs.values()),
                    r.intParam("page", 1), r.intParam("limit", 10)));
        });
    }

    /**
     * A private message from user to recipient: stored, counted unread for the recipient and
     * pushed to them (602 with the sender's uid and name).
     */
    public void send(Map<String, Object> user, Map<String, Object> recipient, String message) throws ApiError {
        String text = message.trim();
        if (text.length() == 0) {
            throw new ApiError(200, "私信内容不能为空");
        }
        if (recipient == null) {
            throw new ApiError(200, "用户不存在");
        }
        if (recipient == user) {
            throw new ApiError(200, "不能给自己发私信");
        }
        Map<String, Object> sent = new HashMap<String, Object>();
        sent.put("from", uid(user));
        sent.put("to", uid(recipient));
        sent.put("message", text);
        sent.put("add_time", now());
        messages.add(sent);
        increment(uid(recipient), "sixin");
        Map<String, Object> pushData = new HashMap<String, Object>();
        pushData.put("uid", uid(user));
        pushData.put("user_name", user.get("user_name"));
        push(uid(recipient), "602", pushData);
    }

    /** The private messages between the two users, oldest first (from, to, message, add_time). */
    public List<Map<String, Object>> talk(String a, String b) {
        List<Map<String, Object>> talk = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : messages) {
            if (between(m, a, b)) {
                talk.add(m);
            }
        }
        return talk;
    }

    /**
     * Sends a push to the user: recorded in the user's journal (get_batch_journal_list) as the
     * payload {"type", "data"} that the app's NotificationFactory reads (data gets its add_time,
     * in seconds, as the journal list shows it); returns that payload.
     */
    public String push(String uid, String type, Map<String, Object> data) {
        Map<String, Object> sent = new HashMap<String, Object>(data);
        if (!sent.containsKey("add_time")) {
            sent.put("add_time", now());
        }
        Map<String, Object> content = new HashMap<String, Object>();
        content.put("type", type);
        content.put("data", sent);
        Map<String, Object> entry = new HashMap<String, Object>();
        entry.put("trace_id", String.valueOf(++lastId));
        entry.put("content", content);
        list(journals, uid).add(entry);
        return Json.write(content);
    }

    /** The payload of the last push sent to the user, or null. */
    public String lastPayload(String uid) {
        List<Map<String, Object>> journal = list(journals, uid);
        return journal.isEmpty() ? null : Json.write(journal.get(journal.size() - 1).get("content"));
    }

    /**
     * A community notice for the user (activity_list): action is the associate_action the app
     * reads (202 invitation, 208 answer, 205 like, 106 question asked, 209 answer comment, 210
     * comment reply, 211 mood comment, 212 mood comment reply); fields hold user_info,
     * question_info, answer_info, mood_info. It is pushed under the type NotificationFactory reads
     * (the same, but 201 for an answer and 204 for a like) with the sender's uid and user_name and
     * the question_id, answer_id and mood_id that the notice's screen opens.
     */
    public void addNotice(String uid, String action, Map<String, Object> fields) {
        Map<String, Object> notice = new HashMap<String, Object>(fields);
        notice.put("associate_action", action);
        notice.put("add_time", now());
        list(notices, uid).add(notice);
        increment(uid, "community");
        Map<String, Object> data = new HashMap<String, Object>();
        String[][] keys = {{"user_info", "uid", "uid"}, {"user_info", "user_name", "user_name"},
                {"question_info", "question_id", "question_id"}, {"answer_info", "answer_id", "answer_id"}, {"mood_info", "id", "mood_id"}};
        for (String[] key : keys) {
            if (fields.get(key[0]) instanceof Map) {
                data.put(key[2], ((Map<?, ?>) fields.get(key[0])).get(key[1]));
            }
        }
        push(uid, action.equals("208") ? "201" : action.equals("205") ? "204" : action, data);
    }

    /** The follower now follows the user: a new fan, counted and pushed (601). */
    public void addFan(String uid, Map<String, Object> follower) {
        List<String> mine = fans.containsKey(uid) ? fans.get(uid) : new ArrayList<String>();
        fans.put(uid, mine);
        if (!mine.contains(uid(follower))) {
            mine.add(0, uid(follower));
            increment(uid, "fans");
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("uid", uid(follower));
            data.put("user_name", follower.get("user_name"));
            push(uid, "601", data);
        }
    }

    /** The uids of the user's fans (who follow the user), newest first. */
    public List<String> fansOf(String uid) {
        return fans.containsKey(uid) ? fans.get(uid) : new ArrayList<String>();
    }

    /** The follower no longer follows the user. */
    public void removeFan(String uid, String followerUid) {
        if (fans.containsKey(uid)) {
            fans.get(uid).remove(followerUid);
        }
    }

    /** A subscription notice for the user (subscribe_list). */
    public void subscribe(String uid, String content) {
        Map<String, Object> notice = new HashMap<String, Object>();
        notice.put("notify_content", content);
        notice.put("insert_time", shownTime());
        list(subscriptions, uid).add(notice);
    }

    /** A student asks a counsellor for advice: a potential client (potential_list), counted and pushed (901). */
    public void addPotential(String counselorUid, Map<String, Object> student, String content) {
        Map<String, Object> potential = new HashMap<String, Object>();
        potential.put("notify_content", content);
        potential.put("modify_at", shownTime());
        potential.put("user_name", student.get("user_name"));
        potential.put("mobile", student.get("mobile"));
        list(potentials, counselorUid).add(potential);
        increment(counselorUid, "resources");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid(student));
        data.put("user_name", student.get("user_name"));
        push(counselorUid, "901", data);
    }

    private static String uid(Map<String, Object> user) {
        return (String) user.get("uid");
    }

    private static boolean between(Map<String, Object> m, String a, String b) {
        return (a.equals(m.get("from")) && b.equals(m.get("to"))) || (b.equals(m.get("from")) && a.equals(m.get("to")));
    }

    private static String dialogId(String a, String b) {
        return a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a;
    }

    /** A message as the viewer sees it: "recipient" when the viewer sent it, "sender" when it came to them. */
    private static Map<String, Object> talkView(Map<String, Object> m, String viewer) {
        Map<String, Object> view = new HashMap<String, Object>();
        view.put("type", viewer.equals(m.get("from")) ? "recipient" : "sender");
        view.put("message", m.get("message"));
        return view;
    }

    private static Map<String, Object> userView(Map<String, Object> user) {
        Map<String, Object> view = new HashMap<String, Object>();
        for (String key : new String[]{"uid", "user_name", "avatar_file", "user_type", "signature", "description"}) {
            if (user.get(key) != null) {
                view.put(key, user.get(key));
            }
        }
        return view;
    }

    private Map<String, Integer> counts(String uid) {
        Map<String, Integer> mine = counts.get(uid);
        if (mine == null) {
            mine = new HashMap<String, Integer>();
            for (String type : COUNT_TYPES) {
                mine.put(type, 0);
            }
            counts.put(uid, mine);
        }
        return mine;
    }

    private void increment(String uid, String type) {
        counts(uid).put(type, counts(uid).get(type) + 1);
    }

    private static List<Map<String, Object>> list(Map<String, List<Map<String, Object>>> lists, String uid) {
        List<Map<String, Object>> list = lists.get(uid);
        if (list == null) {
            list = new ArrayList<Map<String, Object>>();
            lists.put(uid, list);
        }
        return list;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
        List<Map<String, Object>> copy = new ArrayList<Map<String, Object>>(list);
        Collections.reverse(copy);
        return copy;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> list, int page, int limit) {
        int from = Math.max(0, (page - 1) * limit);
        return new ArrayList<Map<String, Object>>(list.subList(Math.min(from, list.size()), Math.min(from + limit, list.size())));
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Now as the app shows a time as it comes (modify_at, insert_time): 2016-05-04 10:20:30. */
    private static String shownTime() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static Map<String, Object> wrap(String key, Object value) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put(key, value);
        return data;
    }
}
