/*
 * Stands in for the forum's app server: the HTTP API that the app's net layer
 * (com.milario.base.net) calls. Real in-memory state seeded from forum-data.json (path: System
 * property "forumserver.data", default "stubs/forumserver/forum-data.json" from the working
 * directory); every change shows in later calls. Run by hand: java forumserver.ForumServer 8080
 *
 * Seed accounts (name / password / phone):
 *   zhangsan / 123456 / 13800000001  (uid 1, author of many threads incl. tid 1, founder of group 101)
 *   lisi     / 123456 / none bound    (uid 2, founder of groups 103 and 105)
 *   wangwu   / 123456 / 13800000003  (uid 3)
 *   zhaoliu  / 654321 / 13800000004  (uid 4, founder of group 106)
 * tid 1 (by zhangsan, 3 images) has 38 posts = 4 pages of 10; lisi already rated its first post
 * and holds it as a favourite; wangwu already thumbed it up.
 * Seed forums: 生活频道 (11 美食天地, 12 亲子育儿, 13 汽车天地), 社区交流 (21 本地新闻, 22 情感驿站, 23 摄影天地),
 * 服务分类 (31 房屋信息 32 二手市场 33 休闲娱乐 34 旅游出游 35 公益服务 36 求职招聘 37 教育培训 38 家政服务
 * 39 医疗健康 40 便民信息; 36..40 hold 8 threads each, enough for the service tab's seven pulls);
 * home channels 美食 11_0, 探店 11_1, 育儿 12_0, 汽车 13_0,
 * 本地新闻 21_0, 情感 22_0, 摄影 23_0; groups 101 家乡味道 (舌尖, zhangsan+lisi), 102 烘焙小站 (舌尖), 103 心情树洞
 * (情感), 104 单身俱乐部 (相亲), 105 宝妈交流群 (亲子), 106 周末约起来 (聚会, zhaoliu+zhangsan), 107 婚礼筹备帮 (婚庆);
 * 65 threads with 0, 1 or 3 images (tid 1: 3, tid 2: 1, tid 3: 0).
 *
 * URL scheme: GET or POST <base>api?module=NAME&k=v (POST: the same keys as an
 * application/x-www-form-urlencoded body). The cookie "bbwsid" set by login/qqlogin/wxlogin is the
 * session. Images: GET <base>img/... (uploaded bytes, else one small placeholder PNG).
 * GET <base>thread?tid= is the share page. "Message" = {messageval, messagestr}; "to_login"
 * (请先登录) answers calls that need a login when the session has none. Every answer is HTTP 200
 * except: unknown module 404; recommend, support and outgroup refusals (own, twice, founder,
 * logged out) 401/403 with a Message; viewthread of a missing tid 404.
 *
 * Modules (parameters) -> answer:
 *   forumnav (citycode: any, same forums)  Variables.forums[] {fid, name, forums[] {fid, name, icon}}; the groups last, under {fid "groups", name 晒晒}
 *   forumnav_bbwh                  Variables.lists[] {name, fid_typeid}, forums[] {fid, name, forums[] {fid, name, threadtypes_detail {types[] {typeid, typename}}}}
 *                                  (threadtypes_detail only on forums that have types)
 *   profile                        Variables {member_uid, member_username, member_avatar, space {regdate, group {grouptitle}}}; logged out: + Message to_login, member_uid "0"
 *   search (type, keyword, page, fid)  type groupSearch: Variables.group_list[] {fid, name, icon, threads, posts, membernum};
 *                                  other: Variables.forum_threadlist[] (subject contains keyword); more than 10 searches a minute
 *                                  from one session: Message search_toofast and no Variables
 *   hotthread (uid)                Variables.data[]: thread rows, hot (most replies, then views) first, 10 this uid has not been
 *                                  served yet; once all are served the feed starts over
 *   forumhotthread (fid, typeid, uid)  the same within a forum (typeid "" or "0" = all types) as Variables.forum_threadlist[]
 *   threadlist (fid, typeid, page, orderby, authorid, perpage)  Variables.forum_threadlist[], newest first (orderby
 *                                  "replies": most replies first); fid "" = all forums but groups; perpage default 10
 *   viewthread (tid, authorid, page, perpage, ordertype)  Variables {fid, totalpage, thread {tid, fid, subject, author,
 *                                  authorid, views, replies, share_url}, postlist[] {pid, tid, first, message (HTML with <img>),
 *                                  dateline, author, authorid, username, avatar, support, enable_support "2" I liked it / "1",
 *                                  recommended "1" I thumbed the thread / "0"}}; page 1 starts with the first post; ordertype
 *                                  "1" newest replies first, else oldest first; authorid keeps one author; views +1 on page 1
 *   checkpost (fid)                Variables {auth ("" logged out), allowperm {allowpost "1"/"0"}} (groups: members only)
 *   checkrate (tid, pid)           Variables {tid, pid} when I may rate; else Message to_login / rate_repeat
 *   rate (tid, pid, reason, score2)  Message rate_succeed / to_login / rate_self (own post) / rate_repeat / rate_score_invalid (1..10)
 *   ratelist (tid, pid)            Variables.list[] {uid, username, score, reason, dateline}
 *   recommend (tid)                thumb up a thread: Message recommend_succeed; 403 own thread / twice, 401 logged out
 *   support (tid, pid)             thumb up a post: Message support_succeed; 403 own post / twice, 401 logged out
 *   report (uid, tid, fid, pid, rtype, reason 0..4)  Message report_succeed / to_login
 *   sendreply (fid, tid, pid, message, image0..n base64)  Message post_reply_succeed + Variables {tid, pid}; or to_login,
 *                                  thread_nonexistence, post_noperm (group non-member), post_sm_isnull (no text, no image);
 *                                  pid not "" quotes that post
 *   newthread (fid, typeid, subject, message, image0..n)  Message post_newthread_succeed + Variables {tid, fid}; or to_login,
 *                                  forum_nonexistence, post_noperm, post_subject_isnull, post_sm_isnull
 *   favthread (tid)                Message favorite_do_success / favorite_repeat / to_login, Variables.favid ("" if none)
 *   delfav (favid)                 Message do_success / favorite_nonexistence / to_login
 *   myfavthread (page)             Variables.list[] {favid, id (tid), title}, count; 20 a page; logged out: empty + Message
 *   mygroups (uid; "" = me)        Variables.subs[] {fid, name, description, icon, foundername, membernum}
 *   grouprecommend                 Variables.group_recommend {"<fid>": {fid, name, description, icon}}: up to 6 I have not joined
 *   outgroup (fid)                 Message group_exit_succeed; 403 founder (group_exit_founder) / not a member, 401 logged out
 *   categorygroups (category 舌尖 情感 相亲 亲子 聚会 婚庆)  Variables.list[] {fid, name, icon, description, threads, posts,
 *                                  membernum, joined "1"/"0"}
 *   joingroup (fid)                Message group_join_succeed / group_has_joined / group_nonexistence / to_login
 *   creategroup (name, description)  Message group_create_succeed + Variables {fid}; or group_name_empty, group_name_exist, to_login
 *   hotgroups                      Variables.group_list[] {fid, name, icon, threads, posts, membernum}, most posts first, 10
 *   login (username or phone, password)  {retcode "0", retmsg, uid, username} + session cookie, or {retcode "1", retmsg}
 *   logout                         {retcode "0", retmsg}: the session ends
 *   mobileprofile                  {retcode "0", uid, username, phone ("" none)}; logged out {retcode "1", retmsg}
 *   changepassword (oldpassword, newpassword)  {retcode "0" | "1" wrong old / empty new | "2" logged out, retmsg}
 *   bindphone (phone)              {retcode "0" | "1" not 11 digits from 1 / bound to another account | "2" logged out, retmsg}
 *   qqlogin (token, openid)        Variables {messageval login_succeed, member_uid, member_username} + session (the account bound
 *                                  to openid, made on first use); empty token/openid: messageval login_failed
 *   wxlogin (token, openid, expiresin)  Message {login_succeed | login_failed}, Variables {member_uid, member_username}
 *   privateinfo (uid)              Message {messageval "get_succeed", bio, qq, gender "0"/"1"/"2"} of me; or Message to_login
 *   setprivateinfo (uid, qq, province, city, district, gender, bio)  {error_msg "succ"}; absent keys keep their value;
 *                                  gender other than 0/1/2 kept; logged out {error_msg "请先登录"}
 *   newpm                          {newpm}: my unread private messages; logged out "0" + Message
 *   friends (type)                 Variables {count} (+ list[] {uid, username, avatar} unless type "1"); logged out count "0" + Message
 * Thread rows: {tid, fid, typeid, subject, author, authorid, author_display, dateline, lastpost, replies, views, forum_name,
 * attachment_urls[]}. Image URLs: img/avatar/<uid>.png, img/icon/<fid>.png, img/att/<aid>.png.
 */
package forumserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ForumServer {

    static class User {
        String uid, username, password, phone, regdate, grouptitle, bio, qq, gender, province, city, district, openid;
        int newpm;
        List<String> friends = new ArrayList<String>();
    }

    static class Forum {
        String fid, name, parent, category, founder, description = "";
        boolean group;
        List<String[]> types = new ArrayList<String[]>();
        Set<String> members = new LinkedHashSet<String>();
    }

    static class Topic {
        String tid, fid, typeid, subject, authorid, dateline;
        int views;
        Set<String> recommends = new HashSet<String>();
        List<Post> posts = new ArrayList<Post>();
    }

    static class Post {
        String pid, tid, authorid, html, dateline;
        List<String> images = new ArrayList<String>();
        Set<String> supports = new HashSet<String>();
        List<String[]> rates = new ArrayList<String[]>(); // uid, score, reason, dateline
    }

    static class Answer {
        int status = 200;
        String cookie;
    }

    private static final String[] FILLERS = {"支持一下！", "说得很有道理。", "收藏了，谢谢分享。", "路过看看。", "期待后续更新。"};
    private static final byte[] PNG = placeholderPng(64, 64, 0xDD, 0xDD, 0xDD);

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, Forum> forums = new LinkedHashMap<String, Forum>();
    private final List<String[]> channels = new ArrayList<String[]>();
    private final Map<String, Topic> topics = new LinkedHashMap<String, Topic>();
    private final Map<String, Post> posts = new HashMap<String, Post>();
    private final List<String[]> favs = new ArrayList<String[]>(); // favid, uid, tid
    private final List<String[]> reports = new ArrayList<String[]>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, Set<String>> served = new HashMap<String, Set<String>>();
    private final Map<String, List<Long>> searches = new HashMap<String, List<Long>>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final List<Map<String, String>> calls = new java.util.concurrent.CopyOnWriteArrayList<Map<String, String>>();
    private int nextUid, nextFid, nextTid, nextPid, nextFav, nextAtt;
    private HttpServer http;
    private ExecutorService pool;
    private String base;

    public static ForumServer start(int port) {
        try {
            ForumServer s = new ForumServer();
            s.load(System.getProperty("forumserver.data", "stubs/forumserver/forum-data.json"));
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.pool = Executors.newCachedThreadPool();
            s.http.setExecutor(s.pool);
            final ForumServer self = s;
            s.http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    self.handle(ex);
                }
            });
            s.http.start();
            s.base = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) {
        ForumServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("forum stand-in at " + s.url());
    }

    public String url() {
        return base;
    }

    /** The parameters (module included) of every api call received, in order of arrival. */
    public List<Map<String, String>> calls() {
        return calls;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- seed

    private void load(String path) throws IOException {
        Reader in = new InputStreamReader(new FileInputStream(path), "UTF-8");
        JsonObject root = JsonParser.parseReader(in).getAsJsonObject();
        in.close();
        for (JsonElement e : root.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.uid = str(o, "uid");
            u.username = str(o, "username");
            u.password = str(o, "password");
            u.phone = str(o, "phone");
            u.regdate = str(o, "regdate");
            u.grouptitle = str(o, "grouptitle");
            u.bio = str(o, "bio");
            u.qq = str(o, "qq");
            u.gender = str(o, "gender");
            u.newpm = o.has("newpm") ? o.get("newpm").getAsInt() : 0;
            u.friends = strings(o.getAsJsonArray("friends"));
            users.put(u.uid, u);
            nextUid = Math.max(nextUid, Integer.parseInt(u.uid) + 1);
        }
        for (JsonElement e : root.getAsJsonArray("forums")) {
            Forum top = forum(e.getAsJsonObject(), "0");
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("forums")) {
                forum(c.getAsJsonObject(), top.fid);
            }
        }
        for (JsonElement e : root.getAsJsonArray("channels")) {
            channels.add(new String[]{e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString()});
        }
        for (JsonElement e : root.getAsJsonArray("groups")) {
            JsonObject o = e.getAsJsonObject();
            Forum g = forum(o, "0");
            g.group = true;
            g.category = str(o, "category");
            g.description = str(o, "description");
            g.founder = str(o, "founder");
            g.members.addAll(strings(o.getAsJsonArray("members")));
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (JsonElement e : root.getAsJsonArray("threads")) {
            JsonObject o = e.getAsJsonObject();
            Topic t = new Topic();
            t.tid = str(o, "tid");
            t.fid = str(o, "fid");
            t.typeid = str(o, "typeid");
            t.subject = str(o, "subject");
            t.authorid = str(o, "author");
            t.dateline = str(o, "dateline");
            t.views = o.get("views").getAsInt();
            if (o.has("recommends")) {
                t.recommends.addAll(strings(o.getAsJsonArray("recommends")));
            }
            topics.put(t.tid, t);
            nextTid = Math.max(nextTid, Integer.parseInt(t.tid) + 1);
            Post first = addPost(t, t.authorid, paragraphs(str(o, "message")), t.dateline);
            for (int k = 0; k < o.get("images").getAsInt(); k++) {
                first.images.add("s" + t.tid + "_" + k);
            }
            long time;
            try {
                time = fmt.parse(t.dateline).getTime();
            } catch (Exception ex) {
                throw new IOException(ex);
            }
            int floor = 0;
            for (JsonElement r : o.getAsJsonArray("replies")) {
                JsonArray a = r.getAsJsonArray();
                floor++;
                Post p = addPost(t, a.get(0).getAsString(), paragraphs(a.get(1).getAsString()),
                        fmt.format(new Date(time + floor * 7 * 60000L)));
                if (a.size() > 2) {
                    p.supports.addAll(strings(a.get(2).getAsJsonArray()));
                }
            }
            int more = o.has("more") ? o.get("more").getAsInt() : 0;
            List<String> uids = new ArrayList<String>(users.keySet());
            for (int k = 0; k < more; k++) {
                floor++;
                addPost(t, uids.get(floor % uids.size()), "第" + (floor + 1) + "楼：" + FILLERS[k % FILLERS.length],
                        fmt.format(new Date(time + floor * 7 * 60000L)));
            }
        }
        for (JsonElement e : root.getAsJsonArray("rates")) {
            JsonObject o = e.getAsJsonObject();
            Post p = topics.get(str(o, "tid")).posts.get(o.get("floor").getAsInt());
            p.rates.add(new String[]{str(o, "uid"), str(o, "score"), str(o, "reason"), p.dateline});
        }
        for (JsonElement e : root.getAsJsonArray("favorites")) {
            JsonObject o = e.getAsJsonObject();
            favs.add(new String[]{String.valueOf(++nextFav), str(o, "uid"), str(o, "tid")});
        }
    }

    private Forum forum(JsonObject o, String parent) {
        Forum f = new Forum();
        f.fid = str(o, "fid");
        f.name = str(o, "name");
        f.parent = parent;
        if (o.has("types")) {
            for (JsonElement t : o.getAsJsonArray("types")) {
                f.types.add(new String[]{t.getAsJsonArray().get(0).getAsString(), t.getAsJsonArray().get(1).getAsString()});
            }
        }
        forums.put(f.fid, f);
        nextFid = Math.max(nextFid, Integer.parseInt(f.fid) + 1);
        return f;
    }

    private Post addPost(Topic t, String uid, String html, String dateline) {
        Post p = new Post();
        p.pid = String.valueOf(++nextPid);
        p.tid = t.tid;
        p.authorid = uid;
        p.html = html;
        p.dateline = dateline;
        t.posts.add(p);
        posts.put(p.pid, p);
        return p;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<String, String>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(readAll(ex.getRequestBody()), "UTF-8"), p);
            if (path.startsWith("/img/")) {
                byte[] bytes;
                synchronized (this) {
                    bytes = uploads.get(path.substring(5));
                }
                boolean jpeg = bytes != null && bytes.length > 1 && (bytes[0] & 0xff) == 0xFF && (bytes[1] & 0xff) == 0xD8;
                send(ex, 200, jpeg ? "image/jpeg" : "image/png", bytes == null ? PNG : bytes, null);
                return;
            }
            calls.add(p);
            User me = null;
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            String sid = "";
            if (cookies != null) {
                for (String c : cookies.split(";")) {
                    if (c.trim().startsWith("bbwsid=")) {
                        sid = c.trim().substring(7);
                    }
                }
            }
            Answer a = new Answer();
            Object body;
            synchronized (this) {
                if (sessions.containsKey(sid)) {
                    me = users.get(sessions.get(sid));
                }
                if (path.equals("/thread")) {
                    send(ex, 200, "text/html; charset=utf-8", sharePage(p.get("tid")).getBytes("UTF-8"), null);
                    return;
                }
                body = path.equals("/api") ? api(p.get("module") == null ? "" : p.get("module"), p, me, sid, a) : null;
                if (body == null) {
                    a.status = 404;
                    body = msg("module_nonexistence", "未知的接口");
                }
            }
            send(ex, a.status, "application/json; charset=utf-8", gson.toJson(body).getBytes("UTF-8"), a.cookie);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(msg("server_error", "服务器错误")).getBytes("UTF-8"), null);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes, String cookie) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (cookie != null) {
            ex.getResponseHeaders().set("Set-Cookie", cookie);
        }
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Object api(String module, Map<String, String> p, User me, String sid, Answer a) {
        switch (module) {
            case "forumnav":
                return forumnav(false);
            case "forumnav_bbwh":
                return forumnav(true);
            case "profile":
                return profile(me);
            case "search":
                return search(p, me == null ? "guest" : sid);
            case "hotthread":
                return vars("data", range("hot" + p.get("uid"), threads(null, null), 10));
            case "forumhotthread":
                return vars("forum_threadlist", range("forum" + p.get("uid") + "_" + p.get("fid") + "_" + p.get("typeid"),
                        threads(p.get("fid"), p.get("typeid")), 10));
            case "threadlist":
                return threadlist(p);
            case "viewthread":
                return viewthread(p, me, a);
            case "checkpost":
                return checkpost(p, me, sid);
            case "checkrate":
                return checkrate(p, me);
            case "rate":
                return rate(p, me);
            case "ratelist":
                return ratelist(p);
            case "recommend":
                return recommend(p, me, a);
            case "support":
                return support(p, me, a);
            case "report":
                return report(p, me);
            case "sendreply":
                return sendreply(p, me);
            case "newthread":
                return newthread(p, me);
            case "favthread":
                return favthread(p, me);
            case "delfav":
                return delfav(p, me);
            case "myfavthread":
                return myfavthread(p, me);
            case "mygroups":
                return mygroups(p, me);
            case "grouprecommend":
                return grouprecommend(me);
            case "outgroup":
                return outgroup(p, me, a);
            case "categorygroups":
                return categorygroups(p, me);
            case "joingroup":
                return joingroup(p, me);
            case "creategroup":
                return creategroup(p, me);
            case "hotgroups":
                return hotgroups();
            case "login":
                return login(p, a);
            case "logout":
                sessions.remove(sid);
                a.cookie = "bbwsid=; Path=/; Max-Age=0";
                return map("retcode", "0", "retmsg", "退出成功");
            case "mobileprofile":
                return me == null ? map("retcode", "1", "retmsg", "请先登录")
                        : map("retcode", "0", "uid", me.uid, "username", me.username, "phone", me.phone);
            case "changepassword":
                return changepassword(p, me);
            case "bindphone":
                return bindphone(p, me);
            case "qqlogin":
            case "wxlogin":
                return thirdPartyLogin(module, p, a);
            case "privateinfo":
                return me == null ? msg("to_login", "请先登录")
                        : map("Message", map("messageval", "get_succeed", "messagestr", "", "bio", me.bio, "qq", me.qq, "gender", me.gender));
            case "setprivateinfo":
                return setprivateinfo(p, me);
            case "newpm":
                return me == null ? with(msg("to_login", "请先登录"), "newpm", "0") : map("newpm", String.valueOf(me.newpm));
            case "friends":
                return friends(p, me);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- forums and threads

    private Object forumnav(boolean withTypes) {
        List<Object> tops = new ArrayList<Object>();
        for (Forum top : forums.values()) {
            if (top.group || !"0".equals(top.parent)) {
                continue;
            }
            List<Object> children = new ArrayList<Object>();
            for (Forum f : forums.values()) {
                if (!top.fid.equals(f.parent)) {
                    continue;
                }
                Map<String, Object> c = map("fid", f.fid, "name", f.name, "icon", icon(f));
                if (withTypes && !f.types.isEmpty()) {
                    List<Object> types = new ArrayList<Object>();
                    for (String[] t : f.types) {
                        types.add(map("typeid", t[0], "typename", t[1]));
                    }
                    c.put("threadtypes_detail", map("types", types));
                }
                children.add(c);
            }
            tops.add(map("fid", top.fid, "name", top.name, "forums", children));
        }
        if (!withTypes) {
            List<Object> groups = new ArrayList<Object>();
            for (Forum g : forums.values()) {
                if (g.group) {
                    groups.add(map("fid", g.fid, "name", g.name, "icon", icon(g)));
                }
            }
            tops.add(map("fid", "groups", "name", "晒晒", "forums", groups));
            return vars("forums", tops);
        }
        List<Object> lists = new ArrayList<Object>();
        for (String[] c : channels) {
            lists.add(map("name", c[0], "fid_typeid", c[1]));
        }
        return vars("lists", lists, "forums", tops);
    }

    private Object profile(User me) {
        if (me == null) {
            return with(msg("to_login", "请先登录"), "Variables", map("member_uid", "0", "member_username", "",
                    "member_avatar", "", "space", map("regdate", "", "group", map("grouptitle", "游客"))));
        }
        return vars("member_uid", me.uid, "member_username", me.username, "member_avatar", avatar(me.uid),
                "space", map("uid", me.uid, "username", me.username, "regdate", me.regdate,
                        "group", map("grouptitle", me.grouptitle)));
    }

    private Object search(Map<String, String> p, String who) {
        long now = System.currentTimeMillis();
        List<Long> times = searches.get(who);
        if (times == null) {
            times = new ArrayList<Long>();
            searches.put(who, times);
        }
        while (!times.isEmpty() && now - times.get(0) > 60000) {
            times.remove(0);
        }
        if (times.size() >= 10) {
            return msg("search_toofast", "搜索太频繁了，请稍后再试");
        }
        times.add(now);
        String kw = p.get("keyword") == null ? "" : p.get("keyword");
        int page = num(p.get("page"), 1);
        if ("groupSearch".equals(p.get("type"))) {
            List<Object> found = new ArrayList<Object>();
            for (Forum g : forums.values()) {
                if (g.group && (g.name.contains(kw) || g.description.contains(kw))) {
                    found.add(groupRow(g, null));
                }
            }
            return vars("group_list", page(found, page, 10));
        }
        List<Object> found = new ArrayList<Object>();
        for (Topic t : newest(threads(empty(p.get("fid")) ? null : p.get("fid"), null))) {
            if (t.subject.contains(kw)) {
                found.add(row(t));
            }
        }
        return vars("forum_threadlist", page(found, page, 10));
    }

    /** Threads of one forum (null: every forum but groups), of one type when typeid is not ""/"0". */
    private List<Topic> threads(String fid, String typeid) {
        List<Topic> list = new ArrayList<Topic>();
        for (Topic t : topics.values()) {
            boolean inForum = fid == null ? !forums.get(t.fid).group : t.fid.equals(fid);
            if (inForum && (empty(typeid) || "0".equals(typeid) || typeid.equals(t.typeid))) {
                list.add(t);
            }
        }
        return list;
    }

    private List<Object> range(String key, List<Topic> list, int n) {
        Collections.sort(list, new Comparator<Topic>() {
            @Override
            public int compare(Topic a, Topic b) {
                if (a.posts.size() != b.posts.size()) {
                    return b.posts.size() - a.posts.size();
                }
                return b.views - a.views;
            }
        });
        Set<String> seen = served.get(key);
        if (seen == null) {
            seen = new HashSet<String>();
            served.put(key, seen);
        }
        List<Topic> fresh = new ArrayList<Topic>();
        for (Topic t : list) {
            if (!seen.contains(t.tid)) {
                fresh.add(t);
            }
        }
        if (fresh.isEmpty()) {
            seen.clear();
            fresh = list;
        }
        List<Object> rows = new ArrayList<Object>();
        for (Topic t : fresh.subList(0, Math.min(n, fresh.size()))) {
            seen.add(t.tid);
            rows.add(row(t));
        }
        return rows;
    }

    private List<Topic> newest(List<Topic> list) {
        Collections.sort(list, new Comparator<Topic>() {
            @Override
            public int compare(Topic a, Topic b) {
                int c = b.dateline.compareTo(a.dateline);
                return c != 0 ? c : Integer.parseInt(b.tid) - Integer.parseInt(a.tid);
            }
        });
        return list;
    }

    private Object threadlist(Map<String, String> p) {
        List<Topic> list = newest(threads(empty(p.get("fid")) ? null : p.get("fid"), p.get("typeid")));
        if ("replies".equals(p.get("orderby"))) {
            Collections.sort(list, new Comparator<Topic>() {
                @Override
                public int compare(Topic a, Topic b) {
                    return b.posts.size() - a.posts.size();
                }
            });
        }
        List<Object> rows = new ArrayList<Object>();
        for (Topic t : list) {
            if (empty(p.get("authorid")) || p.get("authorid").equals(t.authorid)) {
                rows.add(row(t));
            }
        }
        return vars("forum_threadlist", page(rows, num(p.get("page"), 1), num(p.get("perpage"), 10)));
    }

    private Object viewthread(Map<String, String> p, User me, Answer a) {
        Topic t = topics.get(p.get("tid"));
        if (t == null) {
            a.status = 404;
            return msg("thread_nonexistence", "抱歉，指定的主题不存在或已被删除");
        }
        int page = num(p.get("page"), 1);
        int perPage = num(p.get("perpage"), 10);
        if (page == 1) {
            t.views++;
        }
        List<Post> list = new ArrayList<Post>(t.posts.subList(1, t.posts.size()));
        if ("1".equals(p.get("ordertype"))) {
            Collections.reverse(list);
        }
        list.add(0, t.posts.get(0));
        List<Object> rows = new ArrayList<Object>();
        for (Post post : list) {
            if (empty(p.get("authorid")) || p.get("authorid").equals(post.authorid)) {
                User u = users.get(post.authorid);
                rows.add(map("pid", post.pid, "tid", t.tid, "first", post == t.posts.get(0) ? "1" : "0",
                        "message", html(post), "dateline", post.dateline, "author", u.username, "authorid", u.uid,
                        "username", u.username, "avatar", avatar(u.uid), "support", String.valueOf(post.supports.size()),
                        "enable_support", me != null && post.supports.contains(me.uid) ? "2" : "1",
                        "recommended", me != null && t.recommends.contains(me.uid) ? "1" : "0"));
            }
        }
        int total = Math.max(1, (rows.size() + perPage - 1) / perPage);
        User author = users.get(t.authorid);
        return vars("fid", t.fid, "totalpage", String.valueOf(total),
                "thread", map("tid", t.tid, "fid", t.fid, "subject", t.subject, "author", author.username,
                        "authorid", author.uid, "views", String.valueOf(t.views),
                        "replies", String.valueOf(t.posts.size() - 1), "recommend_add", String.valueOf(t.recommends.size()),
                        "share_url", base + "thread?tid=" + t.tid),
                "postlist", page(rows, page, perPage));
    }

    private boolean canPost(User me, Forum f) {
        return me != null && f != null && (!f.group || f.members.contains(me.uid));
    }

    private Object checkpost(Map<String, String> p, User me, String sid) {
        return vars("auth", me == null ? "" : Integer.toHexString(sid.hashCode()),
                "allowperm", map("allowpost", canPost(me, forums.get(p.get("fid"))) ? "1" : "0"));
    }

    private String[] rateOf(Post post, User me) {
        for (String[] r : post.rates) {
            if (r[0].equals(me.uid)) {
                return r;
            }
        }
        return null;
    }

    private Object checkrate(Map<String, String> p, User me) {
        Post post = posts.get(p.get("pid"));
        if (me == null) {
            return msg("to_login", "请先登录");
        }
        if (post == null) {
            return msg("post_nonexistence", "帖子不存在");
        }
        if (rateOf(post, me) != null) {
            return msg("rate_repeat", "您已经评过分了");
        }
        return vars("tid", post.tid, "pid", post.pid);
    }

    private Object rate(Map<String, String> p, User me) {
        Post post = posts.get(p.get("pid"));
        if (me == null) {
            return msg("to_login", "请先登录");
        }
        if (post == null) {
            return msg("post_nonexistence", "帖子不存在");
        }
        if (post.authorid.equals(me.uid)) {
            return msg("rate_self", "不能给自己评分");
        }
        if (rateOf(post, me) != null) {
            return msg("rate_repeat", "您已经评过分了");
        }
        int score = num(p.get("score2"), 0);
        if (score < 1 || score > 10) {
            return msg("rate_score_invalid", "评分数值应在1到10之间");
        }
        post.rates.add(new String[]{me.uid, String.valueOf(score), p.get("reason") == null ? "" : p.get("reason"), now()});
        return msg("rate_succeed", "评分成功");
    }

    private Object ratelist(Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        Post post = posts.get(p.get("pid"));
        if (post != null) {
            for (String[] r : post.rates) {
                list.add(map("uid", r[0], "username", users.get(r[0]).username, "score", r[1], "reason", r[2], "dateline", r[3]));
            }
        }
        return vars("list", list);
    }

    private Object recommend(Map<String, String> p, User me, Answer a) {
        Topic t = topics.get(p.get("tid"));
        if (me == null) {
            a.status = 401;
            return msg("to_login", "请先登录");
        }
        if (t == null) {
            a.status = 404;
            return msg("thread_nonexistence", "主题不存在");
        }
        if (t.authorid.equals(me.uid)) {
            a.status = 403;
            return msg("recommend_self_disallow", "不能给自己的主题点赞");
        }
        if (!t.recommends.add(me.uid)) {
            a.status = 403;
            return msg("recommend_duplicate", "您已经点过赞了");
        }
        return msg("recommend_succeed", "点赞成功");
    }

    private Object support(Map<String, String> p, User me, Answer a) {
        Post post = posts.get(p.get("pid"));
        if (me == null) {
            a.status = 401;
            return msg("to_login", "请先登录");
        }
        if (post == null) {
            a.status = 404;
            return msg("post_nonexistence", "帖子不存在");
        }
        if (post.authorid.equals(me.uid)) {
            a.status = 403;
            return msg("support_self_disallow", "不能给自己的回帖点赞");
        }
        if (!post.supports.add(me.uid)) {
            a.status = 403;
            return msg("support_duplicate", "您已经点过赞了");
        }
        return msg("support_succeed", "点赞成功");
    }

    private Object report(Map<String, String> p, User me) {
        if (me == null) {
            return msg("to_login", "请先登录");
        }
        reports.add(new String[]{me.uid, p.get("rtype"), p.get("tid"), p.get("pid"), p.get("reason"), now()});
        return msg("report_succeed", "举报成功，感谢您的反馈");
    }

    private List<String> saveImages(Map<String, String> p) {
        List<String> aids = new ArrayList<String>();
        for (int i = 0; p.containsKey("image" + i); i++) {
            String aid = "u" + (++nextAtt);
            uploads.put("att/" + aid + ".png", Base64.getDecoder().decode(p.get("image" + i)));
            aids.add(aid);
        }
        return aids;
    }

    private Object sendreply(Map<String, String> p, User me) {
        Topic t = topics.get(p.get("tid"));
        String text = p.get("message") == null ? "" : p.get("message").trim();
        if (me == null) {
            return msg("to_login", "请先登录");
        }
        if (t == null) {
            return msg("thread_nonexistence", "抱歉，指定的主题不存在或已被删除");
        }
        if (!canPost(me, forums.get(t.fid))) {
            return msg("post_noperm", "您没有权限在这里回复，请先加入");
        }
        if (text.isEmpty() && !p.containsKey("image0")) {
            return msg("post_sm_isnull", "回复内容不能为空");
        }
        String html = paragraphs(escape(text));
        Post quoted = posts.get(p.get("pid"));
        if (quoted != null && quoted.tid.equals(t.tid)) {
            String plain = quoted.html.replaceAll("<[^>]*>", "");
            html = "<blockquote>" + users.get(quoted.authorid).username + "：" + (plain.length() > 50 ? plain.substring(0, 50) + "…" : plain)
                    + "</blockquote>" + html;
        }
        Post post = addPost(t, me.uid, html, now());
        post.images.addAll(saveImages(p));
        return with(msg("post_reply_succeed", "回复发布成功"), "Variables", map("tid", t.tid, "pid", post.pid));
    }

    private Object newthread(Map<String, String> p, User me) {
        Forum f = forums.get(p.get("fid"));
        String subject = p.get("subject") == null ? "" : p.get("subject").trim();
        String text = p.get("message") == null ? "" : p.get("message").trim();
        if (me == null) {
            return msg("to_login", "请先登录");
        }
        if (f == null) {
            return msg("forum_nonexistence", "版块不存在");
        }
        if (!canPost(me, f)) {
            return msg("post_noperm", "您没有权限在这里发帖，请先加入");
        }
        if (subject.isEmpty()) {
            return msg("post_subject_isnull", "标题不能为空");
        }
        if (text.isEmpty() && !p.containsKey("image0")) {
            return msg("post_sm_isnull", "内容不能为空");
        }
        Topic t = new Topic();
        t.tid = String.valueOf(nextTid++);
        t.fid = f.fid;
        t.typeid = empty(p.get("typeid")) || "null".equals(p.get("typeid")) ? "0" : p.get("typeid");
        t.subject = subject;
        t.authorid = me.uid;
        t.dateline = now();
        topics.put(t.tid, t);
        Post first = addPost(t, me.uid, paragraphs(escape(text)), t.dateline);
        first.images.addAll(saveImages(p));
        return with(msg("post_newthread_succeed", "主题发布成功"), "Variables", map("tid", t.tid, "fid", t.fid));
    }

    private Object favthread(Map<String, String> p, User me) {
        if (me == null) {
            return with(msg("to_login", "请先登录"), "Variables", map("favid", ""));
        }
        Topic t = topics.get(p.get("tid"));
        if (t == null) {
            return with(msg("thread_nonexistence", "主题不存在"), "Variables", map("favid", ""));
        }
        for (String[] f : favs) {
            if (f[1].equals(me.uid) && f[2].equals(t.tid)) {
                return with(msg("favorite_repeat", "您已收藏过该主题"), "Variables", map("favid", f[0]));
            }
        }
        String favid = String.valueOf(++nextFav);
        favs.add(new String[]{favid, me.uid, t.tid});
        return with(msg("favorite_do_success", "收藏成功"), "Variables", map("favid", favid));
    }

    private Object delfav(Map<String, String> p, User me) {
        if (me == null) {
            return msg("to_login", "请先登录");
        }
        for (String[] f : favs) {
            if (f[0].equals(p.get("favid")) && f[1].equals(me.uid)) {
                favs.remove(f);
                return msg("do_success", "取消收藏成功");
            }
        }
        return msg("favorite_nonexistence", "收藏不存在");
    }

    private Object myfavthread(Map<String, String> p, User me) {
        List<Object> list = new ArrayList<Object>();
        if (me != null) {
            for (int i = favs.size() - 1; i >= 0; i--) {
                String[] f = favs.get(i);
                if (f[1].equals(me.uid) && topics.containsKey(f[2])) {
                    list.add(map("favid", f[0], "id", f[2], "title", topics.get(f[2]).subject));
                }
            }
        }
        Map<String, Object> answer = vars("list", page(list, num(p.get("page"), 1), 20), "count", String.valueOf(list.size()));
        return me == null ? with(answer, "Message", msg("to_login", "请先登录").get("Message")) : answer;
    }

    // ---------------------------------------------------------------- groups

    private Map<String, Object> groupRow(Forum g, User me) {
        int threads = 0;
        int posts = 0;
        for (Topic t : topics.values()) {
            if (t.fid.equals(g.fid)) {
                threads++;
                posts += t.posts.size();
            }
        }
        return map("fid", g.fid, "name", g.name, "icon", icon(g), "description", g.description,
                "threads", String.valueOf(threads), "posts", String.valueOf(posts),
                "membernum", String.valueOf(g.members.size()),
                "joined", me != null && g.members.contains(me.uid) ? "1" : "0");
    }

    private Object mygroups(Map<String, String> p, User me) {
        String uid = empty(p.get("uid")) ? (me == null ? "" : me.uid) : p.get("uid");
        List<Object> subs = new ArrayList<Object>();
        for (Forum g : forums.values()) {
            if (g.group && g.members.contains(uid)) {
                subs.add(map("fid", g.fid, "name", g.name, "description", g.description, "icon", icon(g),
                        "foundername", users.get(g.founder).username, "membernum", String.valueOf(g.members.size())));
            }
        }
        return vars("subs", subs);
    }

    private Object grouprecommend(User me) {
        List<Forum> list = new ArrayList<Forum>();
        for (Forum g : forums.values()) {
            if (g.group && (me == null || !g.members.contains(me.uid))) {
                list.add(g);
            }
        }
        Collections.sort(list, new Comparator<Forum>() {
            @Override
            public int compare(Forum a, Forum b) {
                return b.members.size() - a.members.size();
            }
        });
        Map<String, Object> rec = new LinkedHashMap<String, Object>();
        for (Forum g : list.subList(0, Math.min(6, list.size()))) {
            rec.put(g.fid, map("fid", g.fid, "name", g.name, "description", g.description, "icon", icon(g)));
        }
        return vars("group_recommend", rec);
    }

    private Object outgroup(Map<String, String> p, User me, Answer a) {
        Forum g = forums.get(p.get("fid"));
        if (me == null) {
            a.status = 401;
            return msg("to_login", "请先登录");
        }
        if (g == null || !g.group) {
            a.status = 404;
            return msg("group_nonexistence", "晒晒不存在");
        }
        if (g.founder.equals(me.uid)) {
            a.status = 403;
            return msg("group_exit_founder", "无法退出自己创建的晒晒");
        }
        if (!g.members.remove(me.uid)) {
            a.status = 403;
            return msg("group_not_member", "您还不是该晒晒的成员");
        }
        return msg("group_exit_succeed", "退出成功");
    }

    private Object categorygroups(Map<String, String> p, User me) {
        List<Object> list = new ArrayList<Object>();
        for (Forum g : forums.values()) {
            if (g.group && g.category.equals(p.get("category"))) {
                list.add(groupRow(g, me));
            }
        }
        return vars("list", list);
    }

    private Object joingroup(Map<String, String> p, User me) {
        Forum g = forums.get(p.get("fid"));
        if (me == null) {
            return msg("to_login", "请先登录");
        }
        if (g == null || !g.group) {
            return msg("group_nonexistence", "晒晒不存在");
        }
        if (!g.members.add(me.uid)) {
            return msg("group_has_joined", "您已经是该晒晒的成员了");
        }
        return msg("group_join_succeed", "加入成功");
    }

    private Object creategroup(Map<String, String> p, User me) {
        String name = p.get("name") == null ? "" : p.get("name").trim();
        if (me == null) {
            return msg("to_login", "请先登录");
        }
        if (name.isEmpty()) {
            return msg("group_name_empty", "晒晒名称不能为空");
        }
        for (Forum f : forums.values()) {
            if (f.name.equals(name)) {
                return msg("group_name_exist", "该名称已被使用");
            }
        }
        Forum g = new Forum();
        g.fid = String.valueOf(nextFid++);
        g.name = name;
        g.parent = "0";
        g.group = true;
        g.category = "";
        g.description = p.get("description") == null ? "" : p.get("description");
        g.founder = me.uid;
        g.members.add(me.uid);
        forums.put(g.fid, g);
        return with(msg("group_create_succeed", "创建成功"), "Variables", map("fid", g.fid));
    }

    private Object hotgroups() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Forum g : forums.values()) {
            if (g.group) {
                list.add(groupRow(g, null));
            }
        }
        Collections.sort(list, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Integer.parseInt((String) b.get("posts")) - Integer.parseInt((String) a.get("posts"));
            }
        });
        return vars("group_list", new ArrayList<Object>(list.subList(0, Math.min(10, list.size()))));
    }

    // ---------------------------------------------------------------- accounts

    private String open(User u, Answer a) {
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, u.uid);
        a.cookie = "bbwsid=" + sid + "; Path=/";
        return sid;
    }

    private Object login(Map<String, String> p, Answer a) {
        String name = p.get("username") == null ? "" : p.get("username");
        for (User u : users.values()) {
            if ((u.username.equals(name) || (!u.phone.isEmpty() && u.phone.equals(name))) && u.password.equals(p.get("password"))) {
                open(u, a);
                return map("retcode", "0", "retmsg", "登录成功", "uid", u.uid, "username", u.username);
            }
        }
        return map("retcode", "1", "retmsg", "用户名或密码错误");
    }

    private Object thirdPartyLogin(String module, Map<String, String> p, Answer a) {
        String openid = p.get("openid");
        boolean qq = module.equals("qqlogin");
        if (empty(p.get("token")) || empty(openid)) {
            return qq ? vars("messageval", "login_failed", "messagestr", "授权失败")
                    : with(msg("login_failed", "授权失败"), "Variables", map("member_uid", "0"));
        }
        User found = null;
        for (User u : users.values()) {
            if ((module + openid).equals(u.openid)) {
                found = u;
            }
        }
        if (found == null) {
            found = new User();
            found.uid = String.valueOf(nextUid++);
            found.username = (qq ? "QQ用户" : "微信用户") + found.uid;
            found.password = UUID.randomUUID().toString();
            found.phone = "";
            found.regdate = now().substring(0, 10);
            found.grouptitle = "新手上路";
            found.bio = "";
            found.qq = "";
            found.gender = "0";
            found.openid = module + openid;
            users.put(found.uid, found);
        }
        open(found, a);
        if (qq) {
            return vars("messageval", "login_succeed", "member_uid", found.uid, "member_username", found.username);
        }
        return with(msg("login_succeed", "登录成功"), "Variables", map("member_uid", found.uid, "member_username", found.username));
    }

    private Object changepassword(Map<String, String> p, User me) {
        if (me == null) {
            return map("retcode", "2", "retmsg", "请先登录");
        }
        if (!me.password.equals(p.get("oldpassword"))) {
            return map("retcode", "1", "retmsg", "原密码错误");
        }
        if (empty(p.get("newpassword"))) {
            return map("retcode", "1", "retmsg", "新密码不能为空");
        }
        me.password = p.get("newpassword");
        return map("retcode", "0", "retmsg", "密码修改成功");
    }

    private Object bindphone(Map<String, String> p, User me) {
        String phone = p.get("phone") == null ? "" : p.get("phone").trim();
        if (me == null) {
            return map("retcode", "2", "retmsg", "请先登录");
        }
        if (!phone.matches("1\\d{10}")) {
            return map("retcode", "1", "retmsg", "手机号格式不正确");
        }
        for (User u : users.values()) {
            if (u != me && phone.equals(u.phone)) {
                return map("retcode", "1", "retmsg", "该手机号已被其他账号绑定");
            }
        }
        me.phone = phone;
        return map("retcode", "0", "retmsg", "手机绑定成功");
    }

    private Object setprivateinfo(Map<String, String> p, User me) {
        if (me == null) {
            return map("error_msg", "请先登录");
        }
        if (p.containsKey("qq")) {
            me.qq = p.get("qq");
        }
        if (p.containsKey("bio")) {
            me.bio = p.get("bio");
        }
        if (p.containsKey("province")) {
            me.province = p.get("province");
        }
        if (p.containsKey("city")) {
            me.city = p.get("city");
        }
        if (p.containsKey("district")) {
            me.district = p.get("district");
        }
        String g = p.get("gender");
        if ("0".equals(g) || "1".equals(g) || "2".equals(g)) {
            me.gender = g;
        }
        return map("error_msg", "succ");
    }

    private Object friends(Map<String, String> p, User me) {
        if (me == null) {
            return with(msg("to_login", "请先登录"), "Variables", map("count", "0"));
        }
        Map<String, Object> v = map("count", String.valueOf(me.friends.size()));
        if (!"1".equals(p.get("type"))) {
            List<Object> list = new ArrayList<Object>();
            for (String uid : me.friends) {
                list.add(map("uid", uid, "username", users.get(uid).username, "avatar", avatar(uid)));
            }
            v.put("list", list);
        }
        return map("Variables", v);
    }

    // ---------------------------------------------------------------- rows, pages, helpers

    private Map<String, Object> row(Topic t) {
        User u = users.get(t.authorid);
        List<Object> urls = new ArrayList<Object>();
        for (String aid : t.posts.get(0).images) {
            urls.add(base + "img/att/" + aid + ".png");
        }
        return map("tid", t.tid, "fid", t.fid, "typeid", t.typeid, "subject", t.subject, "author", u.username,
                "authorid", u.uid, "author_display", u.username, "dateline", t.dateline,
                "lastpost", t.posts.get(t.posts.size() - 1).dateline, "replies", String.valueOf(t.posts.size() - 1),
                "views", String.valueOf(t.views), "forum_name", forums.get(t.fid).name, "attachment_urls", urls);
    }

    private String html(Post post) {
        StringBuilder sb = new StringBuilder(post.html);
        for (String aid : post.images) {
            sb.append("<p><img src=\"").append(base).append("img/att/").append(aid).append(".png\"/></p>");
        }
        return sb.toString();
    }

    private String sharePage(String tid) {
        Topic t = topics.get(tid);
        if (t == null) {
            return "<html><body>主题不存在</body></html>";
        }
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(escape(t.subject))
                .append("</title></head><body><h1>").append(escape(t.subject)).append("</h1>");
        for (Post post : t.posts) {
            sb.append("<div><b>").append(users.get(post.authorid).username).append("</b> ").append(post.dateline)
                    .append(html(post)).append("</div>");
        }
        return sb.append("</body></html>").toString();
    }

    private static List<Object> page(List<Object> list, int page, int perPage) {
        int from = Math.max(0, (page - 1) * perPage);
        if (from >= list.size()) {
            return new ArrayList<Object>();
        }
        return new ArrayList<Object>(list.subList(from, Math.min(list.size(), from + perPage)));
    }

    private String avatar(String uid) {
        return base + "img/avatar/" + uid + ".png";
    }

    private String icon(Forum f) {
        return base + "img/icon/" + f.fid + ".png";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String paragraphs(String text) {
        StringBuilder sb = new StringBuilder();
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) {
                sb.append("<p>").append(line).append("</p>");
            }
        }
        return sb.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static List<String> strings(JsonArray a) {
        List<String> list = new ArrayList<String>();
        if (a != null) {
            for (JsonElement e : a) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> vars(Object... kv) {
        return map("Variables", map(kv));
    }

    private static Map<String, Object> msg(String val, String str) {
        return map("Message", map("messageval", val, "messagestr", str));
    }

    private static Map<String, Object> with(Map<String, Object> m, String key, Object value) {
        m.put(key, value);
        return m;
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A solid-colour RGB PNG. */
    private static byte[] placeholderPng(int w, int h, int r, int g, int b) {
        try {
            byte[] raw = new byte[h * (1 + w * 3)];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int i = y * (1 + w * 3) + 1 + x * 3;
                    raw[i] = (byte) r;
                    raw[i + 1] = (byte) g;
                    raw[i + 2] = (byte) b;
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw);
            d.finish();
            ByteArrayOutputStream deflated = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!d.finished()) {
                deflated.write(buf, 0, d.deflate(buf));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            byte[] ihdr = {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", deflated.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        out.write(int4(data.length));
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }
}
