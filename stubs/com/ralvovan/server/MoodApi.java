/*
 * Part of the server stand-in (see StubServer): the endpoints of moods, their comments and likes
 * (one per user). A comment on someone else's mood, or a reply, becomes a community notice of
 * MessageApi (211 mood comment, 212 reply) for the one it concerns. A published mood is pushed
 * (213, the mood tab's new-mood indicator) to every other account.
 */
package com.ralvovan.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MoodApi {

    /** A mood as stored: its author, text, time, comments and the uids that like it. */
    static class Mood {
        String id;
        Map<String, Object> author;
        String content;
        String addTime;
        final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
        final Set<Object> likers = new HashSet<Object>();
    }

    private final StubServer server;
    private final List<Mood> moods = new ArrayList<Mood>();

    MoodApi(StubServer server) {
        this.server = server;
        Map<String, Object> author = server.accounts.create("13900000501", "123456", "小鹿", Accounts.STUDENT);
        author.put("signature", "梦想去英国读硕士");
        add(author, "今天终于考完雅思了，7.5分！");
        add(author, "准备文书中，求推荐靠谱的顾问");

        server.route("/question/api/get_mood_list/", r -> {
            Map<String, Object> viewer = r.user();
            List<Object> list = new ArrayList<Object>();
            for (Mood mood : page(filter(r.param("uid")), r)) {
                list.add(reply(mood, viewer, 3));
            }
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("get_mood_list", list);
            return data;
        });
        server.route("/question/api/add_mood/", r -> {
            Map<String, Object> user = r.requireUser();
            Mood mood = add(user, r.require("content"));
            for (Map<String, Object> other : server.accounts.all()) {
                if (other != user) {
                    server.messages.push((String) other.get("uid"), "213", Collections.<String, Object>singletonMap("mood_id", mood.id));
                }
            }
            Map<String, Object> result = new HashMap<String, Object>();
            result.put("mood_id", mood.id);
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("add_mood", result);
            return data;
        });
        server.route("/question/api/get_mood_comment_list/", r -> {
            Mood mood = find(r.require("mood_id"));
            List<Object> comments = new ArrayList<Object>(page(mood.comments, r));
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("mood_info", reply(mood, r.user(), 0));
            data.put("get_mood_comment", comments);
            return data;
        });
        server.route("/question/api/mood_vote/", r -> {
            Map<String, Object> user = r.requireUser();
            Mood mood = find(r.require("mood_id"));
            Map<String, Object> result = new HashMap<String, Object>();
            if (mood.likers.remove(user.get("uid"))) {
                result.put("type", "remove");
            } else {
                mood.likers.add(user.get("uid"));
                result.put("type", "add");
            }
            result.put("agree_count", String.valueOf(mood.likers.size()));
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("mood_vote", result);
            return data;
        });
        server.route("/question/api/add_mood_comment/", r -> {
            Map<String, Object> user = r.requireUser();
            Mood mood = find(r.require("mood_id"));
            boolean isReply = "2".equals(r.param("comment_pattern"));
            Map<String, Object> recipient = isReply ? server.accounts.byId(r.require("recipient_id")) : mood.author;
            if (recipient == null) {
                throw new ApiError(200, "回复的用户不存在");
            }
            Map<String, Object> comment = new HashMap<String, Object>();
            comment.put("critic_id", user.get("uid"));
            comment.put("critic_name", user.get("user_name"));
            comment.put("signature", text(user.get("signature")));
            comment.put("avatar_file", text(user.get("avatar_file")));
            comment.put("recipient_id", recipient.get("uid"));
            comment.put("recipient_name", recipient.get("user_name"));
            comment.put("content", r.require("content"));
            comment.put("comment_pattern", isReply ? "2" : "1");
            mood.comments.add(comment);
            if (!recipient.get("uid").equals(user.get("uid"))) {
                Map<String, Object> fields = new HashMap<String, Object>();
                fields.put("user_info", QuestionApi.userView(user));
                fields.put("mood_info", reply(mood, recipient, 0));
                server.messages.addNotice((String) recipient.get("uid"), isReply ? "212" : "211", fields);
            }
            return new HashMap<String, Object>();
        });
    }

    /** Publishes a mood; the newest heads the list. */
    public Mood add(Map<String, Object> author, String content) {
        Mood mood = new Mood();
        mood.id = String.valueOf(moods.size() + 1);
        mood.author = author;
        mood.content = content;
        mood.addTime = now();
        moods.add(0, mood);
        return mood;
    }

    private Mood find(String id) throws ApiError {
        for (Mood mood : moods) {
            if (mood.id.equals(id)) {
                return mood;
            }
        }
        throw new ApiError(200, "说说不存在");
    }

    private List<Mood> filter(String uid) {
        if (uid.length() == 0) {
            return moods;
        }
        List<Mood> list = new ArrayList<Mood>();
        for (Mood mood : moods) {
            if (uid.equals(mood.author.get("uid"))) {
                list.add(mood);
            }
        }
        return list;
    }

    /** The mood as the app reads it, as seen by viewer, with at most maxComments comments (0: none). */
    private Map<String, Object> reply(Mood mood, Map<String, Object> viewer, int maxComments) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", mood.id);
        map.put("content", mood.content);
        map.put("add_time", mood.addTime);
        map.put("agree_count", String.valueOf(mood.likers.size()));
        map.put("mood_agree_statu", viewer != null && mood.likers.contains(viewer.get("uid")) ? "1" : "0");
        map.put("reply_count", String.valueOf(mood.comments.size()));
        map.put("uid", mood.author.get("uid"));
        map.put("user_name", mood.author.get("user_name"));
        map.put("signature", text(mood.author.get("signature")));
        map.put("avatar_file", text(mood.author.get("avatar_file")));
        map.put("user_type", mood.author.get("user_type"));
        map.put("comment_list", new ArrayList<Object>(mood.comments.subList(0, Math.min(maxComments, mood.comments.size()))));
        return map;
    }

    private static <T> List<T> page(List<T> all, Request r) {
        int limit = Math.max(1, r.intParam("limit", 10));
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * limit;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + limit));
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
