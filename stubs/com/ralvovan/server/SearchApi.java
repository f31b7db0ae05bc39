/*
 * Part of the server stand-in (see StubServer): the endpoints of search. The keyword is matched
 * (case-insensitively, as a part of the text) against the stand-in's stored data: questions and
 * topics (QuestionApi), users (Accounts), counsellors (CounselorApi) and schools.
 */
package com.ralvovan.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchApi {

    private final StubServer server;

    SearchApi(StubServer server) {
        this.server = server;

        server.route("/search/api/search/", r -> {
            String q = r.param("q");
            String type = r.param("type");
            Map<String, Object> viewer = r.user();
            List<Object> data = new ArrayList<Object>();
            if (type.length() == 0 || type.equals("questions")) {
                List<Object> questions = new ArrayList<Object>();
                for (Map<String, Object> row : server.questions.questionRows(null, null, null, viewer)) {
                    if (matches(row.get("question_content"), q) || matches(row.get("question_detail"), q)) {
                        questions.add(pairs("type", "questions", "name", row.get("question_content"),
                                "search_id", row.get("question_id"), "detail", pairs("answer_count", row.get("answer_count"),
                                        "focus_count", row.get("focus_count"))));
                    }
                }
                data.addAll(page(questions, r));
            }
            if (type.length() == 0 || type.equals("topics")) {
                List<Object> topics = new ArrayList<Object>();
                for (Map<String, Object> topic : server.questions.topics(null)) {
                    if (matches(topic.get("topic_title"), q)) {
                        topics.add(pairs("type", "topics", "name", topic.get("topic_title"), "detail", pairs(
                                "topic_id", topic.get("topic_id"), "topic_pic", topic.get("topic_pic"),
                                "discuss_count", topic.get("discuss_count"), "focus_count", topic.get("focus_count"))));
                    }
                }
                data.addAll(page(topics, r));
            }
            if (type.length() == 0 || type.equals("users")) {
                List<Object> users = new ArrayList<Object>();
                for (Map<String, Object> user : server.accounts.all()) {
                    if (matches(user.get("user_name"), q)) {
                        users.add(userItem(user, viewer));
                    }
                }
                data.addAll(page(users, r));
            }
            return pairs("search_result", pairs("data", data));
        });
        server.route("/search/api/search_advisor/", r -> {
            String q = r.param("q");
            List<Object> found = new ArrayList<Object>();
            for (Map<String, Object> user : server.counselors.counselors()) {
                if (matches(user.get("user_name"), q)) {
                    // the chooser's rows show the agree votes and visits, as the search's users have them
                    Map<String, Object> item = server.counselors.userView(user);
                    Map<String, Object> info = server.accounts.profile(user, null);
                    item.put("agree_count", info.get("agree_count"));
                    item.put("views_count", info.get("views_count"));
                    found.add(item);
                }
            }
            return pairs("search_advisor", page(found, r));
        });
        server.route("/case/api/get_m_college/", r -> pairs("get_m_college", page(schools(r.param("country"), r.param("search")), r)));
    }

    /** The schools of the country the school search sends ("美国", or UK, CA, AUS), ranked. */
    private List<Object> schools(String country, String search) {
        List<Map<String, Object>> schools;
        String rankKey = null;
        if (country.length() == 0 || country.equals("美国")) {
            schools = server.colleges.usaColleges;
            rankKey = "usnews_ranking";
        } else if (country.equals("UK")) {
            schools = server.colleges.ukColleges;
            rankKey = "the_times_ranking";
        } else {
            schools = server.colleges.worldSchoolsOf(country.equals("CA") ? "加拿大" : country.equals("AUS") ? "澳大利亚" : country);
        }
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> school : schools) {
            if (matches(school.get("chinese_name"), search) || matches(school.get("english_name"), search)) {
                found.add(pairs("id", school.get("id"), "chinese_name", school.get("chinese_name"),
                        "english_name", school.get("english_name"), "desc", school.get("chinese_introduction"),
                        "logo", school.get("badge"), "enroll_rate", fraction(school.get("admission_rate")),
                        "ranking", rankKey == null ? String.valueOf(found.size() + 1) : school.get(rankKey),
                        "fenxiang", "http://m.app.example/school/" + school.get("id") + ".html"));
            }
        }
        found.sort((a, b) -> Integer.parseInt(String.valueOf(a.get("ranking"))) - Integer.parseInt(String.valueOf(b.get("ranking"))));
        return new ArrayList<Object>(found);
    }

    /** The admission rate as the school list reads it: a fraction of 1 (the data holds percents, "5.2"). */
    private static String fraction(Object percent) {
        return percent == null ? "" : String.valueOf(Double.parseDouble(String.valueOf(percent)) / 100);
    }

    /** A user found, with the counts and the viewer's follow_status of the user's profile (Accounts). */
    private Map<String, Object> userItem(Map<String, Object> user, Map<String, Object> viewer) {
        Map<String, Object> info = server.accounts.profile(user, viewer);
        return pairs("type", "users", "uid", info.get("uid"), "name", info.get("user_name"), "follow_status", info.get("follow_status"),
                "detail", pairs("avatar_file", info.get("avatar_file"), "user_type", info.get("user_type"),
                        "fans_count", info.get("fans_count"), "views_count", info.get("views_count"),
                        "agree_count", info.get("agree_count"), "answer_count", info.get("answer_count")));
    }

    /** Whether the text holds the keyword (an empty keyword matches everything). */
    static boolean matches(Object text, String keyword) {
        return text != null && String.valueOf(text).toLowerCase().contains(keyword.trim().toLowerCase());
    }

    private static List<Object> page(List<Object> list, Request r) {
        int limit = Math.max(1, r.intParam("limit", 10));
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * limit;
        return from >= list.size() ? new ArrayList<Object>() : new ArrayList<Object>(list.subList(from, Math.min(list.size(), from + limit)));
    }

    private static Map<String, Object> pairs(Object... pairs) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
