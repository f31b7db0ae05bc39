/*
 * Part of the server stand-in (see StubServer): the endpoints of admission cases and offers.
 * Each case is one student's applications: the list (get_admission_list) shows a case by its
 * first offer and is filtered by the request's country, degree (project), major type, keywords and advisor;
 * get_offers_info gives one case in full. (The counsellors' "experiences" and
 * get_advisorexperience live in PlanApi.)
 */
package com.ralvovan.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CaseApi {

    /** The cases, newest first; each as the get_offers_info reply reads it, with "offers". */
    public final List<Map<String, Object>> cases = new ArrayList<Map<String, Object>>();

    private final StubServer server;

    CaseApi(StubServer server) {
        this.server = server;
        seed(server);

        server.route("/case/api/get_admission_list/", r -> {
            List<String> countries = list(r.param("country"));
            List<String> projects = list(r.param("project"));
            List<String> majorTypes = list(r.param("major_type"));
            majorTypes.addAll(list(r.param("offer_major_type")));
            String keywords = r.param("keywords");
            String exclude = r.param("student__exclude");
            String advisor = r.param("advisor");
            List<Object> found = new ArrayList<Object>();
            Set<String> majorNames = new LinkedHashSet<String>();
            for (Map<String, Object> c : cases) {
                Map<String, Object> offer = firstOffer(c);
                Map<String, Object> school = map(offer.get("school"));
                majorNames.add((String) offer.get("major_type"));
                if (exclude.equals(c.get("id"))
                        || advisor.length() > 0 && !advisor.equals(map(c.get("advisor")).get("uid"))
                        || !countries.isEmpty() && !countries.contains(school.get("country"))
                        || !projects.isEmpty() && !projects.contains(offer.get("project"))
                        || !majorTypes.isEmpty() && !majorTypes.contains(offer.get("major_type"))
                        || keywords.length() > 0 && !(c.get("name") + " " + school.get("chinese_name") + " "
                                + school.get("english_name") + " " + offer.get("major")).contains(keywords)) {
                    continue;
                }
                found.add(listItem(c, offer, school));
            }
            int limit = Math.max(1, r.intParam("limit", 10));
            int from = (Math.max(1, r.intParam("page", 1)) - 1) * limit;
            List<Map<String, Object>> majors = new ArrayList<Map<String, Object>>();
            for (String name : majorNames) {
                majors.add(pairs("name", name));
            }
            Map<String, Object> result = new HashMap<String, Object>();
            result.put("result", from >= found.size() ? new ArrayList<Object>()
                    : new ArrayList<Object>(found.subList(from, Math.min(found.size(), from + limit))));
            result.put("major_list", majors);
            result.put("count", String.valueOf(found.size()));
            return pairs("get_admission_list", result);
        });
        server.route("/case/api/get_offers_info/", r -> {
            String id = r.require("id");
            for (Map<String, Object> c : cases) {
                if (id.equals(c.get("id"))) {
                    return pairs("get_offers_info", c);
                }
            }
            throw new ApiError(200, "案例不存在");
        });
    }

    /** A case as the lists read it: the student, the first offer's school, degree and major, the background. */
    private static Map<String, Object> listItem(Map<String, Object> c, Map<String, Object> offer, Map<String, Object> school) {
        Map<String, Object> history = map(((List<?>) c.get("educational_history")).get(0));
        List<Object> exams = new ArrayList<Object>();
        for (Object exam : (List<?>) c.get("exams")) {
            exams.add(pairs("exam_type", map(exam).get("exam_type"), "score", map(exam).get("score")));
        }
        Map<String, Object> item = pairs("student_id", c.get("id"), "name", c.get("name"),
                "country", school.get("country"), "chinese_name", school.get("chinese_name"),
                "english_name", school.get("english_name"), "image", map(school.get("badge")).get("image"),
                "project", offer.get("project"), "major", offer.get("major"),
                "year", offer.get("year"), "season", offer.get("season"),
                "is_admitted", offer.get("offer_type"),
                "scholarship", offer.get("scholarship"), "scholarship_currency", offer.get("scholarship_currency"),
                "plan", map(c.get("admission")).get("plan"), "title", map(c.get("admission")).get("title"),
                "xiangqing", c.get("detail"), "publish_time", c.get("publish_time"),
                "exam_data", exams,
                "educ_data", Arrays.asList(pairs("school", history.get("school"), "major", history.get("major"),
                        "gpa", history.get("gpa"))));
        return item;
    }

    private static Map<String, Object> firstOffer(Map<String, Object> c) {
        return map(((List<?>) c.get("offers")).get(0));
    }

    /** A filter sent as a JSON array of strings, e.g. ["美国","英国"]; empty when not sent. */
    private static List<String> list(String value) {
        List<String> items = new ArrayList<String>();
        for (String item : value.replaceAll("[\\[\\]\"]", "").split(",")) {
            if (item.trim().length() > 0) {
                items.add(item.trim());
            }
        }
        return items;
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

    private void seed(StubServer server) {
        Map<String, Object> advisor = server.accounts.create("case.advisor@app.example", "123456", "陈老师", Accounts.COUNSELOR);
        advisor.put("description", "十年美英留学申请经验");
        addCase(advisor, "小王", "985", "武汉大学", "会计学", "3.6", new String[][] {{"托福", "105"}, {"GMAT", "700"}},
                new Object[][] {{"哥伦比亚大学", "Columbia University", "美国", "硕士", "会计学", "商科", "2016", "秋季", "录", ""},
                        {"纽约大学", "New York University", "美国", "硕士", "会计学", "商科", "2016", "秋季", "奖", "5000"}},
                "GPA 高，实习经历丰富", "托福口语偏弱", "冲刺藤校，保底纽约大学", "提前准备 GMAT", "四大审计实习");
        addCase(advisor, "小李", "211", "南京理工大学", "计算机科学", "3.4", new String[][] {{"托福", "98"}, {"GRE", "320"}},
                new Object[][] {{"南加州大学", "University of Southern California", "美国", "硕士", "计算机科学", "工科", "2016", "秋季", "录", ""}},
                "两段科研经历", "托福分数一般", "主申 CS 硕士项目", "突出科研成果", "互联网公司开发实习");
        addCase(advisor, "小陈", "985", "复旦大学", "金融学", "3.7", new String[][] {{"雅思", "7.5"}},
                new Object[][] {{"伦敦政治经济学院", "London School of Economics", "英国", "硕士", "金融学", "商科", "2016", "秋季", "录", ""}},
                "名校背景，雅思高分", "", "英国一年制硕士", "尽早递交申请", "投行实习");
        addCase(advisor, "小赵", "", "北京四中", "", "3.9", new String[][] {{"托福", "110"}, {"SAT", "2200"}},
                new Object[][] {{"加州大学洛杉矶分校", "University of California, Los Angeles", "美国", "本科", "数学", "理科", "2016", "秋季", "录", ""}},
                "竞赛获奖", "", "综合排名前三十的本科", "", "");
        addCase(advisor, "小周", "一本", "郑州大学", "土木工程", "3.2", new String[][] {{"雅思", "6.5"}},
                new Object[][] {{"墨尔本大学", "University of Melbourne", "澳大利亚", "硕士", "土木工程", "工科", "2017", "春季", "录", ""}},
                "专业对口", "均分偏低", "澳洲八大工科硕士", "注意均分要求", "");
    }

    private void addCase(Map<String, Object> advisor, String name, String schoolLevel, String school, String major,
            String gpa, String[][] exams, Object[][] offers, String pros, String cons, String plan, String advice,
            String work) {
        String id = String.valueOf(1000 + cases.size() + 1);
        List<Object> examList = new ArrayList<Object>();
        for (String[] exam : exams) {
            examList.add(pairs("exam_type", exam[0], "score", exam[1]));
        }
        List<Object> offerList = new ArrayList<Object>();
        for (Object[] o : offers) {
            offerList.add(pairs("school", pairs("chinese_name", o[0], "english_name", o[1], "country", o[2],
                            "badge", pairs("image", server.picture("badge/" + o[1].hashCode() + ".png"))),
                    "project", o[3], "major", o[4], "major_type", o[5], "year", o[6], "season", o[7],
                    "offer_type", o[8], "scholarship", o[9], "scholarship_currency", "美元",
                    "is_chosen", offerList.isEmpty() ? "1" : "0",
                    "offer_image", pairs("image", server.picture("offer/" + id + "-" + offerList.size() + ".jpg"))));
        }
        List<Object> working = new ArrayList<Object>();
        if (work.length() > 0) {
            working.add(pairs("occupation_type", "实习", "company", work, "occupation", "实习生",
                    "from_date", "2015-07", "to_date", "2015-09"));
        }
        Map<String, Object> c = pairs("id", id, "name", name, "exams", examList, "offers", offerList,
                "educational_history", Arrays.asList(pairs("school", school, "major", major, "school_level", schoolLevel, "gpa", gpa)),
                "working_experience", working,
                "admission", pairs("student_pros", pros, "student_cons", cons, "plan", plan, "advice", advice,
                        "title", name + "：" + offers[0][0] + "录取"),
                "feedback", Arrays.asList(pairs("content", "感谢" + advisor.get("user_name") + "的帮助！", "images", new ArrayList<Object>())),
                "advisor", pairs("uid", advisor.get("uid"), "user_name", advisor.get("user_name"),
                        "avatar", "", "description", advisor.get("description")),
                "detail", "http://m.app.example/a/o" + id + ".html",
                "publish_time", "2016-0" + (cases.size() + 1) + "-15T08:00:00Z");
        cases.add(0, c);
    }
}
