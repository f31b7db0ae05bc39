/*
 * Part of the server stand-in (see StubServer): the endpoints of the planning tools: choose-school
 * (admission cases of the counsellors matched to the student's scores, and one case in full), the
 * GPA rank, the abroad plan, the study-abroad and visa applications, the application articles and
 * the promotion activities, the home page's case list, and the web pages of the articles, activities
 * and cases (under /page/). The cases live here; CaseApi's screens may read them through
 * server.plans.experiences. A phone sent with a plan is bound with its SMS code (Accounts.bindPhone).
 */
package com.ralvovan.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlanApi {

    /** Admission cases ("advisor experiences"), each with its counsellor's uid. */
    public final List<Map<String, Object>> experiences = new ArrayList<Map<String, Object>>();
    /** Abroad plans (potential_info_insert) and applications (study_oversea). */
    public final List<Map<String, Object>> plans = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> applications = new ArrayList<Map<String, Object>>();
    /** GPAs (4-point) submitted to the GPA counter, seeded with a spread of earlier students. */
    private final List<Double> gpas = new ArrayList<Double>(Arrays.asList(
            2.1, 2.5, 2.7, 2.8, 2.9, 3.0, 3.1, 3.2, 3.3, 3.3, 3.4, 3.5, 3.6, 3.7, 3.8, 3.9));
    private final List<Map<String, Object>> articles = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> activities = new ArrayList<Map<String, Object>>();
    /** Where the stand-in serves the pages of the articles, activities and cases (see pages below). */
    private final String site;

    /** How far an exam score may lie from the student's for a case to count as similar. */
    private static final Map<String, Double> EXAM_WINDOW = new HashMap<String, Double>();

    static {
        EXAM_WINDOW.put("toefl", 10.0);
        EXAM_WINDOW.put("ielts", 1.0);
        EXAM_WINDOW.put("gre", 15.0);
    }

    PlanApi(StubServer server) {
        site = server.getUrl() + "/page/";
        seed(server);

        server.route("/case/api/get_case_list/", r -> {
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : experiences) {
                if (matches(c, r)) {
                    found.add(caseView(server, c));
                }
            }
            Map<String, Object> list = new HashMap<String, Object>();
            list.put("count", String.valueOf(found.size()));
            list.put("results", page(found, r.intParam("page", 1), r.intParam("limit", 15)));
            return wrap("get_case_list", list);
        });
        server.route("/case/api/get_indexexperiences_list/", r -> {
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            List<Object> countries = new ArrayList<Object>();
            List<Object> programs = new ArrayList<Object>();
            List<Object> majors = new ArrayList<Object>();
            for (Map<String, Object> c : experiences) {
                addNew(countries, c.get("customer_application_city"));
                addNew(programs, c.get("customer_program"));
                addNew(majors, c.get("customer_current_major_type"));
                if (chosen(r, "location", c.get("customer_application_city")) && chosen(r, "customer_program", c.get("customer_program"))
                        && chosen(r, "customer_current_major_type", c.get("customer_current_major_type"))) {
                    Map<String, Object> item = new HashMap<String, Object>();
                    for (String key : new String[] {"id", "customer_name", "customer_application_city", "customer_program",
                            "admissions", "customer_current_school", "customer_GPA", "exams", "share_url"}) {
                        item.put(key, c.get(key));
                    }
                    found.add(item);
                }
            }
            Map<String, Object> data = map("experiences", page(found, r.intParam("page", 1), r.intParam("limit", 10)),
                    "locatation_list", countries, "program_list", programs, "major_list", majors);
            return wrap("get_indexexperiences_list", map("businessData", data));
        });
        server.route("/case/api/get_advisorexperience/", r -> {
            String id = r.require("id");
            for (Map<String, Object> c : experiences) {
                if (id.equals(c.get("id"))) {
                    return wrap("get_advisorexperience", caseView(server, c));
                }
            }
            throw new ApiError(200, "案例不存在");
        });
        server.route("/case/api/get_gpa_counter/", r -> {
            double gpa = number(r.require("gpa"));
            int lower = 0;
            for (double g : gpas) {
                if (g < gpa) {
                    lower++;
                }
            }
            String rank = String.valueOf(Math.round(100.0 * lower / gpas.size()));
            gpas.add(gpa);
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("businessData", rank);
            return wrap("get_gpa_counter", data);
        });
        server.route("/account/api/potential_info_insert/", r -> {
            Map<String, Object> user = r.requireUser();
            Map<String, Object> plan = record(user, r, "planning_year", "current_grade", "sex", "current_school", "country", "gpa");
            plans.add(plan);
            return wrap("potential_info_insert", "ok");
        });
        server.route("/account/api/study_oversea/", r -> {
            Map<String, Object> user = r.requireUser();
            Map<String, Object> application = record(user, r, "country", "current_grade", "apply_education",
                    "planning_year", "qudao_details");
            applications.add(application);
            return wrap("study_oversea", "ok");
        });
        server.route("/account/api/get_study_oversea_list/", r -> {
            Map<String, Object> user = r.requireUser();
            List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> a : applications) {
                if (a.get("uid").equals(user.get("uid")) && (r.param("qudao_details").length() == 0
                        || r.param("qudao_details").equals(a.get("qudao_details")))) {
                    mine.add(a);
                }
            }
            return wrap("get_study_oversea_list", mine);
        });
        server.route("/question/api/get_article_pages/", r -> {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("article", page(articles, r.intParam("page", 1), 10));
            return wrap("get_article_pages", data);
        });
        server.route("/home/api/get_activity/", r -> {
            String today = LocalDate.now().toString();
            List<Map<String, Object>> current = new ArrayList<Map<String, Object>>();
            List<Map<String, Object>> past = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> a : activities) {
                (today.compareTo((String) a.get("end_date")) <= 0 ? current : past).add(a);
            }
            int page = r.intParam("page", 1);
            int limit = r.intParam("limit", 10);
            Map<String, Object> lists = new HashMap<String, Object>();
            lists.put("new", page(current, page, limit));
            lists.put("old", page(past, page, limit));
            return wrap("activity", lists);
        });
        server.pages("/page/", path -> {
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>(articles);
            items.addAll(activities);
            items.addAll(experiences);
            for (Map<String, Object> item : items) {
                if (item.containsValue(server.getUrl() + path)) {
                    Object title = item.containsKey("title") ? item.get("title") : item.get("customer_name") + "的录取案例";
                    return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                            + (item.containsKey("remark") ? item.get("remark") : "") + "</p></body></html>";
                }
            }
            return null;
        });
    }

    /** Whether the item's value is the one the request chose (or nothing was chosen). */
    private static boolean chosen(Request r, String param, Object value) {
        return r.param(param).length() == 0 || r.param(param).equals(value);
    }

    private static void addNew(List<Object> list, Object value) {
        if (!list.contains(value) && !"".equals(value)) {
            list.add(value);
        }
    }

    /** Whether a case is like the student's: same country and programme, GPA in the sent range, the other choices when given. */
    private static boolean matches(Map<String, Object> c, Request r) throws ApiError {
        if (!r.param("customer_application_city").equals(c.get("customer_application_city"))
                || !r.param("customer_program").equals(c.get("customer_program"))) {
            return false;
        }
        double gpa = number((String) c.get("customer_GPA"));
        if (r.param("low_customer_GPA").length() > 0 && gpa < number(r.param("low_customer_GPA"))
                || r.param("high_customer_GPA").length() > 0 && gpa > number(r.param("high_customer_GPA"))) {
            return false;
        }
        if (r.param("school_level").length() > 0 && !r.param("school_level").equals(c.get("customer_current_school_level"))
                || r.param("customer_current_major_type").length() > 0
                && !r.param("customer_current_major_type").equals(c.get("customer_current_major_type"))) {
            return false;
        }
        Matcher exam = Pattern.compile("\\{[^}]*\\}").matcher(r.param("exams"));
        while (exam.find()) {
            String name = field(exam.group(), "name");
            Double window = EXAM_WINDOW.get(name);
            String caseScore = examScore(c, name);
            if (window == null) {
                continue;
            }
            if (caseScore == null || Math.abs(number(caseScore) - number(field(exam.group(), "score"))) > window) {
                return false;
            }
        }
        return true;
    }

    private static String field(String object, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(object);
        return m.find() ? m.group(1).trim() : "";
    }

    @SuppressWarnings("unchecked")
    private static String examScore(Map<String, Object> c, String name) {
        for (Map<String, Object> exam : (List<Map<String, Object>>) c.get("exams")) {
            if (name.equals(exam.get("name"))) {
                return (String) exam.get("score");
            }
        }
        return null;
    }

    private static double number(String text) throws ApiError {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new ApiError(201, "数值有误: " + text);
        }
    }

    /** A case as the app reads it: the stored fields, its counsellor's uid and advisor_info. */
    private static Map<String, Object> caseView(StubServer server, Map<String, Object> c) {
        Map<String, Object> view = new HashMap<String, Object>(c);
        Map<String, Object> advisor = server.accounts.byId((String) c.get("uid"));
        view.put("advisor_info", advisor == null ? new HashMap<String, Object>() : advisor);
        return view;
    }

    private static Map<String, Object> record(Map<String, Object> user, Request r, String... keys) throws ApiError {
        Map<String, Object> record = new HashMap<String, Object>();
        for (String key : keys) {
            record.put(key, r.param(key));
        }
        if (r.param("user_phone").length() > 0) {
            r.server.accounts.bindPhone(user, r.param("user_phone"), r.require("code"));
        }
        if (user.get("mobile") == null) {
            throw new ApiError(200, "请先绑定手机号");
        }
        record.put("uid", user.get("uid"));
        record.put("mobile", user.get("mobile"));
        return record;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, int page, int limit) {
        int from = Math.max(0, (page - 1) * limit);
        return new ArrayList<Map<String, Object>>(all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size())));
    }

    private static Map<String, Object> wrap(String key, Object value) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put(key, value);
        return data;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private void seed(StubServer server) {
        Map<String, Object> wang = advisor(server, "plan.wang@app.example", "王", "老师", "北京", "北京", "海淀区", "8", "120");
        Map<String, Object> li = advisor(server, "plan.li@app.example", "李", "老师", "上海", "上海", "徐汇区", "5", "64");
        addCase(wang, "张同学", "美国", "硕士", "3.5", "211", "商科", "武汉大学", "会计学",
                Arrays.asList(exam("toefl", "102"), exam("gre", "322")),
                Arrays.asList(admission("哥伦比亚大学", "会计学", "硕士", "商科", ""), admission("纽约大学", "会计学", "硕士", "商科", "5000美元")),
                "GPA 与托福都不算突出，文书突出了实习经历。");
        addCase(wang, "刘同学", "美国", "硕士", "3.3", "一本", "工科", "南京工业大学", "计算机科学",
                Arrays.asList(exam("toefl", "95"), exam("gre", "315")),
                Arrays.asList(admission("南加州大学", "计算机科学", "硕士", "工科", "")),
                "有两段科研经历，推荐信有力。");
        addCase(li, "陈同学", "英国", "硕士", "3.6", "985", "商科", "复旦大学", "金融学",
                Arrays.asList(exam("ielts", "7.0")),
                Arrays.asList(admission("伦敦政治经济学院", "金融学", "硕士", "商科", ""), admission("帝国理工学院", "金融学", "硕士", "商科", "")),
                "雅思一次考过 7 分，申请较早。");
        addCase(li, "赵同学", "英国", "硕士", "3.1", "二本", "文科", "河北师范大学", "英语",
                Arrays.asList(exam("ielts", "6.5")),
                Arrays.asList(admission("利兹大学", "翻译", "硕士", "文科", "")),
                "本科背景一般，以专业匹配取胜。");
        addCase(wang, "孙同学", "美国", "本科", "3.8", "", "理科", "北京四中", "",
                Arrays.asList(exam("toefl", "108")),
                Arrays.asList(admission("加州大学洛杉矶分校", "数学", "本科", "理科", "")),
                "高中成绩稳定，竞赛获奖。");
        addCase(li, "周同学", "澳大利亚", "硕士", "3.0", "一本", "工科", "郑州大学", "土木工程",
                Arrays.asList(exam("ielts", "6.5")),
                Arrays.asList(admission("墨尔本大学", "土木工程", "硕士", "工科", "")),
                "澳洲硕士对均分要求明确，达到即可。");

        String[][] guides = {
                {"美国研究生申请时间规划", "规划", "1523"}, {"英国硕士申请材料清单", "材料", "980"},
                {"托福备考三个月提分经验", "考试", "2210"}, {"如何写好个人陈述", "文书", "1766"},
                {"推荐信请谁写，怎么写", "文书", "845"}, {"澳洲留学签证办理流程", "签证", "632"},
                {"GPA 不高怎么申请名校", "选校", "2901"}, {"加拿大本科申请全攻略", "规划", "711"},
                {"GRE 与 GMAT 如何选择", "考试", "1034"}, {"留学面试常见问题", "面试", "1290"},
                {"英国本科预科怎么选", "选校", "458"}, {"美国研究生奖学金申请", "奖学金", "1377"}};
        for (int i = 0; i < guides.length; i++) {
            articles.add(map("id", String.valueOf(i + 1), "title", guides[i][0], "topic", guides[i][1], "views", guides[i][2],
                    "image", server.picture("article/" + (i + 1) + ".jpg"),
                    "link", site + "article/" + (i + 1) + "/",
                    "uptime", LocalDate.now().minusDays(3 * i).toString() + " 10:00:00"));
        }

        String[][] events = {{"冬季留学展", "30"}, {"名校顾问在线答疑", "12"}, {"托福模考周", "-5"}, {"秋季留学讲座", "-40"}};
        for (int i = 0; i < events.length; i++) {
            activities.add(map("id", String.valueOf(i + 1), "title", events[i][0],
                    "banner", server.picture("activity/" + (i + 1) + ".jpg"),
                    "link", site + "activity/" + (i + 1) + "/",
                    "end_date", LocalDate.now().plusDays(Integer.parseInt(events[i][1])).toString()));
        }
    }

    private static Map<String, Object> advisor(StubServer server, String account, String firstName, String lastName,
            String province, String city, String district, String years, String offers) {
        Map<String, Object> user = server.accounts.create(account, "123456", firstName + lastName, Accounts.COUNSELOR);
        user.put("first_name", firstName);
        user.put("last_name", lastName);
        user.put("address_province", province);
        user.put("address_city", city);
        user.put("address_district", district);
        user.put("address", province + " " + city + " " + district);
        user.put("service_years", years);
        user.put("offer_count", offers);
        return user;
    }

    private void addCase(Map<String, Object> advisor, String name, String country, String program, String gpa,
            String schoolLevel, String majorType, String school, String major, List<Map<String, Object>> exams,
            List<Map<String, Object>> admissions, String remark) {
        String id = String.valueOf(experiences.size() + 1);
        experiences.add(map("id", id, "uid", advisor.get("uid"), "customer_name", name,
                "customer_application_city", country, "customer_program", program, "customer_GPA", gpa,
                "customer_current_school_level", schoolLevel, "customer_current_major_type", majorType,
                "customer_current_school", school, "customer_current_major", major, "exams", exams,
                "admissions", admissions, "remark", remark,
                "gonglue_url", site + "case/" + id + "/", "share_url", site + "case/" + id + "/"));
    }

    private static Map<String, Object> exam(String name, String score) {
        return map("name", name, "score", score);
    }

    private static Map<String, Object> admission(String school, String major, String degree, String majorType, String scholarship) {
        return map("school", school, "major", major, "degree", degree, "major_type", majorType,
                "scholarship", scholarship, "is_chosen", "1", "badge", "");
    }
}
