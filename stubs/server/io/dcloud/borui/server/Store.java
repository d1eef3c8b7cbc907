/*
 * Stand-in for the school's backend: the data and rules behind Backend's endpoints. Accounts with
 * phone, password and token, SMS codes it makes, contracts, live bookings, collections and watch
 * progress, seeded from seed.json. Times are epoch seconds.
 */
package io.dcloud.borui.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.logging.Logger;

public class Store {
    public static class Account {
        public String phone, password, stu_name, stu_email, stu_file, like_pid, token;
        public int stu_id, is_stu, is_select, is_help, count_order, fagliv;
        public List<Integer> projects = new ArrayList<>();
    }
    public static class Subject { public int s_id; public String s_name; }
    public static class Project { public int id; public String name; public List<Subject> subjects; }
    public static class Course { public int id, typ, year, s_id, project_id; public String name, course_url; }
    public static class Lesson { public int id, course_id, duration, status, platform; public String title, teacher, video_id; }
    public static class Live { public int live_id, course_id, start_min, minutes; public String live_name, live_lecturer; public long start, end; }
    /** sign_state: 0 not shown, 1 waiting for the student, 5 signing in progress, 2 signed. */
    public static class Contract { public String user_phone, user_name, class_name, flow_id, filled_file_id, sign_url; public int sign_state; }
    static class Code { String code; long until; boolean used; }
    static class Seed {
        List<Account> accounts; List<Project> projects; List<Course> courses; List<Lesson> lessons;
        List<Live> lives; String client_url; JsonArray auditions; List<Contract> contracts;
    }

    static final String EXPIRED = "登录已过期,请重新登录";
    private static final Gson GSON = new Gson();
    private static final Logger LOG = Logger.getLogger("borui.backend");

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final List<Contract> contracts;
    public final List<Live> lives;
    /** "stu_id:live_id" */
    public final Set<String> bookings = new HashSet<>();
    /** "stu_id:lesson_id" */
    public final Set<String> collections = new HashSet<>();
    /** "stu_id:lesson_id" -> {watching_at, last_learn_at} */
    public final Map<String, long[]> progress = new LinkedHashMap<>();
    /** stu_id -> days (epoch day) with study */
    private final Map<Integer, Set<Long>> studyDays = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Seed seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, BiFunction<Account, Map<String, String>, JsonObject>> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private String base = "";

