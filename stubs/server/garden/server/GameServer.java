// Stand-in for the game server: JDK HttpServer on 127.0.0.1, state in memory, one short handler per ServerApi call.
package garden.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds a single user's whole game in public fields and answers every request from them. The named
 * handlers in calls read and change those fields, and serve runs them one at a time.
 */
public class GameServer {
    /**
     * A handler gets the decoded form fields and returns the JSON answer; a null answer or a
     * thrown exception becomes a 404 with an empty object.
     */
    interface Call { Object run(Map<String, String> f) throws Exception; }

    // raw JSON text
    record J(String s) { public String toString() { return s; } }

    /**
     * Crop names indexed by seed number s. The same s sets the growing time (30 s × (s+1)), the
     * harvest points and the order reward.
     */
    static final String[] SEEDS = {"小麦", "玉米", "胡萝卜", "番茄", "草莓", "西瓜"};
    /**
     * Calls answered without a token; every other call needs the token of the latest login, or it
     * gets a "please sign in" toast.
     */
    static final Set<String> OPEN = Set.of("signIn", "skipAuto", "loadConfig", "sync", "checkUpdate", "recallUser", "weather");
    /**
     * N is the number of lands and the length of every per-land array; VIDEOS is how many watched
     * videos the unfreeze call needs.
     */
    static final int N = 6, VIDEOS = 10;

    public int versionCode = Integer.getInteger("garden.version", 1);  // the version offered (the app is 1)
    public HttpServer http;
    public final Random random = new Random();
    public final AtomicInteger busy = new AtomicInteger();  // requests being answered
    /**
     * Maps the request path without its leading slash to its handler; the constructor fills it.
     */
    final Map<String, Call> calls = new HashMap<>();
    // the user record
    public long uid = 10001;
    /**
     * The token stays null until a login, and cancelling the account sets it back to null, so only
     * OPEN calls pass then.
     */
    public String username = "", token;
    /**
     * play counts lottery spins used, finished counts completed orders, count counts withdrawals,
     * and harvests feeds the level formula in harvest.
     */
    public int level = 1, coin, spin = 5, play, finished, count, harvests, unlockedSeeds = 1, videos, nextOrder = 1;
    /**
     * points are farm points, amount is money earned from orders, and lucky grows by one per
     * harvest.
     */
    public float points, amount, lucky;
    public boolean vip, cancelled, verified, wechat, refuseWechat, inter = true;
    // lands, orders {level (place in the ladder), crop, progress, target}, tasks, harvest and withdraw history
    public int[] landLevel = new int[N], seed = {-1, -1, -1, -1, -1, -1}, harvested = new int[N];
    public long[] ripeAt = new long[N];
    /**
     * Only the first two lands start open.
     */
    public boolean[] bug = new boolean[N], locked = {false, false, true, true, true, true};
    public float[] harvestPoints = new float[N];
    public List<int[]> orders = new ArrayList<>();
    public Set<String> tasksDone = new HashSet<>();
    public List<J> history = new ArrayList<>();
    public List<String> reports = new ArrayList<>();  // spots of the reportRewardCpm calls
    public List<J> rates = List.of(obj("points", 0, "rate", 0.01), obj("points", 100, "rate", 0.012), obj("points", 500, "rate", 0.015));  // withdraw rates

