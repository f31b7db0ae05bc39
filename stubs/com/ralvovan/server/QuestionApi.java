/*
 * Part of the server stand-in (see StubServer): the endpoints of questions, answers, comments and topics.
 * A published question is stored with its topics (new topic titles become topics) and listed newest first;
 * an answer is stored under its question; follows of questions and topics and agree votes on answers are
 * kept per user (a second call takes them back). Invitations, answers, agree votes, comments and questions
 * asked of a counsellor become community notices of MessageApi (202, 208, 205, 209/210, 106); following
 * a question and agreeing with an answer are the user's actions (Accounts.recordAction 105, 204).
 * The list rows are the ones the app's lists read: the question's own keys, question_users, answer_info
 * (the most agreed answer, {} when there is none), topic_id and topic_title (its first topic).
 * The home list (question_list_to) keeps the questions that name one of the interest countries and one of
 * the projects (["美国"], ["本科"]) in their text or topics.
 */
package com.ralvovan.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuestionApi {

    /** Seconds a question waits for its first answer (the countdown of the question page). */
    static final long ANSWER_WINDOW = 48 * 3600;
    private static final int PAGE = 10;

    static class Topic {
        String id;
        String title;
        String pic;
        final Set<Object> followers = new LinkedHashSet<Object>();
    }

    static class Question {
        String id;
        Map<String, Object> author;
        String content;
        String detail = "";
        long addTime;
        long updateTime;
        int views;
        final List<Topic> topics = new ArrayList<Topic>();
        final Set<Object> followers = new LinkedHashSet<Object>();
        final Set<Object> invited = new LinkedHashSet<Object>();
        final Set<Object> reporters = new LinkedHashSet<Object>();
        final List<Answer> answers = new ArrayList<Answer>();
    }

    static class Answer {
        String id;
        Question question;
        Map<String, Object> author;
        String content;
        long addTime;
        final Set<Object> agreers = new LinkedHashSet<Object>();
        final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
    }

    private final StubServer server;
    private final List<Topic> topics = new ArrayList<Topic>();
    private final List<Question> questions = new ArrayList<Question>();
    private int lastId = 0;

    QuestionApi(StubServer server) {
        this.server = server;
        for (String title : new String[] {"出国考试", "申请攻略", "专业解析", "申请总结", "名企实习", "美国留学", "英国留学"}) {
            topic(title, true);
        }
        long now = now();
        Map<String, Object> student = server.accounts.create("13900000401", "123456", "小明", Accounts.STUDENT);
        student.put("signature", "想去美国读本科");
        Map<String, Object> advisor = server.accounts.create("question.advisor@app.example", "123456", "王老师", Accounts.COUNSELOR);
        advisor.put("signature", "十年美国本科申请经验");
        Question answered = publish(student, "美国本科申请需要准备哪些材料？", Arrays.asList("申请攻略", "美国留学"), now - 3 * 86400);
        answer(answered, advisor, "成绩单、标化成绩、文书、推荐信和活动列表，越早准备越好。", now - 2 * 86400);
        publish(student, "托福和雅思应该选哪个考？", Arrays.asList("出国考试"), now - 3600);

        server.route("/topic/api/hot_topics/", r -> wrap("hot_topics", topicList(hotTopics())));
        server.route("/publish/api/publish_question/", r -> {
            Map<String, Object> user = r.requireUser();
            Question question = publish(user, r.require("question_content"), titles(r.param("topics")), now());
            String asked = r.param("ask_user_id");
            if (asked.length() > 0 && server.accounts.byId(asked) != null) {
                question.invited.add(asked);
                notice(asked, "106", user, question, null);
            }
            return new HashMap<String, Object>();
        });
        server.route("/publish/api/modify_question/", r -> {
            Map<String, Object> user = r.requireUser();
            Question question = question(r.require("question_id"));
            if (question.author != user) {
                throw new ApiError(200, "只能编辑自己的问题");
            }
            question.content = r.require("question_content");
            question.updateTime = now();
            return new HashMap<String, Object>();
        });
        server.route("/question/api/question/", r -> {
            Question question = question(r.require("id"));
            Map<String, Object> viewer = r.user();
            int page = r.intParam("page", 1);
            if (page == 1) {
                question.views++;
            }
            List<Object> answers = new ArrayList<Object>();
            for (Answer answer : page(sortedAnswers(question), page, r.intParam("limit", PAGE))) {
                Map<String, Object> view = answerView(answer, viewer);
                view.putAll(userView(answer.author));
                answers.add(view);
            }
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("question_info", questionView(question, viewer));
            data.put("question_focus", flag(question.followers, viewer));
            data.put("question_topics", topicList(question.topics));
            data.put("answers", answers);
            return data;
        });
        server.route("/question/api/focus/", r -> {
            Map<String, Object> user = r.requireUser();
            Question question = question(r.require("question_id"));
            boolean added = toggle(question.followers, user.get("uid"));
            if (added) {
                server.accounts.recordAction(user, "105", wrap("question_info", questionView(question, user)));
            }
            Map<String, Object> result = new HashMap<String, Object>();
            result.put("type", added ? "add" : "remove");
            result.put("focus_count", String.valueOf(question.followers.size()));
            return wrap("focus_question", result);
        });
        server.route("/question/api/report_question/", r -> {
            Map<String, Object> user = r.requireUser();
            question(r.require("question_id")).reporters.add(user.get("uid"));
            return new HashMap<String, Object>();
        });
        server.route("/question/api/save_invite/", r -> {
            Map<String, Object> user = r.requireUser();
            Question question = question(r.require("question_id"));
            String uid = r.require("uid");
            if (server.accounts.byId(uid) == null) {
                throw new ApiError(200, "用户不存在");
            }
            if (question.invited.add(uid)) {
                notice(uid, "202", user, question, null);
            }
            return new HashMap<String, Object>();
        });
        server.route("/question/api/save_answer/", r -> {
            Map<String, Object> user = r.requireUser();
            Question question = question(r.require("question_id"));
            Answer answer = answer(question, user, r.require("answer_content"), now());
            if (question.author != user) {
                notice((String) question.author.get("uid"), "208", user, question, answer);
            }
            return new HashMap<String, Object>();
        });
        server.route("/question/api/update_answer/", r -> {
            Map<String, Object> user = r.requireUser();
            Answer answer = answer(r.require("answer_id"));
            if (answer.author != user) {
                throw new ApiError(200, "只能修改自己的回答");
            }
            answer.content = r.require("answer_content");
            return new HashMap<String, Object>();
        });
        server.route("/question/api/get_answer_info/", r -> {
            Answer answer = answer(r.require("answer_id"));
            Map<String, Object> viewer = r.user();
            Map<String, Object> info = answerView(answer, viewer);
            info.put("answer_comment", page(answer.comments, r.intParam("page", 1), PAGE));
            info.put("question_info", questionView(answer.question, viewer));
            return wrap("get_answer_info", info);
        });
        server.route("/question/api/add_comment/", r -> {
            Map<String, Object> user = r.requireUser();
            Answer answer = answer(r.require("answer_id"));
            boolean reply = "2".equals(r.param("comment_pattern"));
            Map<String, Object> recipient = reply ? server.accounts.byId(r.param("recipient_id")) : answer.author;
            if (recipient == null) {
                throw new ApiError(200, "用户不存在");
            }
            Map<String, Object> comment = new HashMap<String, Object>();
            comment.put("critic_id", user.get("uid"));
            comment.put("critic_name", user.get("user_name"));
            comment.put("signature", text(user.get("signature")));
            comment.put("avatar_file", text(user.get("avatar_file")));
            comment.put("recipient_id", recipient.get("uid"));
            comment.put("recipient_name", recipient.get("user_name"));
            comment.put("content", r.require("content"));
            comment.put("comment_pattern", reply ? "2" : "1");
            comment.put("add_time", String.valueOf(now()));
            answer.comments.add(comment);
            if (recipient != user) {
                notice((String) recipient.get("uid"), reply ? "210" : "209", user, answer.question, answer);
            }
            return new HashMap<String, Object>();
        });
        server.route("/question/api/answer_vote/", r -> {
            Map<String, Object> user = r.requireUser();
            Answer answer = answer(r.require("answer_id"));
            boolean added = toggle(answer.agreers, user.get("uid"));
            if (added) {
                Map<String, Object> fields = new HashMap<String, Object>();
                fields.put("question_info", questionView(answer.question, user));
                fields.put("answer_info", answerView(answer, user));
                server.accounts.recordAction(user, "204", fields);
            }
            if (added && answer.author != user) {
                notice((String) answer.author.get("uid"), "205", user, answer.question, answer);
            }
            Map<String, Object> result = new HashMap<String, Object>();
            result.put("type", added ? "add" : "remove");
            result.put("agree_count", String.valueOf(answer.agreers.size()));
            return wrap("answer_vote", result);
        });
        server.route("/question/api/get_tag_question_list/", r ->
                wrap("get_tag_question_list", page(questionRows(r.require("tag"), null, null, r.user()), r.intParam("page", 1), PAGE)));
        server.route("/question/api/question_list/", r ->
                wrap("question_list", page(questionRows(r.param("topic_id"), null, null, r.user()),
                        r.intParam("page", 1), r.intParam("limit", PAGE))));
        server.route("/question/api/question_list_tag/", r ->
                wrap("question_list", page(questionRows(r.param("tag"), null, null, r.user()),
                        r.intParam("page", 1), r.intParam("limit", PAGE))));
        server.route("/question/api/question_list_to/", r -> {
            List<String> countries = titles(r.param("interest_country"));
            List<String> projects = titles(r.param("project"));
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Question question : newestFirst()) {
                if (mentions(question, countries) && mentions(question, projects)) {
                    rows.add(row(question, r.user()));
                }
            }
            return wrap("question_list", page(rows, r.intParam("page", 1), r.intParam("limit", PAGE)));
        });
        server.route("/topic/api/check_focus/", r -> {
            Topic topic = topic(topicKey(r), false);
            return wrap("check_focus", wrap("focus_status", topic == null ? "0" : flag(topic.followers, r.user())));
        });
        server.route("/topic/api/focus_topic/", r -> {
            Map<String, Object> user = r.requireUser();
            Topic topic = topic(topicKey(r), true);
            boolean added = toggle(topic.followers, user.get("uid"));
            Map<String, Object> result = new HashMap<String, Object>();
            result.put("type", added ? "add" : "remove");
            result.put("focus_count", String.valueOf(topic.followers.size()));
            return wrap("focus_topic", result);
        });
    }

    /**
     * List rows, newest first: of a topic (its id or title), of an author (uid), matching a keyword
     * (in the question or its detail); a null or empty filter takes all.
     */
    public List<Map<String, Object>> questionRows(String topic, String authorUid, String keyword, Map<String, Object> viewer) {
        synchronized (server) {
            Topic wanted = empty(topic) ? null : topic(topic, false);
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            if (!empty(topic) && wanted == null) {
                return rows;
            }
            for (Question question : newestFirst()) {
                if ((wanted == null || question.topics.contains(wanted))
                        && (empty(authorUid) || authorUid.equals(question.author.get("uid")))
                        && (empty(keyword) || question.content.contains(keyword) || question.detail.contains(keyword))) {
                    rows.add(row(question, viewer));
                }
            }
            return rows;
        }
    }

    /** The rows of the questions the user follows, newest first. */
    public List<Map<String, Object>> followedQuestionRows(String uid, Map<String, Object> viewer) {
        synchronized (server) {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Question question : newestFirst()) {
                if (question.followers.contains(uid)) {
                    rows.add(row(question, viewer));
                }
            }
            return rows;
        }
    }

    /** The user's answers, newest first, each as {question_info, answer_info}. */
    public List<Map<String, Object>> answersBy(String uid, Map<String, Object> viewer) {
        synchronized (server) {
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            for (Question question : newestFirst()) {
                for (Answer answer : question.answers) {
                    if (uid.equals(answer.author.get("uid"))) {
                        Map<String, Object> item = new HashMap<String, Object>();
                        item.put("question_info", questionView(question, viewer));
                        item.put("answer_info", answerView(answer, viewer));
                        items.add(0, item);
                    }
                }
            }
            return items;
        }
    }

    /** The user's comments on answers, newest first, each the comment's keys with its answer_info (for MyCommentActivity). */
    public List<Map<String, Object>> commentsBy(String uid, Map<String, Object> viewer) {
        synchronized (server) {
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            for (Question question : questions) {
                for (Answer answer : question.answers) {
                    for (Map<String, Object> comment : answer.comments) {
                        if (uid.equals(comment.get("critic_id"))) {
                            Map<String, Object> item = new HashMap<String, Object>(comment);
                            item.put("answer_info", answerView(answer, viewer));
                            items.add(item);
                        }
                    }
                }
            }
            items.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("add_time")), Long.parseLong((String) a.get("add_time"))));
            return items;
        }
    }

    /**
     * All topics, or those the user follows (uid not empty): topic_id, topic_title, topic_pic,
     * topic_count and discuss_count (its questions), focus_count.
     */
    public List<Map<String, Object>> topics(String followerUid) {
        synchronized (server) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Topic topic : topics) {
                if (empty(followerUid) || topic.followers.contains(followerUid)) {
                    list.add(topicInfo(topic));
                }
            }
            return list;
        }
    }

    private Question publish(Map<String, Object> author, String content, List<String> topicTitles, long time) {
        Question question = new Question();
        question.id = String.valueOf(++lastId);
        question.author = author;
        question.content = content;
        question.addTime = time;
        question.updateTime = time;
        for (String title : topicTitles) {
            Topic topic = topic(title, true);
            if (!question.topics.contains(topic)) {
                question.topics.add(topic);
            }
        }
        questions.add(question);
        return question;
    }

    private Answer answer(Question question, Map<String, Object> author, String content, long time) {
        Answer answer = new Answer();
        answer.id = String.valueOf(++lastId);
        answer.question = question;
        answer.author = author;
        answer.content = content;
        answer.addTime = time;
        question.answers.add(answer);
        question.updateTime = time;
        return answer;
    }

    private Question question(String id) throws ApiError {
        for (Question question : questions) {
            if (question.id.equals(id)) {
                return question;
            }
        }
        throw new ApiError(200, "问题不存在");
    }

    private Answer answer(String id) throws ApiError {
        for (Question question : questions) {
            for (Answer answer : question.answers) {
                if (answer.id.equals(id)) {
                    return answer;
                }
            }
        }
        throw new ApiError(200, "回答不存在");
    }

    /** The topic of the id or title; a new one of that title when create is set. */
    private Topic topic(String idOrTitle, boolean create) {
        for (Topic topic : topics) {
            if (topic.id.equals(idOrTitle) || topic.title.equals(idOrTitle)) {
                return topic;
            }
        }
        if (!create) {
            return null;
        }
        Topic topic = new Topic();
        topic.id = String.valueOf(++lastId);
        topic.title = idOrTitle;
        topic.pic = server.picture("topic/" + topic.id + ".jpg");
        topics.add(topic);
        return topic;
    }

    /** The topic a request names: topic_id, or topic_title (the school pages follow a school by its name). */
    private static String topicKey(Request r) throws ApiError {
        return r.param("topic_id").length() > 0 ? r.param("topic_id") : r.require("topic_title");
    }

    /** True when the question, its detail or one of its topics names one of the words (any question for none). */
    private static boolean mentions(Question question, List<String> words) {
        for (String word : words) {
            boolean inTopics = false;
            for (Topic topic : question.topics) {
                inTopics |= topic.title.contains(word);
            }
            if (inTopics || question.content.contains(word) || question.detail.contains(word)) {
                return true;
            }
        }
        return words.isEmpty();
    }

    /** Topics by their number of questions, most first. */
    private List<Topic> hotTopics() {
        List<Topic> list = new ArrayList<Topic>(topics);
        list.sort((a, b) -> questionCount(b) - questionCount(a));
        return list;
    }

    private int questionCount(Topic topic) {
        int count = 0;
        for (Question question : questions) {
            if (question.topics.contains(topic)) {
                count++;
            }
        }
        return count;
    }

    private List<Question> newestFirst() {
        List<Question> list = new ArrayList<Question>(questions);
        list.sort((a, b) -> a.updateTime == b.updateTime ? b.id.compareTo(a.id) : Long.compare(b.updateTime, a.updateTime));
        return list;
    }

    /** Answers by agree votes, most first, then oldest first. */
    private static List<Answer> sortedAnswers(Question question) {
        List<Answer> list = new ArrayList<Answer>(question.answers);
        list.sort((a, b) -> b.agreers.size() - a.agreers.size());
        return list;
    }

    private Map<String, Object> row(Question question, Map<String, Object> viewer) {
        Map<String, Object> row = questionView(question, viewer);
        row.put("question_users", userView(question.author));
        List<Answer> answers = sortedAnswers(question);
        row.put("answer_info", answers.isEmpty() ? new HashMap<String, Object>() : answerView(answers.get(0), viewer));
        Topic topic = question.topics.isEmpty() ? null : question.topics.get(0);
        row.put("topic_id", topic == null ? "" : topic.id);
        row.put("topic_title", topic == null ? "" : topic.title);
        return row;
    }

    private Map<String, Object> questionView(Question question, Map<String, Object> viewer) {
        Map<String, Object> view = new HashMap<String, Object>();
        view.put("question_id", question.id);
        view.put("question_content", question.content);
        view.put("question_detail", question.detail);
        view.put("focus_count", String.valueOf(question.followers.size()));
        view.put("follow_status", flag(question.followers, viewer));
        view.put("answer_count", String.valueOf(question.answers.size()));
        long left = question.answers.isEmpty() ? question.addTime + ANSWER_WINDOW - now() : 0;
        view.put("surplus_time", String.valueOf(Math.max(0, left)));
        view.put("add_time", String.valueOf(question.addTime));
        view.put("update_time", String.valueOf(question.updateTime));
        view.put("view_count", String.valueOf(question.views));
        view.put("user_info", userView(question.author));
        view.put("published_userinfo", userView(question.author));
        return view;
    }

    private Map<String, Object> answerView(Answer answer, Map<String, Object> viewer) {
        Map<String, Object> view = new HashMap<String, Object>();
        view.put("answer_id", answer.id);
        view.put("question_id", answer.question.id);
        view.put("answer_content", answer.content);
        view.put("agree_count", String.valueOf(answer.agreers.size()));
        view.put("agree_status", flag(answer.agreers, viewer));
        view.put("add_time", String.valueOf(answer.addTime));
        view.put("comment_count", String.valueOf(answer.comments.size()));
        view.put("user_info", userView(answer.author));
        view.put("answer_comment", new ArrayList<Object>(answer.comments));
        return view;
    }

    private Map<String, Object> topicInfo(Topic topic) {
        Map<String, Object> view = new HashMap<String, Object>();
        view.put("topic_id", topic.id);
        view.put("topic_title", topic.title);
        view.put("topic_pic", topic.pic);
        view.put("discuss_count", String.valueOf(questionCount(topic)));
        view.put("topic_count", view.get("discuss_count"));
        view.put("focus_count", String.valueOf(topic.followers.size()));
        return view;
    }

    /** The topics as the question page and the hot topics read them: topic_id, topic_title. */
    private static List<Object> topicList(List<Topic> list) {
        List<Object> views = new ArrayList<Object>();
        for (Topic topic : list) {
            Map<String, Object> view = new HashMap<String, Object>();
            view.put("topic_id", topic.id);
            view.put("topic_title", topic.title);
            views.add(view);
        }
        return views;
    }

    static Map<String, Object> userView(Map<String, Object> user) {
        Map<String, Object> view = new HashMap<String, Object>();
        for (String key : new String[] {"uid", "user_name", "avatar_file", "user_type", "signature"}) {
            view.put(key, text(user.get(key)));
        }
        return view;
    }

    private void notice(String uid, String action, Map<String, Object> from, Question question, Answer answer) {
        Map<String, Object> fields = new HashMap<String, Object>();
        fields.put("user_info", userView(from));
        fields.put("question_info", questionView(question, null));
        if (answer != null) {
            fields.put("answer_info", answerView(answer, null));
        }
        server.messages.addNotice(uid, action, fields);
    }

    /** Adds the uid to the set, or takes it out when it was there; true when added. */
    private static boolean toggle(Set<Object> set, Object uid) {
        if (set.remove(uid)) {
            return false;
        }
        set.add(uid);
        return true;
    }

    private static String flag(Set<Object> set, Map<String, Object> viewer) {
        return viewer != null && set.contains(viewer.get("uid")) ? "1" : "0";
    }

    /** The topics the app sends as a JSON array of titles: ["留学","美国"]. */
    private static List<String> titles(String json) {
        List<String> list = new ArrayList<String>();
        for (String part : json.replaceAll("^\\s*\\[|\\]\\s*$", "").split(",")) {
            String title = part.trim().replaceAll("^\"|\"$", "").trim();
            if (title.length() > 0) {
                list.add(title);
            }
        }
        return list;
    }

    private static <T> List<T> page(List<T> all, int page, int limit) {
        int from = Math.max(0, (page - 1) * limit);
        return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size())));
    }

    private static Map<String, Object> wrap(String key, Object value) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put(key, value);
        return data;
    }

    private static boolean empty(String value) {
        return value == null || value.length() == 0;
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
