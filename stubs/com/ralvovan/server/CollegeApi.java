/*
 * Part of the server stand-in (see StubServer): the endpoints of school ranks and school details.
 * Schools are kept here: American colleges, American high schools, British colleges, the world
 * rankings and the major rankings. The rank lists are filtered by the request the way the app's
 * filters send it: low_FIELD / high_FIELD keep schools whose FIELD lies in the range, a parameter
 * named like a school field keeps the schools with that value (True / False against "1" / "0"),
 * search matches the Chinese or English name, ordering sorts by comma-separated fields ("-" for
 * descending), and page / limit give one page. A school's counsellors are the counsellors whose
 * admission cases (server.plans.experiences) include the school; consultations are remembered.
 */
package com.ralvovan.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollegeApi {

    private final StubServer server;
    public final List<Map<String, Object>> usaColleges = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> highSchools = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> ukColleges = new ArrayList<Map<String, Object>>();
    /** Schools of the world rankings, by id. */
    private final Map<String, Map<String, Object>> worldSchools = new LinkedHashMap<String, Map<String, Object>>();
    /** World rankings: en_name, and entries (school id, order, rating) in rank order. */
    private final List<Map<String, Object>> worldRankings = new ArrayList<Map<String, Object>>();
    /** country -> major -> schools in major-rank order. */
    private final Map<String, Map<String, List<Map<String, Object>>>> majorRanks =
            new LinkedHashMap<String, Map<String, List<Map<String, Object>>>>();
    /** Consultations asked for: uid, school_id. */
    public final List<Map<String, Object>> consultations = new ArrayList<Map<String, Object>>();

    /** The world-ranking schools of a country (e.g. 加拿大), for the school search (SearchApi). */
    public List<Map<String, Object>> worldSchoolsOf(String country) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> school : worldSchools.values()) {
            if (country.equals(school.get("country"))) {
                list.add(school);
            }
        }
        return list;
    }

    CollegeApi(StubServer server) {
        this.server = server;
        seed();

        server.route("/college/api/get_usa_undergradudates/", r -> wrap("undergradudates", list(usaColleges, r)));
        server.route("/college/api/get_usa_highschools/", r -> wrap("highschools", list(highSchools, r)));
        server.route("/college/api/get_uk_undergradudates/", r -> wrap("uk_undergradudates", list(ukColleges, r)));
        server.route("/college/api/get_undergradudate/", r -> wrap("get_undergradudate", detail(usaColleges, r)));
        server.route("/college/api/get_highschool/", r -> wrap("get_highschool", detail(highSchools, r)));
        server.route("/college/api/get_uk_undergradudate/", r -> wrap("get_uk_undergradudate", detail(ukColleges, r)));
        server.route("/college/api/get_world_orders/", r -> wrap("get_world_orders", worldOrders(r)));
        server.route("/college/api/get_generic_country_major_list/", r -> {
            Set<String> majors = new LinkedHashSet<String>();
            for (Map<String, List<Map<String, Object>>> byMajor : majorRanks.values()) {
                majors.addAll(byMajor.keySet());
            }
            Map<String, Object> lists = new HashMap<String, Object>();
            lists.put("country_list", new ArrayList<String>(majorRanks.keySet()));
            lists.put("major_list", new ArrayList<String>(majors));
            return wrap("get_generic_major_list", lists);
        });
        server.route("/college/api/get_generic_major_rank_list/", r -> {
            Map<String, List<Map<String, Object>>> byMajor = majorRanks.get(r.param("country"));
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            if (byMajor != null && byMajor.get(r.param("major")) != null) {
                for (Map<String, Object> school : byMajor.get(r.param("major"))) {
                    if (matchesSearch(school, r.param("search"))) {
                        found.add(school);
                    }
                }
            }
            return wrap("get_generic_major_rank_list", wrap("school", page(found, r)));
        });
        server.route("/case/api/get_advisorexperiences/", r ->
                wrap("get_advisorexperiences", wrap("advisor_info", page(counselorsOf(r.require("school_name")), r))));
        server.route("/account/api/consultation/", r -> {
            Map<String, Object> user = r.requireUser();
            Map<String, Object> school = find(r.require("id"));
            if (school == null) {
                throw new ApiError(200, "学校不存在");
            }
            Map<String, Object> consultation = new HashMap<String, Object>();
            consultation.put("uid", user.get("uid"));
            consultation.put("school_id", school.get("id"));
            consultations.add(consultation);
            return wrap("consultation", "ok");
        });
    }

    /** The schools that pass the request's filters, ordered, one page of them. */
    private Map<String, Object> list(List<Map<String, Object>> schools, Request r) {
        Set<String> fields = new LinkedHashSet<String>();
        for (Map<String, Object> school : schools) {
            fields.addAll(school.keySet());
        }
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> school : schools) {
            if (matchesSearch(school, r.param("search")) && matchesFilters(school, fields, r)) {
                found.add(school);
            }
        }
        sort(found, r.param("ordering"), fields);
        return wrap("results", page(found, r));
    }

    private static boolean matchesFilters(Map<String, Object> school, Set<String> fields, Request r) {
        for (Map.Entry<String, String> param : r.params.entrySet()) {
            String name = param.getKey();
            String value = param.getValue() == null ? "" : param.getValue().trim();
            if (value.length() == 0) {
                continue;
            }
            boolean low = name.startsWith("low_");
            boolean high = name.startsWith("high_");
            if ((low || high) && fields.contains(name.substring(low ? 4 : 5))) {
                Double have = number(school.get(name.substring(low ? 4 : 5)));
                Double bound = number(value);
                if (bound != null && (have == null || (low ? have < bound : have > bound))) {
                    return false;
                }
            } else if (fields.contains(name)) {
                String have = String.valueOf(school.get(name));
                if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
                    if (!have.equals("true".equalsIgnoreCase(value) ? "1" : "0")) {
                        return false;
                    }
                } else if (!value.equals(have)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean matchesSearch(Map<String, Object> school, String search) {
        String key = search.trim().toLowerCase();
        return key.length() == 0 || String.valueOf(school.get("chinese_name")).toLowerCase().contains(key)
                || String.valueOf(school.get("english_name")).toLowerCase().contains(key);
    }

    /** Sorts by each known field of the ordering in turn; schools without the field come last. */
    private static void sort(List<Map<String, Object>> schools, String ordering, Set<String> fields) {
        Comparator<Map<String, Object>> order = null;
        for (String token : ordering.split(",")) {
            token = token.trim();
            final boolean descending = token.startsWith("-");
            final String field = descending ? token.substring(1) : token;
            if (!fields.contains(field)) {
                continue;
            }
            Comparator<Map<String, Object>> byField = (a, b) -> {
                Double x = number(a.get(field));
                Double y = number(b.get(field));
                if (x == null || y == null) {
                    return x == null ? (y == null ? 0 : 1) : -1;
                }
                return descending ? y.compareTo(x) : x.compareTo(y);
            };
            order = order == null ? byField : order.thenComparing(byField);
        }
        if (order != null) {
            Collections.sort(schools, order);
        }
    }

    private static <T> List<T> page(List<T> items, Request r) {
        int limit = Math.max(1, r.intParam("limit", 10));
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * limit;
        return from >= items.size() ? new ArrayList<T>() : new ArrayList<T>(items.subList(from, Math.min(items.size(), from + limit)));
    }

    /** One school in full, with a counsellor who knows it. */
    private Map<String, Object> detail(List<Map<String, Object>> schools, Request r) throws ApiError {
        Map<String, Object> school = null;
        for (Map<String, Object> s : schools) {
            if (s.get("id").equals(r.param("id"))) {
                school = s;
            }
        }
        if (school == null) {
            throw new ApiError(200, "学校不存在");
        }
        Map<String, Object> detail = new HashMap<String, Object>(school);
        List<Map<String, Object>> counselors = counselorsOf((String) school.get("chinese_name"));
        if (!counselors.isEmpty()) {
            detail.put("advisor_info", counselors.get(0));
        }
        return detail;
    }

    /** The counsellors with an admission case at the school, as user maps. */
    private List<Map<String, Object>> counselorsOf(String schoolName) {
        Set<Object> uids = new LinkedHashSet<Object>();
        for (Map<String, Object> experience : server.plans.experiences) {
            for (Object admission : (List<?>) experience.get("admissions")) {
                if (schoolName.equals(((Map<?, ?>) admission).get("school"))) {
                    uids.add(experience.get("uid"));
                }
            }
        }
        List<Map<String, Object>> counselors = new ArrayList<Map<String, Object>>();
        for (Object uid : uids) {
            Map<String, Object> user = server.accounts.byId(String.valueOf(uid));
            if (user != null) {
                counselors.add(server.counselors.userView(user));
            }
        }
        return counselors;
    }

    private Map<String, Object> find(String id) {
        for (List<Map<String, Object>> schools : Arrays.asList(usaColleges, highSchools, ukColleges)) {
            for (Map<String, Object> school : schools) {
                if (school.get("id").equals(id)) {
                    return school;
                }
            }
        }
        return null;
    }

    /** The ranking whose en_name the request's name holds (else the first), its schools in the country, in order. */
    private Map<String, Object> worldOrders(Request r) {
        Map<String, Object> ranking = worldRankings.get(0);
        for (Map<String, Object> candidate : worldRankings) {
            if (r.param("name").contains((String) candidate.get("en_name"))) {
                ranking = candidate;
                break;
            }
        }
        String country = r.param("country");
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Object entry : (List<?>) ranking.get("entries")) {
            Map<?, ?> school = (Map<?, ?>) ((Map<?, ?>) entry).get("school");
            if ((country.length() == 0 || country.equals(school.get("country")))
                    && matchesSearch(worldSchools.get(school.get("id")), r.param("search"))) {
                found.add((Map<String, Object>) entry);
            }
        }
        if (r.param("order").equals("-order")) {
            Collections.reverse(found);
        }
        List<Object> categories = new ArrayList<Object>();
        for (Map<String, Object> each : worldRankings) {
            Set<String> countries = new LinkedHashSet<String>(Arrays.asList("全部国家"));
            for (Object entry : (List<?>) each.get("entries")) {
                countries.add((String) ((Map<?, ?>) ((Map<?, ?>) entry).get("school")).get("country"));
            }
            Map<String, Object> category = new HashMap<String, Object>();
            category.put("en_name", each.get("en_name"));
            category.put("contents", new ArrayList<String>(countries));
            categories.add(category);
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("categories", categories);
        data.put("results", page(found, r));
        return data;
    }

    private static Double number(Object value) {
        try {
            return value == null ? null : Double.valueOf(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, Object> wrap(String key, Object value) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(key, value);
        return map;
    }

    private static Map<String, Object> row(String[] keys, Object... values) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }
        return map;
    }

    private static List<Map<String, Object>> pairs(String key1, String key2, String... values) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < values.length; i += 2) {
            list.add(row(new String[] {key1, key2}, values[i], values[i + 1]));
        }
        return list;
    }

    private void seed() {
        String[] usa = {"id", "chinese_name", "english_name", "state", "city", "usnews_national_ranking", "usnews_ranking",
                "the_times_ranking", "sjtu_global", "qs_rank", "admission_rate", "SAT_accept_average", "toefl_accept_average",
                "alumni_donation", "international_fee", "is_private", "need_SAT", "is_ietls_accepted",
                "is_spring_application_accepted", "is_EA", "is_ED", "founding_year"};
        Object[][] colleges = {
            {"u1", "哈佛大学", "Harvard University", "马萨诸塞州", "剑桥", "2", "1", "6", "1", "3", "5.2", "2240", "109", "39000000000", "47074", "1", "1", "1", "0", "1", "0", "1636"},
            {"u2", "斯坦福大学", "Stanford University", "加利福尼亚州", "斯坦福", "5", "2", "3", "2", "2", "4.7", "2210", "100", "24800000000", "48987", "1", "1", "1", "0", "1", "0", "1885"},
            {"u3", "哥伦比亚大学", "Columbia University", "纽约州", "纽约", "5", "8", "14", "8", "18", "6.6", "2220", "105", "9600000000", "55056", "1", "1", "1", "0", "0", "1", "1754"},
            {"u4", "纽约大学", "New York University", "纽约州", "纽约", "32", "29", "30", "27", "43", "32", "2010", "100", "3500000000", "50464", "1", "1", "1", "1", "0", "1", "1831"},
            {"u5", "南加州大学", "University of Southern California", "加利福尼亚州", "洛杉矶", "23", "52", "70", "51", "130", "17.8", "2090", "100", "4600000000", "52217", "1", "1", "1", "1", "0", "0", "1880"},
            {"u6", "加州大学洛杉矶分校", "University of California, Los Angeles", "加利福尼亚州", "洛杉矶", "23", "10", "16", "12", "31", "18.6", "1960", "83", "2000000000", "38708", "0", "1", "1", "0", "0", "0", "1919"},
            {"u7", "普渡大学", "Purdue University", "印第安纳州", "西拉法叶", "60", "89", "113", "62", "92", "59", "1800", "80", "2400000000", "30228", "0", "0", "1", "1", "1", "0", "1869"},
        };
        int n = 0;
        for (Object[] values : colleges) {
            Map<String, Object> school = row(usa, values);
            String slug = ((String) school.get("english_name")).replaceAll("[^A-Za-z]", "").toLowerCase();
            school.put("chinese_introduction", school.get("chinese_name") + "创建于" + school.get("founding_year") + "年，位于"
                    + school.get("state") + school.get("city") + "。");
            school.put("badge", server.picture("badge/" + school.get("id") + ".png"));
            school.put("school_gallary", Arrays.asList(server.picture("gallary/" + school.get("id") + ".jpg")));
            school.put("international_student", String.valueOf(8 + n * 2));
            school.put("asian_ratio", String.valueOf(15 + n * 3));
            school.put("EA1_deadline", "11月1日");
            school.put("RD_deadline", "1月1日");
            school.put("need_toefl", "1");
            school.put("need_interview", n % 2 == 0 ? "1" : "0");
            school.put("act_accept_average", String.valueOf(33 - n));
            school.put("gpa_submit_rate", (90 - n * 5) + "%");
            school.put("sat_submit_rate", (80 - n * 5) + "%");
            school.put("act_submit_rate", (50 + n * 3) + "%");
            school.put("graduation_ratio", (97 - n * 2) + "%");
            school.put("graduate_start_salary", "$" + (70000 - n * 3000));
            school.put("graduate_middle_salary", "$" + (120000 - n * 6000));
            school.put("email", "admissions@" + slug + ".edu");
            school.put("telephone", "+1-555-010" + n);
            school.put("mailing_address", school.get("english_name") + ", " + school.get("city"));
            school.put("school_majors", pairs("major", "level", "商科", String.valueOf(30 - n), "工程", String.valueOf(25 + n),
                    "计算机", "20", "社会科学", "15", "艺术", String.valueOf(10 + n)));
            school.put("school_rating", pairs("name", "level", "学术", "A+", "校园生活", n < 3 ? "A" : "B+", "安全", "A-"));
            usaColleges.add(school);
            n++;
        }

        String[] high = {"id", "chinese_name", "english_name", "state", "region", "graduation_sat_average", "international_fee",
                "international_student_ratio", "AP_count", "accommodation_type", "need_toefl", "need_SSAT", "need_interview",
                "need_ESL", "is_spring_application_accepted", "admission_rate", "founding_year", "student_count",
                "toefl_minimum", "applications_count", "RD_deadline"};
        Object[][] schools = {
            {"h1", "菲利普斯埃克塞特学院", "Phillips Exeter Academy", "新罕布什尔州", "东北部", "2150", "52000", "9", "37", "寄宿", "1", "1", "1", "0", "0", "15", "1781", "1080", "100", "2800", "1月15日"},
            {"h2", "菲利普斯安多佛中学", "Phillips Academy Andover", "马萨诸塞州", "东北部", "2130", "52000", "10", "30", "寄宿", "1", "1", "1", "0", "0", "13", "1778", "1150", "100", "3000", "1月15日"},
            {"h3", "劳伦斯威尔中学", "The Lawrenceville School", "新泽西州", "东北部", "2080", "58000", "14", "30", "寄宿", "1", "1", "1", "0", "0", "18", "1810", "820", "95", "2100", "1月15日"},
            {"h4", "撒切尔中学", "The Thacher School", "加利福尼亚州", "西部", "2060", "57000", "12", "20", "寄宿", "1", "1", "1", "0", "0", "12", "1889", "250", "100", "700", "1月15日"},
            {"h5", "克兰布鲁克中学", "Cranbrook Schools", "密歇根州", "中西部", "1900", "50000", "22", "20", "走读", "0", "0", "1", "1", "1", "40", "1927", "780", "80", "900", "2月1日"},
            {"h6", "圣马克中学", "St. Mark's School of Texas", "德克萨斯州", "南部", "2000", "28000", "5", "25", "走读", "1", "0", "1", "0", "0", "30", "1906", "880", "90", "600", "1月30日"},
        };
        n = 0;
        for (Object[] values : schools) {
            Map<String, Object> school = row(high, values);
            school.put("chinese_introduction", school.get("chinese_name") + "是位于" + school.get("state") + "的私立高中，创建于"
                    + school.get("founding_year") + "年。");
            school.put("badge", server.picture("badge/" + school.get("id") + ".png"));
            school.put("is_private", "1");
            school.put("international_student", school.get("international_student_ratio"));
            school.put("day_student_fee", String.valueOf(40000 - n * 2000));
            school.put("school_activities", Arrays.asList("模拟联合国", "辩论社", "机器人社", "交响乐团"));
            List<Object> aps = new ArrayList<Object>();
            for (Map<String, Object> ap : pairs("ch_name", "name", "微积分", "Calculus BC", "物理", "Physics C", "化学", "Chemistry")) {
                aps.add(wrap("ap", ap));
            }
            school.put("school_aps", aps);
            List<Map<String, Object>> universities = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < 3; i++) {
                Map<String, Object> college = usaColleges.get((n + i) % usaColleges.size());
                universities.add(row(new String[] {"chinese_name", "english_name", "ranking", "student_count"},
                        college.get("chinese_name"), college.get("english_name"), college.get("usnews_national_ranking"),
                        String.valueOf(20 - i * 5 - n)));
            }
            school.put("school_university", universities);
            school.put("email", "admission@" + ((String) school.get("english_name")).replaceAll("[^A-Za-z]", "").toLowerCase() + ".org");
            school.put("telephone", "+1-555-020" + n);
            school.put("mailing_address", school.get("english_name") + ", " + school.get("state"));
            highSchools.add(school);
            n++;
        }

        String[] uk = {"id", "chinese_name", "english_name", "city", "the_times_ranking", "the_times_ranking_2014",
                "the_guardian_2014", "admission_rate", "etls_minimum", "international_fee", "founding_year"};
        Object[][] britain = {
            {"k1", "牛津大学", "University of Oxford", "牛津", "2", "2", "1", "17", "7.0", "23000", "1096"},
            {"k2", "剑桥大学", "University of Cambridge", "剑桥", "1", "1", "2", "21", "7.5", "24000", "1209"},
            {"k3", "帝国理工学院", "Imperial College London", "伦敦", "3", "4", "8", "14", "7.0", "29000", "1907"},
            {"k4", "伦敦政治经济学院", "London School of Economics", "伦敦", "4", "3", "3", "9", "7.0", "19000", "1895"},
            {"k5", "利兹大学", "University of Leeds", "利兹", "15", "12", "23", "70", "6.5", "17000", "1904"},
        };
        n = 0;
        for (Object[] values : britain) {
            Map<String, Object> school = row(uk, values);
            school.put("chinese_introduction", school.get("chinese_name") + "位于英国" + school.get("city") + "，创建于"
                    + school.get("founding_year") + "年。");
            school.put("badge", server.picture("badge/" + school.get("id") + ".png"));
            school.put("is_private", "0");
            school.put("international_student", String.valueOf(30 + n * 4));
            List<Object> majors = new ArrayList<Object>();
            for (Map<String, Object> major : pairs("parent", "name", "商科", "金融学", "商科", "会计学", "工程", "计算机科学",
                    "工程", "电子工程", "社会科学", "经济学")) {
                majors.add(wrap("major", major));
            }
            school.put("school_majors", majors.subList(0, 5 - n % 2));
            ukColleges.add(school);
            n++;
        }

        String[] world = {"id", "chinese_name", "english_name", "country"};
        Object[][] universities = {
            {"w1", "麻省理工学院", "Massachusetts Institute of Technology", "美国"}, {"w2", "斯坦福大学", "Stanford University", "美国"},
            {"w3", "哈佛大学", "Harvard University", "美国"}, {"w4", "剑桥大学", "University of Cambridge", "英国"},
            {"w5", "牛津大学", "University of Oxford", "英国"}, {"w6", "帝国理工学院", "Imperial College London", "英国"},
            {"w7", "哥伦比亚大学", "Columbia University", "美国"}, {"w8", "多伦多大学", "University of Toronto", "加拿大"},
            {"w9", "墨尔本大学", "University of Melbourne", "澳大利亚"}, {"w10", "加州大学洛杉矶分校", "University of California, Los Angeles", "美国"},
        };
        for (Object[] values : universities) {
            Map<String, Object> school = row(world, values);
            school.put("chinese_introduction", school.get("chinese_name") + "是" + school.get("country") + "的著名大学。");
            school.put("badge", server.picture("badge/" + school.get("id") + ".png"));
            worldSchools.put((String) school.get("id"), school);
        }
        ranking("QS", "w1 100", "w2 98.7", "w3 98.4", "w4 97.2", "w5 96.8", "w6 95.9", "w7 88.1", "w8 85.5", "w9 84.9", "w10 83.2");
        ranking("THE", "w5 95.2", "w2 94.7", "w4 94.2", "w1 94.1", "w3 93.6", "w6 89.1", "w7 86.5", "w10 86.1", "w8 85.3", "w9 80.2");
        ranking("ARWU", "w3 100", "w2 76.5", "w4 70.9", "w1 70.2", "w5 59.1", "w7 58.2", "w10 51.3", "w6 45.9", "w8 44.3", "w9 33.5");
        ranking("US News", "w3 100", "w1 96.9", "w2 94.3", "w5 91.4", "w4 90.1", "w7 88.2", "w10 87.9", "w8 84.3", "w6 83.5", "w9 79.0");

        String[][] countries = {
            {"美国", "m1 麻省理工学院 Massachusetts_Institute_of_Technology 7", "m2 斯坦福大学 Stanford_University 5",
                "m3 加州大学伯克利分校 University_of_California,_Berkeley 15", "m4 卡内基梅隆大学 Carnegie_Mellon_University 22",
                "m5 哥伦比亚大学 Columbia_University 7", "m6 纽约大学 New_York_University 32"},
            {"英国", "m7 剑桥大学 University_of_Cambridge 21", "m8 牛津大学 University_of_Oxford 17",
                "m9 帝国理工学院 Imperial_College_London 14", "m10 伦敦政治经济学院 London_School_of_Economics 9"},
            {"加拿大", "m11 多伦多大学 University_of_Toronto 43", "m12 麦吉尔大学 McGill_University 46",
                "m13 英属哥伦比亚大学 University_of_British_Columbia 52"},
            {"澳大利亚", "m14 墨尔本大学 University_of_Melbourne 70", "m15 悉尼大学 University_of_Sydney 30",
                "m16 澳大利亚国立大学 Australian_National_University 35"},
        };
        String[] majors = {"计算机CS", "电子工程EE", "金融", "会计", "机械工程"};
        for (String[] country : countries) {
            Map<String, List<Map<String, Object>>> byMajor = new LinkedHashMap<String, List<Map<String, Object>>>();
            int count = country.length - 1;
            for (int m = 0; m < majors.length; m++) {
                List<Map<String, Object>> ranked = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < count; i++) {
                    int index = (i + m) % count;
                    String[] s = country[1 + index].split(" ");
                    ranked.add(row(new String[] {"id", "chinese_name", "english_name", "badge", "major_rank", "school_rank", "admission_rate"},
                            s[0], s[1], s[2].replace('_', ' '), server.picture("badge/" + s[0] + ".png"),
                            String.valueOf(i + 1), String.valueOf(index + 1), s[3]));
                }
                byMajor.put(majors[m], ranked);
            }
            majorRanks.put(country[0], byMajor);
        }
    }

    /** A world ranking: entries given as "schoolId rating" in rank order. */
    private void ranking(String enName, String... entries) {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < entries.length; i++) {
            String[] parts = entries[i].split(" ");
            Map<String, Object> school = worldSchools.get(parts[0]);
            list.add(row(new String[] {"id", "order", "rating", "school"}, parts[0], String.valueOf(i + 1), parts[1], school));
        }
        Map<String, Object> ranking = new HashMap<String, Object>();
        ranking.put("en_name", enName);
        ranking.put("entries", list);
        worldRankings.add(ranking);
    }
}