    /**
     * Port 0 lets the system pick a free port, which url() reads back. busy goes up before and
     * down in a finally block, so it returns to zero even when serve throws.
     */
    public static GameServer start() {
        GameServer s = new GameServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.http.createContext("/", x -> {
            s.busy.incrementAndGet();
            try {
                s.serve(x);
            } finally {
                s.busy.decrementAndGet();
            }
        });
        s.http.start();
        return s;
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    /**
     * Field initializers run before this body, so level and unlockedSeeds are already set when
     * newOrder calls usable().
     */
    GameServer() {
        for (int i = 0; i < 3; i++) newOrder();
        // && binds tighter than ||, so the dialog appears when WeChat is refused or when both code
        // and open_id are empty. A request carrying the current token binds WeChat instead.
        // (wechat = true) is always true, so the toast is always the success text.
        calls.put("signIn", f -> refuseWechat || f.getOrDefault("code", "").isEmpty() && f.getOrDefault("open_id", "").isEmpty()
                ? obj("dialog", obj("title", "微信登录失败", "message", "可以先以游客身份登录", "button", "游客登录", "cmd", "skip"))
                : token != null && token.equals(f.get("token")) ? obj("user", user(), "toast", (wechat = true) ? "绑定成功" : "")
                : login("微信用户" + uid, true));  // WeChat sign-in; a signed-in user binds WeChat
        calls.put("skipAuto", f -> login(username.isEmpty() ? "游客" + uid : username, wechat));  // guest sign-in
        calls.put("recallUser", f -> { cancelled = false; return login(username, wechat); });  // restores a cancelled account
        // Answers with cmd "guide" only while order money is waiting and nothing has been
        // withdrawn yet.
        calls.put("syncUser", f -> farm("user", user(), "cmd", amount > 0 && count == 0 ? "guide" : "refresh"));  // user and farm
        calls.put("loadConfig", f -> obj("config", config()));  // app settings
        calls.put("sync", f -> obj("config", config()));  // after the agreement
        // num gives -1 for a missing version, so any non-negative versionCode offers the update
        // then.
        calls.put("checkUpdate", f -> obj("config", config(), "dialog", versionCode > num(f, "version")  // newer version?
                ? obj("title", "发现新版本", "message", "发现新版本，是否更新？", "button", "立即更新", "cmd", "update")
                : obj("title", "检查更新", "message", "已是最新版本", "button", "确定")));
        calls.put("seedPlants", f -> plant(num(f, "plants"), num(f, "land")));  // plants a seed
        calls.put("harvestLand", this::harvest);  // collects a ripe land
        // A missing id gives index -1, which throws; serve turns that into a 404. The same holds
        // for every call that indexes with num.
        calls.put("debugLand", f -> { bug[num(f, "id")] = false; points += 5; return lands("user", user()); });  // removes the bugs
        calls.put("accelerateLand", f -> { speed(num(f, "id")); return lands(); });  // halves the growing time left
        calls.put("accelerateAll", f -> { for (int i = 0; i < N; i++) speed(i); return lands(); });  // halves it on every land
        // Never lowers and never goes past the seed count: id 2 raises unlockedSeeds to at least
        // 3.
        calls.put("unlockSeed", f -> { unlockedSeeds = Math.min(SEEDS.length, Math.max(unlockedSeeds, num(f, "id") + 1));  // opens a seed
            return obj("seeds", SEEDS, "unlocked_seeds", unlockedSeeds, "toast", "种子已解锁"); });
        calls.put("unlockLand", f -> { locked[num(f, "id")] = false; return lands(); });  // opens a land
        calls.put("loadTasks", f -> obj("list", tasks()));  // the task list
        // Set.add returns false for a repeat, so each task name pays its 20 coins only once.
        calls.put("finishTask", f -> { if (!tasksDone.add(f.get("task"))) return obj("toast", "任务已完成"); coin += 20; return obj("user", user(), "list", tasks(), "toast", coinToast(20)); });  // a finished task
        calls.put("listLand", f -> obj("list", landList()));  // lands for the level-up list
        // A land's level is capped at 5.
        calls.put("reportLandLevel", f -> { int i = num(f, "land"); landLevel[i] = Math.min(5, landLevel[i] + 1);  // raises a land's level
            return lands("list", landList()); });
        calls.put("listHarvest", f -> { List<Object> l = new ArrayList<>();  // harvest totals per crop
            for (int i = 0; i < N; i++) if (harvested[i] > 0) l.add(obj("level", i, "name", SEEDS[i], "count", harvested[i], "points", harvestPoints[i]));
            return obj("list", l); });
        calls.put("withdrawList", f -> obj("list", rates, "lucky", lucky));  // rates
        calls.put("withdrawExchange", this::exchange);  // withdraws the points as money
        calls.put("withdrawHistory", f -> obj("list", history));  // past withdrawals
        // done is true only on the call that brings videos to exactly 10, and only if the call has
        // an ecpm field; later calls leave the count alone. With videos 4: days = 7 − 28/10 = 5
        // (integer division), progress 0.4, remaining 6.
        calls.put("unfreeze", f -> { boolean done = f.containsKey("ecpm") && videos < VIDEOS && ++videos == VIDEOS;  // a watched video counts
            J status = obj("days", 7 - videos * 7 / VIDEOS, "video_text", "再看" + (VIDEOS - videos) + "个视频解冻", "progress", videos / (float) VIDEOS, "remaining", VIDEOS - videos);
            // obj drops pairs whose value is null, so cmd is sent only when done is true.
            return obj("unfreeze", status, "cmd", done ? "unfreeze_order" : null); });
        calls.put("reportRewardCpm", f -> { reports.add(f.get("spot")); return obj(); });  // ad ecpm report, kept in reports
        calls.put("cancelAccount", f -> obj("dialog", obj("title", "注销账号", "message", "注销后数据无法恢复，确定注销吗？", "button", "确定注销", "cmd", "cancellation_confirm")));
        calls.put("confirmCancellation", f -> { cancelled = true; token = null;  // the account is cancelled
            return obj("dialog", obj("title", "注销成功", "message", "账号已注销", "button", "确定", "cmd", "sign_out")); });
        calls.put("reward", this::reward);  // a reward video; spot "lottery" spins the wheel
        calls.put("verifyIdCard", f -> { verified = idValid(f.get("id_card"));  // checks the ID number's check digit
            return verified ? obj("cmd", "top&result=true", "toast", "认证成功") : obj("toast", "身份证号码有误"); });
        // "" + null is "null", so a missing city still gets an answer. The same city always maps
        // to the same weather through its hashCode.
        calls.put("weather", f -> { int h = Math.abs(("" + f.get("city")).hashCode());  // weather of a city
            return obj("weather", new String[]{"晴", "多云", "小雨", "阴"}[h % 4] + " " + (10 + h % 20) + "℃"); });
    }

    /**
     * Synchronized, so handlers never change the shared fields at the same time.
     */
    synchronized void serve(HttpExchange x) throws IOException {
        // "/signIn" becomes "signIn".
        String name = x.getRequestURI().getPath().substring(1);
        byte[] out;
        int code = 200;
        if (name.startsWith("files/")) {
            // an empty apk of package com.example.<file name>, made with aapt
            Path dir = Files.createTempDirectory("apk");
            // The package name comes from the file name: "files/app.apk" gives com.example.app.
            Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"com.example."
                    + name.substring(6).replace(".apk", "") + "\"/>");
            try {
                new ProcessBuilder("aapt", "package", "-M", dir + "/AndroidManifest.xml", "-I",
                        "/usr/share/android-framework-res/framework-res.apk", "-F", dir + "/a.apk").start().waitFor();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            out = Files.readAllBytes(dir.resolve("a.apk"));
            // The empty name resolves to the directory itself, which is deleted last, after its
            // two files.
            for (String file : new String[]{"AndroidManifest.xml", "a.apk", ""}) Files.delete(dir.resolve(file));
        } else {
            Map<String, String> f = new HashMap<>();
            // Pairs with no '=' or an empty key are skipped. Only the values are URL-decoded.
            for (String p : new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int i = p.indexOf('=');
                if (i > 0) f.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
            }
            Object answer;
            try {
                Call call = calls.get(name);
                // An unknown name gives null and so a 404. A known call without a valid token gets
                // a toast with status 200.
                answer = call == null ? null : OPEN.contains(name) || (token != null && token.equals(f.get("token")))
                        ? call.run(f) : obj("toast", "请先登录");
            } catch (Exception e) {
                answer = null;
            }
            if (answer == null) code = 404;
            out = ("" + (answer == null ? obj() : answer)).getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        x.sendResponseHeaders(code, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    /**
     * Takes alternating keys and values and skips any pair whose value is null: obj("a", 1, "b",
     * null) gives {"a":1}. An odd number of arguments throws.
     */
    static J obj(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] == null) continue;
            if (b.length() > 1) b.append(',');
            b.append(val(kv[i])).append(':').append(val(kv[i + 1]));
        }
        return new J(b.append('}').toString());
    }

    /**
     * Collections and arrays become JSON arrays, recursively. J, numbers and booleans are written
     * as they print. Everything else is quoted, with backslash, quote and newline escaped.
     */
    static String val(Object v) {
        if (v instanceof Collection<?> c) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            for (Object o : c) j.add(val(o));
            return j.toString();
        }
        if (v instanceof Object[] a) return val(Arrays.asList(a));
        if (v instanceof J || v instanceof Number || v instanceof Boolean) return v.toString();
        return "\"" + v.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    /**
     * Returns -1 for a missing or empty field. Otherwise it parses a double and truncates it, so
     * "2.9" gives 2.
     */
    static int num(Map<String, String> f, String key) {
        String s = f.get(key);
        return s == null || s.isEmpty() ? -1 : (int) Double.parseDouble(s);
    }

    static long now() { return System.currentTimeMillis(); }

    /**
     * A cancelled account gets the recall dialog instead of a login. Each login draws a new token,
     * so the token of any earlier login stops passing serve's check.
     */
    J login(String name, boolean wx) {
        if (cancelled) return obj("dialog", obj("title", "账号已注销", "message", "该账号已注销，是否恢复？", "button", "恢复账号", "cmd", "recall"));
        username = name;
        wechat = wx;
        token = "t" + Long.toHexString(random.nextLong());
        return farm("user", user(), "token", token, "cmd", "start");
    }

    J user() {
        return obj("uid", uid, "username", username, "avatar", "", "level", level, "points", points, "coin", coin, "spin", spin,
                "play", play, "finished", finished, "count", count, "amount", amount, "vip", vip);
    }

    /**
     * The ad lists are grouped by slot, each entry giving a brand, app id, ad id and ecpm. apk_url
     * points at the files/ path that serve builds.
     */
    J config() {
        String app = "1000001";
        return obj("version", 1, "guest", true, "auto_login_delay", 3000, "splash", true, "inter", inter, "spin_disabled", false,
                "banner", true, "order_target", 3, "version_code", versionCode, "apk_url", url() + "files/app.apk", "ads", obj(
                        "inter", List.of(ad("gdt", app, "inter_1", 300), ad("baidu", app, "inter_2", 200), ad("kuaishou", app, "inter_3", 10)),
                        "reward", List.of(ad("baidu", app, "reward_1", 500)),
                        "banner", List.of(ad("gdt", app, "banner_1", 100), ad("gdt_express", app, "banner_2", 90),
                                ad("gdt_native", app, "banner_3", 80), ad("baidu_native", app, "banner_4", 70)),
                        "api", List.of(obj("brand", "api", "app_id", app, "ad_id", "api_1", "ecpm", 50, "url", url() + "files/fun.apk",
                                "title", "开心消消乐园", "desc", "下载试玩领金币", "pkg", "com.example.fun"))));
    }

    static J ad(String brand, String app, String id, int ecpm) { return obj("brand", brand, "app_id", app, "ad_id", id, "ecpm", ecpm); }

    /**
     * Gives seconds left until ripe, rounded up: 1500 ms left gives (1500+999)/1000 = 2. An empty
     * land or a ripe one gives 0.
     */
    List<Object> landList() {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < N; i++) {
            long left = seed[i] < 0 ? 0 : Math.max(0, (ripeAt[i] - now() + 999) / 1000);
            l.add(obj("id", i, "level", landLevel[i], "seed", seed[i], "ripe", left, "bug", bug[i], "locked", locked[i]));
        }
        return l;
    }

