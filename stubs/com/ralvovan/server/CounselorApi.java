/*
 * Part of the server stand-in (see StubServer): the endpoints of counsellors and bookings.
 * Every account of type Accounts.COUNSELOR is a counsellor; its profile (countries it is strong
 * in, city, helped students, service years, introduction, services, praise) is kept here, a
 * plain default for counsellors that other areas create. The list is filtered by country, city
 * and name and sorted by helped students or service years; a booking is stored and becomes the
 * student's subscription notice and the counsellor's potential client (MessageApi).
 */
package com.ralvovan.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CounselorApi {

    private final StubServer server;
    /** Counsellor profiles by uid. */
    private final Map<String, Map<String, Object>> profiles = new HashMap<String, Map<String, Object>>();
    /** Bookings in the order made: advisor_uid, uid, user_phone, add_time. */
    public final List<Map<String, Object>> bookings = new ArrayList<Map<String, Object>>();

    CounselorApi(StubServer server) {
        this.server = server;
        seed();

        server.route("/consultant/api/advisor_list/", r -> {
            String country = r.param("country");
            String city = r.param("city");
            String name = r.param("user_name");
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            Set<String> countries = new LinkedHashSet<String>();
            Set<String> cities = new LinkedHashSet<String>();
            for (Map<String, Object> user : counselors()) {
                Map<String, Object> profile = profile(user);
                countries.addAll(countries(profile));
                if (((String) profile.get("address_city")).length() > 0) {
                    cities.add((String) profile.get("address_city"));
                }
                if (country.length() > 0 && !country.startsWith("全部") && !countries(profile).contains(country)
                        || city.length() > 0 && !city.startsWith("全部") && !city.equals(profile.get("address_city"))
                        && !city.equals(profile.get("address_province"))
                        || !String.valueOf(user.get("user_name")).contains(name)) {
                    continue;
                }
                found.add(user);
            }
            final String sort = r.param("sort");
            if (sort.equals("offer_count") || sort.equals("service_years")) {
                Collections.sort(found, (a, b) -> Integer.parseInt((String) profile(b).get(sort))
                        - Integer.parseInt((String) profile(a).get(sort)));
            }
            List<Object> items = new ArrayList<Object>();
            for (Map<String, Object> user : page(found, r)) {
                items.add(listItem(user));
            }
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("advisor_list", pairs("advisor_info_list", items));
            data.put("country_options", new ArrayList<String>(countries));
            data.put("city_options", new ArrayList<String>(cities));
            return data;
        });
        server.route("/consultant/api/advisor/", r -> {
            Map<String, Object> user = counselor(r.require("uid"));
            Map<String, Object> profile = profile(user);
            Map<String, Object> viewer = r.user();
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("user", pairs("avatar_file", user.get("avatar_file"), "sex", profile.get("sex")));
            Map<String, Object> info = pairs("advisor_type", profile.get("advisor_type"),
                    "address_province", profile.get("address_province"),
                    "offer_count", profile.get("offer_count"), "main_quali_url", profile.get("main_quali_url"),
                    "strength_program", profile.get("strength_program"));
            if (profile.get("praise") != null) {
                info.put("advisoraaaaapraise", profile.get("praise"));
            }
            data.put("advisor_info", info);
            data.put("advisor_brand", pairs("personal_description", profile.get("personal_description")));
            data.put("advisor_tags", profile.get("tags"));
            data.put("advisor_experience", pairs("advisor_service_experience_list", experiences(user)));
            data.put("user_actions_answers", answers(user, viewer));
            data.put("user_follow_check", server.accounts.isFollowing(viewer, (String) user.get("uid")) ? "1" : "0");
            return data;
        });
        server.route("/consultant/api/advisor_tags/", r -> {
            Map<String, Object> profile = profile(counselor(r.require("uid")));
            return pairs("advisor_tags", page(list(profile.get("tags")), r));
        });
        server.route("/consultant/api/reputation_topics/", r -> {
            return pairs("reputation_topics", page(topics(counselor(r.require("uid"))), r));
        });
        server.route("/account/api/subscribe_customer_insert/", r -> {
            Map<String, Object> user = r.requireUser();
            Map<String, Object> advisor = counselor(r.require("advisor_uid"));
            if (Accounts.COUNSELOR.equals(user.get("user_type"))) {
                throw new ApiError(200, "您是顾问，无法预约");
            }
            String phone = (String) user.get("mobile");
            if (phone == null || phone.length() == 0) {
                phone = r.require("user_phone");
                server.accounts.bindPhone(user, phone, r.require("code"));
            }
            Map<String, Object> booking = pairs("advisor_uid", advisor.get("uid"), "uid", user.get("uid"),
                    "user_phone", phone, "add_time", String.valueOf(System.currentTimeMillis() / 1000));
            bookings.add(booking);
            server.messages.subscribe((String) user.get("uid"), "您已预约顾问" + advisor.get("user_name") + "，顾问将尽快与您联系");
            server.messages.addPotential((String) advisor.get("uid"), user, user.get("user_name") + "预约了您的咨询服务");
            return pairs("subscribe_customer_insert", booking);
        });
    }

    /** The counsellors: every account of type Accounts.COUNSELOR, in the order created. */
    public List<Map<String, Object>> counselors() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> user : server.accounts.all()) {
            if (Accounts.COUNSELOR.equals(user.get("user_type"))) {
                list.add(user);
            }
        }
        return list;
    }

    /** A counsellor's profile; a counsellor created elsewhere gets a plain one. */
    public Map<String, Object> profile(Map<String, Object> user) {
        Map<String, Object> profile = profiles.get(user.get("uid"));
        if (profile == null) {
            profile = newProfile(text(user.get("address_province"), ""), text(user.get("address_city"), ""),
                    text(user.get("offer_count"), "0"), text(user.get("service_years"), "1"), new String[0],
                    text(user.get("description"), ""));
            profiles.put((String) user.get("uid"), profile);
        }
        return profile;
    }

    /** A counsellor as user maps read it (UserInfoParser's keys), with its counts. */
    public Map<String, Object> userView(Map<String, Object> user) {
        Map<String, Object> profile = profile(user);
        return pairs("uid", user.get("uid"), "user_name", user.get("user_name"), "avatar_file", user.get("avatar_file"),
                "user_type", user.get("user_type"), "address", profile.get("address_province"),
                "service_years", profile.get("service_years"), "offer_count", profile.get("offer_count"),
                "main_quali_url", profile.get("main_quali_url"), "description", profile.get("personal_description"));
    }

    private Map<String, Object> counselor(String uid) throws ApiError {
        Map<String, Object> user = server.accounts.byId(uid);
        if (user == null || !Accounts.COUNSELOR.equals(user.get("user_type"))) {
            throw new ApiError(200, "顾问不存在");
        }
        return user;
    }

    private Map<String, Object> listItem(Map<String, Object> user) {
        Map<String, Object> profile = profile(user);
        Map<String, Object> info = pairs("uid", user.get("uid"), "offer_count", profile.get("offer_count"),
                "avatar_file", user.get("avatar_file"), "main_quali_url", profile.get("main_quali_url"));
        for (String key : new String[] {"address_province", "address_city"}) {
            if (((String) profile.get(key)).length() > 0) {
                info.put(key, profile.get(key));
            }
        }
        return pairs("user_info", pairs("uid", user.get("uid"), "user_name", user.get("user_name"),
                        "avatar_file", user.get("avatar_file"), "user_type", user.get("user_type")),
                "advisor_info", info, "service_years", profile.get("service_years"));
    }

    /** The results of the counsellor's cases (CaseApi), newest first. */
    private List<Object> experiences(Map<String, Object> user) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> c : server.cases.cases) {
            if (user.get("uid").equals(map(c.get("advisor")).get("uid"))) {
                list.add(pairs("customer_service_result", map(c.get("admission")).get("title")));
            }
        }
        return list;
    }

    /** The counsellor's answers (QuestionApi), each {question_info, answer_info} with the answerer as USER_INFO. */
    private List<Object> answers(Map<String, Object> user, Map<String, Object> viewer) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> item : server.questions.answersBy((String) user.get("uid"), viewer)) {
            Map<String, Object> answer = new HashMap<String, Object>(map(item.get("answer_info")));
            answer.put("USER_INFO", answer.get("user_info"));
            list.add(pairs("question_info", item.get("question_info"), "answer_info", answer));
        }
        return list;
    }

    /** The topics of the questions the counsellor answered (QuestionApi), each once. */
    private List<Object> topics(Map<String, Object> user) {
        Set<Object> questionIds = new HashSet<Object>();
        for (Map<String, Object> item : server.questions.answersBy((String) user.get("uid"), null)) {
            questionIds.add(map(item.get("question_info")).get("question_id"));
        }
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> topic : server.questions.topics(null)) {
            for (Map<String, Object> row : server.questions.questionRows((String) topic.get("topic_id"), null, null, null)) {
                if (questionIds.contains(row.get("question_id")) && !list.contains(topic)) {
                    list.add(topic);
                }
            }
        }
        return list;
    }

    private static String text(Object value, String fallback) {
        return value == null ? fallback : String.valueOf(value);
    }

    private static List<String> countries(Map<String, Object> profile) {
        List<String> list = new ArrayList<String>();
        for (String program : ((String) profile.get("strength_program")).split(";")) {
            if (program.contains(":")) {
                list.add(program.substring(0, program.indexOf(':')));
            }
        }
        return list;
    }

    private static <T> List<T> page(List<T> list, Request r) {
        int limit = Math.max(1, r.intParam("limit", 10));
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * limit;
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<T>(list.subList(from, Math.min(list.size(), from + limit)));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<Object>();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new HashMap<String, Object>();
    }

    private static Map<String, Object> pairs(Object... pairs) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** strength: "美国:30" country and the students helped there. */
    private static Map<String, Object> newProfile(String province, String city, String offers, String years,
            String[] strength, String description) {
        StringBuilder program = new StringBuilder();
        for (String s : strength) {
            program.append(program.length() > 0 ? ";" : "").append(s);
        }
        return pairs("address_province", province, "address_city", city, "offer_count", offers,
                "service_years", years, "strength_program", program.toString(), "advisor_type", "留学顾问",
                "main_quali_url", "", "personal_description", description,
                "sex", "", "tags", new ArrayList<Object>());
    }

    private void seed() {
        addCounselor("advisor.sun@app.example", "孙老师", "1", "北京", "北京", "120", "8",
                new String[] {"美国:90", "英国:30"}, "专注美国名校研究生申请，八年留学规划经验。",
                new String[][] {{"美国研究生申请", "8", "90"}, {"英国研究生申请", "5", "30"}}, "孙老师很专业，帮我拿到了哥大的录取！");
        addCounselor("advisor.li@app.example", "李老师", "2", "上海", "上海", "80", "5",
                new String[] {"英国:50", "澳大利亚:30"}, "英澳留学申请专家，擅长商科与传媒专业。",
                new String[][] {{"英国本科申请", "5", "50"}, {"澳洲研究生申请", "3", "30"}}, null);
        addCounselor("advisor.zhang@app.example", "张老师", "1", "广东", "广州", "45", "3",
                new String[] {"加拿大:25", "美国:20"}, "加拿大留学与移民规划。",
                new String[][] {{"加拿大本科申请", "3", "25"}}, null);
        addCounselor("advisor.liu@app.example", "刘老师", "2", "北京", "北京", "60", "6",
                new String[] {"澳大利亚:60"}, "澳洲八大申请，工科背景。",
                new String[][] {{"澳洲八大申请", "6", "60"}}, null);
    }

    private void addCounselor(String account, String name, String sex, String province, String city, String offers,
            String years, String[] strength, String description, String[][] services, String praise) {
        Map<String, Object> user = server.accounts.create(account, "123456", name, Accounts.COUNSELOR);
        user.put("avatar_file", server.picture("avatar/" + account.hashCode() + ".jpg"));
        user.put("description", description);
        Map<String, Object> profile = newProfile(province, city, offers, years, strength, description);
        profile.put("sex", sex);
        profile.put("main_quali_url", server.picture("quali/" + account.hashCode() + ".jpg"));
        for (String[] service : services) {
            list(profile.get("tags")).add(pairs("service_tag", service[0], "service_years", service[1], "student_sum", service[2]));
        }
        if (praise != null) {
            profile.put("praise", pairs("praise_desc", praise, "praise_captures",
                    Arrays.asList(pairs("image_absolute_url", server.picture("praise/" + account.hashCode() + ".jpg")))));
        }
        profiles.put((String) user.get("uid"), profile);
    }
}