    public Store(String seedJson) {
        seed = GSON.fromJson(seedJson, Seed.class);
        for (Account a : seed.accounts) accounts.put(a.phone, a);
        contracts = seed.contracts;
        lives = seed.lives;
        long now = now();
        for (Live l : lives) {
            l.start = now + l.start_min * 60L;
            l.end = l.start + l.minutes * 60L;
        }
        routes();
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    /** The answer for path, null for a path it doesn't serve. */
    public synchronized JsonObject call(String path, Map<String, String> p, String base) {
        BiFunction<Account, Map<String, String>, JsonObject> r = routes.get(path);
        if (r == null) return null;
        this.base = base;
        Account a = byToken(p.get("Authorization"));
        if (a == null && !open.contains(path)) return obj("code", -5, "error_code", -5, "err", -5, "msg", EXPIRED);
        return r.apply(a, p);
    }

    public synchronized String lastCode(String phone) {
        Code c = codes.get(phone);
        return c == null ? null : c.code;
    }

    private Account byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Account a : accounts.values()) if (token.equals(a.token)) return a;
        return null;
    }

    private void openRoute(String path, BiFunction<Account, Map<String, String>, JsonObject> r) {
        open.add(path);
        routes.put(path, r);
    }

    private void routes() {
        openRoute("/loginnew/ck_phone", (a, p) -> ok(accounts.containsKey(p.get("phone")) ? "已存在" : "不存在", null));
        openRoute("/stu_v2/account/sign_send_code", (a, p) -> sendCode(p.get("phone"), "1".equals(p.get("case"))));
        openRoute("/stu_v2/account/acc_login_v2", (a, p) -> {
            Account u = accounts.get(p.get("phone"));
            if (u == null) return fail("该账号未注册");
            if (!u.password.equals(p.get("password"))) return fail("账号或密码错误");
            return login(u, "登录成功");
        });
        openRoute("/stu_v2/account/sms_login", (a, p) -> {
            Account u = accounts.get(p.get("phone"));
            if (u == null) return fail("该账号未注册");
            if (!useCode(u.phone, p.get("code"))) return fail("验证码错误或已过期");
            return login(u, "登录成功");
        });
        openRoute("/stu_v2/account/register_v2", (a, p) -> register(p));
        openRoute("/stu_v2/account/retrieve_pwd_v2", (a, p) -> {
            Account u = accounts.get(p.get("phone"));
            if (u == null) return fail("该手机号未注册");
            String bad = badPassword(p);
            if (bad != null) return fail(bad);
            if (!useCode(u.phone, p.get("code"))) return fail("验证码错误或已过期");
            u.password = p.get("pass");
            return login(u, "密码修改成功");
        });
        openRoute("/loginnew/p_list", (a, p) -> {
            JsonArray list = new JsonArray();
            for (Project pr : seed.projects) list.add(obj("id", pr.id, "name", pr.name));
            return ok("ok", list);
        });

        routes.put("/stu-center/account/write_token", (a, p) -> ok("ok", null));
        routes.put("/person/stu_info", (a, p) -> ok("ok", userData(a)));
        routes.put("/person/no_help", (a, p) -> {
            a.is_help = 1;
            return ok("ok", null);
        });
        routes.put("/person/up_like_pid", (a, p) -> {
            String pid = p.get("pid");
            if (pid == null || pid.isEmpty()) return fail("请选择感兴趣的项目");
            for (String id : pid.split(",")) if (project(num(id)) == null) return fail("请选择感兴趣的项目");
            a.like_pid = pid;
            a.is_select = 2;
            return ok("设置成功", null);
        });
        routes.put("/blem/u_list", (a, p) -> {
            JsonArray list = new JsonArray();
            list.add(obj("stu_file", a.stu_file, "stu_phone", a.phone, "stu_name", a.stu_name));
            JsonObject o = ok("ok", null);
            o.add("list", list);
            return o;
        });

        routes.put("/newclass/est_add", (a, p) -> {
            studied(a);
            return ok("ok", null);
        });
        routes.put("/stu-center/index/get_record", (a, p) -> record(a));
        routes.put("/newclass/audition_sid", (a, p) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.auditions)
                if (e.getAsJsonObject().get("pid").getAsInt() == num(p.get("pid"))) list.add(e);
            return ok("ok", list);
        });
        routes.put("/stu-center/account/c_list", (a, p) -> {
            JsonArray list = new JsonArray();
            for (int id : a.projects) {
                Project pr = project(id);
                JsonArray subjects = new JsonArray();
                for (Subject s : pr.subjects) subjects.add(obj("s_name", s.s_name, "s_id", s.s_id, "s_pid", pr.id));
                list.add(obj("id", pr.id, "name", pr.name, "subject_list", subjects));
            }
            return ok("ok", list);
        });
        routes.put("/stu-center/index/get_buyer_class", (a, p) -> {
            int sid = num(p.get("s_id")), pid = num(p.get("project_id"));
            JsonArray list = new JsonArray();
            for (Course c : seed.courses)
                if (c.s_id == sid && c.project_id == pid && a.projects.contains(pid))
                    list.add(obj("typ", c.typ, "id", c.id, "name", c.name, "year", c.year, "course_url", c.course_url));
            return ok("ok", obj("list", list));
        });
        routes.put("/stu-center/index/lesson_list", (a, p) -> {
            JsonArray list = new JsonArray();
            for (Lesson l : seed.lessons) if (l.course_id == num(p.get("course_id"))) list.add(lessonItem(a, l));
            return ok("ok", obj("list", list));
        });
        routes.put("/stu-center/public/course_disables", (a, p) -> {
            Course c = course(num(p.get("course_id")));
            if (c == null || !a.projects.contains(c.project_id)) return obj("code", 1, "msg", "您暂未购买该课程", "data", false);
            return obj("code", 0, "msg", "ok", "data", true);
        });
        routes.put("/stu-center/record/video_add", (a, p) -> {
            Lesson l = lesson(num(p.get("id")));
            if (l == null) return fail("课程不存在");
            long at = Math.max(0, Math.min(num(p.get("watching_at")), l.duration));
            progress.put(a.stu_id + ":" + l.id, new long[]{at, now()});
            studied(a);
            return ok("ok", null);
        });
        routes.put("/stu-center/lecturen_notes/route_v2", (a, p) -> track(a, num(p.get("page")), num(p.get("count"))));
        routes.put("/stu-center/collect_course/add", (a, p) -> {
            Lesson l = lesson(num(p.get("id")));
            if (l == null) return fail("课程不存在");
            collections.add(a.stu_id + ":" + l.id);
            return ok("收藏成功", null);
        });
        routes.put("/stu-center/collect_course/del", (a, p) -> {
            collections.remove(a.stu_id + ":" + num(p.get("id")));
            return ok("已取消收藏", null);
        });
        routes.put("/stu-center/collect_course/coll_class_list", (a, p) -> collected(a));

        routes.put("/stu-center/live_stream/list", (a, p) -> lives(a, p, false));
        routes.put("/stu-center/live_stream/with_time", (a, p) -> lives(a, p, true));
        routes.put("/stu-center/live_stream/order", (a, p) -> {
            Live l = live(num(p.get("id")));
            if (l == null || l.start <= now()) return fail("该直播不可预约");
            if (!bookings.add(a.stu_id + ":" + l.live_id)) return fail("您已预约该直播");
            return ok("预约成功", null);
        });

        routes.put("/ca/student/self/sign_state_list", (a, p) -> {
            JsonArray list = new JsonArray();
            for (Contract c : contracts) if (c.user_phone.equals(a.phone)) list.add(GSON.toJsonTree(c));
            return ok("ok", obj("list", list));
        });
        routes.put("/ca/student/self/sign_url", (a, p) -> {
            String name = p.get("user_name");
            if (name == null || name.trim().length() < 2) return fail("请输入真实姓名");
            String url = null;
            for (Contract c : contracts) {
                if (!c.user_phone.equals(a.phone) || c.sign_state != 1) continue;
                c.sign_state = 5;
                c.user_name = name.trim();
                c.sign_url = url = base + "/contract/sign.html?flow_id=" + c.flow_id;
            }
            return url == null ? fail("暂无待签署的合同") : ok("ok", url);
        });
        routes.put("/ca/student/self/query_file_url_by_fileid", (a, p) -> {
            for (Contract c : contracts)
                if (c.user_phone.equals(a.phone) && c.flow_id.equals(p.get("sign_flow_id")) && c.filled_file_id.equals(p.get("file_id")))
                    return c.sign_state == 2 ? ok("ok", base + "/files/" + c.filled_file_id + ".pdf") : fail("合同尚未签署,请先完成签署");
            return fail("合同不存在");
        });
    }

    /** The signing page's confirmation: the contract of that flow is signed. */
    public synchronized Contract sign(String flowId, boolean done) {
        for (Contract c : contracts) {
            if (!c.flow_id.equals(flowId) || c.sign_state != 5) continue;
            if (done) c.sign_state = 2;
            return c;
        }
        return null;
    }

    private JsonObject sendCode(String phone, boolean registering) {
        if (phone == null || !phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
        boolean exists = accounts.containsKey(phone);
        if (registering && exists) return fail("该手机号已注册");
        if (!registering && !exists) return fail("该手机号未注册");
        Code c = new Code();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.until = now() + 300;
        codes.put(phone, c);
        LOG.info("SMS code for " + phone + ": " + c.code);
        return ok("发送成功", null);
    }

    private boolean useCode(String phone, String code) {
        Code c = codes.get(phone);
        if (c == null || c.used || now() > c.until || !c.code.equals(code)) return false;
        c.used = true;
        return true;
    }

    private static String badPassword(Map<String, String> p) {
        String pass = p.get("pass");
        if (pass == null || !pass.matches("(?=.*\\d)(?=.*[A-Za-z])[0-9A-Za-z]{6,16}")) return "密码为6-16位数字+字母组合";
        if (!pass.equals(p.get("pass1"))) return "两次输入的密码不一致";
        return null;
    }

    private JsonObject register(Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if (accounts.containsKey(phone)) return fail("该手机号已注册");
        String bad = badPassword(p);
        if (bad != null) return fail(bad);
        if (!useCode(phone, p.get("code"))) return fail("验证码错误或已过期");
        Account a = new Account();
        a.phone = phone;
        a.password = p.get("pass");
        a.stu_id = accounts.size() + 1;
        a.stu_name = "学员" + phone.substring(7);
        a.stu_email = a.stu_file = "";
        int pid = num(p.get("pid"));
        a.like_pid = project(pid) == null ? "" : String.valueOf(pid);
        a.is_stu = 2;
        a.is_select = a.like_pid.isEmpty() ? 1 : 2;
        a.is_help = 2;
        accounts.put(phone, a);
        return login(a, "注册成功");
    }

    private JsonObject login(Account a, String msg) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        return ok(msg, userData(a));
    }

    private JsonObject userData(Account a) {
        JsonArray pList = new JsonArray();
        if (!a.like_pid.isEmpty())
            for (String id : a.like_pid.split(",")) pList.add(obj("id", num(id), "name", project(num(id)).name, "num", 0));
        return obj("is_stu", a.is_stu, "is_select", a.is_select, "is_help", a.is_help, "like_pid", a.like_pid,
                "token", a.token, "count_order", a.count_order, "fagliv", a.fagliv, "p_list", pList,
                "user", obj("stu_phone", a.phone, "stu_email", a.stu_email, "stu_id", a.stu_id,
                        "stu_file", a.stu_file, "stu_name", a.stu_name));
    }

    private void studied(Account a) {
        studyDays.computeIfAbsent(a.stu_id, k -> new HashSet<>()).add(day(now()));
    }

    private JsonObject record(Account a) {
        long total = 0, today = 0;
        for (Map.Entry<String, long[]> e : progress.entrySet()) {
            if (!e.getKey().startsWith(a.stu_id + ":")) continue;
            total += e.getValue()[0];
            if (day(e.getValue()[1]) == day(now())) today += e.getValue()[0];
        }
        Set<Long> days = studyDays.getOrDefault(a.stu_id, new HashSet<>());
        int streak = 0;
        while (days.contains(day(now()) - streak)) streak++;
        return ok("ok", obj("total", total, "continue_duration", streak, "today", today));
    }

    private JsonObject track(Account a, int page, int count) {
        List<Map.Entry<String, long[]>> mine = new ArrayList<>();
        for (Map.Entry<String, long[]> e : progress.entrySet()) if (e.getKey().startsWith(a.stu_id + ":")) mine.add(e);
        mine.sort(Comparator.comparingLong(e -> -e.getValue()[1]));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, long[]> e : page(mine, page, count)) {
            Lesson l = lesson(num(e.getKey().split(":")[1]));
            Course c = course(l.course_id);
            list.add(obj("id", l.id, "last_learn_at", e.getValue()[1], "record_lecture_at", e.getValue()[0],
                    "total_time", l.duration, "record_name", l.title, "record_url", l.video_id,
                    "course_name", c.name, "subject_name", subject(c.s_id).s_name, "years", c.year,
                    "is_live", c.typ, "course_id", c.id, "subject_id", c.s_id, "project_id", c.project_id));
        }
        return ok("ok", obj("list", list));
    }

    private JsonObject collected(Account a) {
        JsonArray list = new JsonArray();
        for (Course c : seed.courses) {
            int n = 0;
            for (Lesson l : seed.lessons) if (l.course_id == c.id && collections.contains(a.stu_id + ":" + l.id)) n++;
            if (n > 0) list.add(obj("course_id", c.id, "course_name", c.name, "years", c.year, "num", n));
        }
        return ok("ok", list);
    }

    private JsonObject lives(Account a, Map<String, String> p, boolean past) {
        List<Live> found = new ArrayList<>();
        for (Live l : lives) {
            Course c = course(l.course_id);
            if (c.project_id == num(p.get("project_id")) && a.projects.contains(c.project_id) && (l.end <= now()) == past) found.add(l);
        }
        found.sort(Comparator.comparingLong(l -> past ? -l.start : l.start));
        JsonArray list = new JsonArray();
        for (Live l : page(found, num(p.get("page")), num(p.get("limit")))) list.add(liveItem(a, l));
        return ok("ok", obj("list", list));
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) size = 20;
        int from = Math.max(0, page - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private JsonObject liveItem(Account a, Live l) {
        Course c = course(l.course_id);
        Lesson replay = lesson(l.live_id);
        int state = now() < l.start ? 1 : now() < l.end ? 0 : replay == null ? 2 : replay.status;
        return obj("live_id", l.live_id, "live_name", l.live_name, "live_lecturer", l.live_lecturer,
                "live_at_start", l.start, "live_at_end", l.end, "is_live", state,
                "is_mark", bookings.contains(a.stu_id + ":" + l.live_id) ? 1 : 0, "client_url", seed.client_url,
                "course_id", c.id, "course_name", c.name, "subject_name", subject(c.s_id).s_name, "years", c.year,
                "duration", replay == null ? l.minutes * 60 : replay.duration);
    }

    private JsonObject lessonItem(Account a, Lesson l) {
        Course c = course(l.course_id);
        long[] at = progress.get(a.stu_id + ":" + l.id);
        return obj("id", l.id, "title", l.title, "duration", l.duration, "teacher", l.teacher, "video_id", l.video_id,
                "course_id", l.course_id, "subject_id", c.s_id, "is_coll", collections.contains(a.stu_id + ":" + l.id),
                "years", c.year, "watching_at", at == null ? 0 : at[0], "status", l.status, "platform", l.platform,
                "describe_url", "");
    }

    private Project project(int id) {
        for (Project p : seed.projects) if (p.id == id) return p;
        return null;
    }

    private Subject subject(int sid) {
        for (Project p : seed.projects) for (Subject s : p.subjects) if (s.s_id == sid) return s;
        return null;
    }

    private Course course(int id) {
        for (Course c : seed.courses) if (c.id == id) return c;
        return null;
    }

    private Lesson lesson(int id) {
        for (Lesson l : seed.lessons) if (l.id == id) return l;
        return null;
    }

    public Live live(int id) {
        for (Live l : lives) if (l.live_id == id) return l;
        return null;
    }

    private static long day(long epochSeconds) {
        return Instant.ofEpochSecond(epochSeconds).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }

    static int num(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject ok(String msg, Object data) {
        return obj("code", 0, "err", 0, "error_code", 0, "msg", msg, "data", data);
    }

    static JsonObject fail(String msg) {
        return obj("code", 1, "err", 1, "error_code", 0, "msg", msg);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] != null) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }
}