    // the whole farm after the given pairs
    J farm(Object... kv) { return join(kv, "lands", landList(), "seeds", SEEDS, "unlocked_seeds", unlockedSeeds, "orders", orderList()); }

    // answer of a land-changing call
    J lands(Object... kv) { return join(kv, "lands", landList(), "cmd", "refresh"); }

    /**
     * Appends pair list b to pair list a. obj keeps their order.
     */
    static J join(Object[] a, Object... b) {
        List<Object> kv = new ArrayList<>(Arrays.asList(a));
        kv.addAll(Arrays.asList(b));
        return obj(kv.toArray());
    }

    List<Object> orderList() {
        List<Object> l = new ArrayList<>();
        // The id is sent as a string. The reward, 0.1 × (crop+1), is what harvest adds to amount
        // when the order completes.
        for (int[] o : orders) l.add(obj("id", "" + o[0], "title", "收获" + o[3] + "个" + SEEDS[o[1]], "level", o[0], "reward", 0.1f * (o[1] + 1), "progress", o[2], "target", o[3]));
        return l;
    }

    void newOrder() {
        // Order ids run up from 1 in creation order. The crop is drawn from the seeds usable now,
        // and the target is 2 to 4.
        orders.add(new int[]{nextOrder++, random.nextInt(usable()), 0, 2 + random.nextInt(3)});
    }

