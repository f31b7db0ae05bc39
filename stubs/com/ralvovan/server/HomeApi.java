/*
 * Part of the server stand-in (see StubServer): the endpoints of the home feed, banners and version.
 * It keeps the released app versions (and the package file of the newest, served under /download/), the banner ads
 * per place (alias), the home promotion ("ups") with its time window, the news (recommend) with the countries and
 * degrees they concern, the interest tags users save, and the devices that report their location.
 * The recommended question list (/question/api/question_list_to/) lives with the questions in QuestionApi.
 */
package com.ralvovan.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeApi {

    /** Where the download URLs point; ApiClient sends every host to the stand-in. */
    private static final String DOWNLOAD_HOST = "http://download.app.example";

    private String latestVersion = "1.0";
    private String minVersion = "1.0";
    private String readme = "";
    private byte[] latestPackage = null;

    private final List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();
    private final Map<String, Object> promotion = new HashMap<String, Object>();
    private final List<Map<String, Object>> news = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> devices = new ArrayList<Map<String, Object>>();
    /** Requests are served under the server's lock; the methods that change the data from outside take it too. */
    private final Object lock;
    private final StubServer server;

    HomeApi(StubServer server) {
        lock = server;
        this.server = server;
        long now = System.currentTimeMillis() / 1000;
        addAd("index-carousel", "美国名校申请季开启", "http://www.app.example/topic/apply-season", server.picture("ads/1.jpg"));
        addAd("index-carousel", "英国硕士一年读完", "http://www.app.example/topic/uk-master", server.picture("ads/2.jpg"));
        addAd("index-carousel", "澳洲移民政策解读", "http://www.app.example/topic/au-policy", server.picture("ads/3.jpg"));
        setPromotion("留学规划免费体验", "http://www.app.example/activity/free-plan", server.picture("ups/1.jpg"),
                now - 86400, now + 30 * 86400);
        addNews("2027年美国本科申请时间线", "申请", "美国", "本科", now - 3600);
        addNews("英国硕士申请文书怎么写", "文书", "英国", "硕士", now - 7200);
        addNews("加拿大高中留学费用一览", "费用", "加拿大", "高中", now - 10800);
        addNews("澳大利亚博士奖学金汇总", "奖学金", "澳大利亚", "博士", now - 14400);
        addNews("美国研究生GRE备考经验", "考试", "美国", "硕士", now - 18000);

        server.route("/about/api/version/", r -> {
            String current = r.param("version");
            Map<String, Object> version = new HashMap<String, Object>();
            version.put("version", latestVersion);
            version.put("forbidUpdate", compare(current, minVersion) < 0 ? "1" : "0");
            version.put("readme", readme);
            version.put("android", DOWNLOAD_HOST + packagePath(latestVersion));
            return wrap("version", version);
        });
        server.download("/download/", path -> path.equals(packagePath(latestVersion)) ? latestPackage : null);
        server.route("/home/api/get_ads/", r -> {
            String alias = r.param("alias");
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> ad : ads) {
                if (alias.length() == 0 || alias.equals(ad.get("alias"))) {
                    found.add(view(ad, "banner", "link", "title"));
                }
            }
            return page(found, r.intParam("page", 1), r.intParam("limit", 10));
        });
        server.route("/home/api/get_ups/", r -> {
            long time = System.currentTimeMillis() / 1000;
            Map<String, Object> ups = view(promotion, "banner", "title", "link");
            boolean open = time >= (Long) promotion.get("start") && time < (Long) promotion.get("end");
            ups.put("enabled", open ? "1" : "0");
            ups.put("disabled", ups.get("enabled")); // the other version's home page (FirstPageFragment) reads the switch as "disabled"
            return wrap("get_ups", ups);
        });
        server.route("/home/api/get_recommend/", r -> {
            String alias = r.param("alias");
            // "day-top" (the other version's home page): the news of the last day
            boolean dayTop = alias.equals("day-top");
            long dayAgo = System.currentTimeMillis() / 1000 - 86400;
            List<String> countries = tags(r.param("interest_country"));
            if (r.param("country").length() > 0) {
                countries.add(r.param("country"));
            }
            List<String> projects = tags(r.param("project"));
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> item : news) {
                if ((alias.length() == 0 || alias.equals(item.get("alias")) || dayTop && Long.parseLong((String) item.get("uptime")) > dayAgo)
                        && (countries.isEmpty() || countries.contains(item.get("country")))
                        && (projects.isEmpty() || projects.contains(item.get("project")))
                        && mentions(item, r.param("title")) && mentions(item, r.param("title_tag"))) {
                    found.add(view(item, "title", "image", "views", "link", "topic", "uptime"));
                }
            }
            return wrap("recommend", page(found, r.intParam("page", 1), r.intParam("limit", 10)));
        });
        server.route("/account/api/user_add_tag/", r -> {
            Map<String, Object> user = r.requireUser();
            user.put("interest_country", r.param("interest_country"));
            user.put("project", r.param("project"));
            return wrap("user_add_tag", "ok");
        });
        server.route("/account/api/add_users_device/", r -> {
            Map<String, Object> device = new HashMap<String, Object>();
            Map<String, Object> user = r.user();
            device.put("uid", user == null ? "" : user.get("uid"));
            for (String key : new String[] {"cid", "longitude", "latitude", "province", "city"}) {
                device.put(key, r.param(key));
            }
            devices.add(device);
            return wrap("add_users_device", device.get("cid"));
        });
    }

    /** Releases a new version: its number, its notes, the package served for download, and the lowest version that may still skip it. */
    public void release(String version, String notes, byte[] content, String lowestAllowed) {
        synchronized (lock) {
            latestVersion = version;
            readme = notes;
            latestPackage = content;
            minVersion = lowestAllowed;
        }
    }

    public void addAd(String alias, String title, String link, String banner) {
        synchronized (lock) {
            Map<String, Object> ad = new HashMap<String, Object>();
            ad.put("alias", alias);
            ad.put("title", title);
            ad.put("link", link);
            ad.put("banner", banner);
            ads.add(ad);
        }
    }

    /** The home promotion, shown between start and end (seconds). */
    public void setPromotion(String title, String link, String banner, long start, long end) {
        synchronized (lock) {
            promotion.put("title", title);
            promotion.put("link", link);
            promotion.put("banner", banner);
            promotion.put("start", start);
            promotion.put("end", end);
        }
    }

    /** A news item of the information list, newest first; country and project are what it concerns. */
    public void addNews(String title, String topic, String country, String project, long uptime) {
        synchronized (lock) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("alias", "information_list");
            item.put("title", title);
            item.put("topic", topic);
            item.put("country", country);
            item.put("project", project);
            item.put("image", server.picture("news/" + (news.size() + 1) + ".jpg"));
            item.put("link", "http://www.app.example/news/" + (news.size() + 1));
            item.put("views", "0");
            item.put("uptime", String.valueOf(uptime));
            int at = 0;
            while (at < news.size() && Long.parseLong((String) news.get(at).get("uptime")) > uptime) {
                at++;
            }
            news.add(at, item);
        }
    }

    public List<Map<String, Object>> devices() {
        synchronized (lock) {
            return new ArrayList<Map<String, Object>>(devices);
        }
    }

    private static String packagePath(String version) {
        return "/download/app-" + version + ".apk";
    }

    /** Compares dotted version numbers; an empty one is the lowest. */
    private static int compare(String a, String b) {
        String[] x = a.length() == 0 ? new String[0] : a.split("\\.");
        String[] y = b.length() == 0 ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return x.length == 0 && y.length > 0 ? -1 : 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The tags the app sends as ["美国","英国"]. */
    private static List<String> tags(String value) {
        List<String> tags = new ArrayList<String>();
        for (String part : value.replaceAll("[\\[\\]\"]", "").split(",")) {
            if (part.trim().length() > 0) {
                tags.add(part.trim());
            }
        }
        return tags;
    }

    private static boolean mentions(Map<String, Object> item, String word) {
        return word.length() == 0 || ((String) item.get("title")).contains(word) || word.equals(item.get("topic"));
    }

    private static Map<String, Object> view(Map<String, Object> from, String... keys) {
        Map<String, Object> view = new HashMap<String, Object>();
        for (String key : keys) {
            view.put(key, from.get(key) == null ? "" : from.get(key));
        }
        return view;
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
}