    List<Object> tasks() {
        List<Object> l = new ArrayList<>();
        for (String[] a : new String[][]{{"video", "看视频"}, {"harvest", "收获作物"}, {"share", "分享农场"}}) {
            boolean done = tasksDone.contains(a[0]);
            l.add(obj("name", a[0], "title", a[1], "desc", "完成领金币", "reward", "金币+20", "button", done ? "已完成" : "去完成", "done", done));
        }
        return l;
    }

    /**
     * s is the seed index and must be below usable(); t is the target land.
     */
    J plant(int s, int t) {
        if (s < 0 || s >= usable()) return obj("toast", "种子未解锁");
        // like the farm page: an unusable target moves the seed to the first empty land
        if (t < 0 || t >= N || locked[t] || seed[t] >= 0 || bug[t]) {
            t = -1;
            for (int i = 0; i < N && t < 0; i++) if (!locked[i] && seed[i] < 0 && !bug[i]) t = i;
            if (t < 0) return obj("toast", "没有空地了");
        }
        seed[t] = s;
        // Seed 0 ripens in 30 s and seed 5 in 180 s.
        ripeAt[t] = now() + 30000L * (s + 1);
        return lands();
    }

    /**
     * The seeds usable are the larger of the unlocked count and the level, capped at the seed
     * count.
     */
    int usable() { return Math.min(SEEDS.length, Math.max(unlockedSeeds, level)); }

    /**
     * Halves the time left on a growing land, so 60 s left becomes 30 s. Empty and ripe lands are
     * unchanged.
     */
    void speed(int i) {
        if (seed[i] >= 0 && ripeAt[i] > now()) ripeAt[i] = now() + (ripeAt[i] - now()) / 2;
    }

    /**
     * Points = 10 × (seed+1) × (land level+1), doubled when click is "true": seed 2 on a level-1
     * land with a click gives 10×3×2×2 = 120.
     */
    J harvest(Map<String, String> f) {
        int i = num(f, "id");
        if (seed[i] < 0 || ripeAt[i] > now()) return obj("toast", "作物还没成熟");
        int s = seed[i];
        float gained = 10f * (s + 1) * (landLevel[i] + 1) * ("true".equals(f.get("click")) ? 2 : 1);
        points += gained;
        lucky += 1;
        harvested[s]++;
        harvestPoints[s] += gained;
        seed[i] = -1;
        // One harvest in four leaves bugs, and a land with bugs refuses planting until debugLand.
        bug[i] = random.nextInt(4) == 0;
        int was = level;
        // Level is 1 + harvests/5, so the 5th harvest reaches level 2 and grants 20 points and 20
        // coins.
        level = 1 + ++harvests / 5;
        int bonus = level > was ? 10 * level : 0;  // the new level's grant
        points += bonus;
        coin += bonus;
        // Only the order whose id is finished+1 advances, so orders fill one at a time in id
        // order. Completed orders stay in the list.
        for (int[] o : orders) {  // the order in progress (finished + 1) counts its crop
            if (o[0] == finished + 1 && o[1] == s && ++o[2] >= o[3]) {
                finished++;
                amount += 0.1f * (s + 1);
                newOrder();
                break;
            }
        }
        J task = bonus > 0 ? obj("type", "level", "title", "升级奖励", "desc", "升到" + level + "级", "button", "领取", "points", bonus, "coin", bonus, "plants_id", s)
                : obj("type", "result", "title", "收获成功", "desc", "获得" + SEEDS[s], "button", "好的", "points", gained, "plants_id", s);
        return lands("user", user(), "orders", orderList(), "task", task);
    }

    J exchange(Map<String, String> f) {
        if (!verified) return obj("cmd", "id_card");
        if (!wechat) return obj("cmd", "wechat");  // the money goes to a bound WeChat account
        // Each point is worth 0.01, added to amount. The sum is cut, not rounded, to whole cents
        // and must reach 0.3.
        float money = ((int) ((points * 0.01f + amount) * 100)) / 100f;
        if (money < 0.3f) return obj("toast", "可提现金额不足0.3元");
        points = 0;
        amount = 0;
        count++;
        // Newest entry first.
        history.add(0, obj("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "amount", money, "status", "审核中"));
        return obj("user", user(), "cmd", "withdraw_reward&points=" + money);
    }

    static J coinToast(int coin) { return obj("text", "金币+" + coin, "icon", "i_coin"); }

    /**
     * A spot other than "lottery" pays 10 coins, or 20 when click is "true". A lottery spin draws
     * a slot from 0 to 7 that picks the prize: slot 4 gives 100 points.
     */
    J reward(Map<String, String> f) {
        if (!"lottery".equals(f.get("spot"))) {
            int gained = "true".equals(f.get("click")) ? 20 : 10;
            coin += gained;
            return obj("user", user(), "toast", coinToast(gained));
        }
        if (spin <= 0) return obj("toast", "今天的抽奖次数用完了");
        spin--;
        play++;
        int slot = random.nextInt(8);
        points += new int[]{10, 20, 50, 5, 100, 30, 15, 200}[slot];
        return obj("list", obj("lottery", slot), "user", user());
    }

    // 18 digits (the last may be X): the check digit is 1 0 X 9 8 7 6 5 4 3 2 by the weighted sum mod 11
    static boolean idValid(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int sum = 0;
        // The weight is 2^(17−i) mod 11: 7 for the first digit and 2 for the seventeenth. A
        // lowercase x passes through toUpperCase.
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
