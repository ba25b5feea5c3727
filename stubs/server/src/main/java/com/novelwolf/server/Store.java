// Stand-in for the app's backend: the state the app writes (users, tokens, shelves, history, unlocks,
// balances, comments, gifts, orders, messages, check-ins, missions), kept in memory while it runs.
package com.novelwolf.server;

import com.novelwolf.server.Catalog.Book;
import com.novelwolf.server.Catalog.Chapter;
import com.novelwolf.server.Util.ApiError;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

final class Store {
    static final int CODE_NOT_LOGGED_IN = 1001;
    static final int CODE_TOKEN_INVALID = 5003;
    static final int CODE_NO_BALANCE = 6002;
    static final int CODE_EMAIL_CODE_WRONG = 9066;
    static final int CODE_EMAIL_CODE_CHECK = 9055;

    static final class User {
        int id;
        String uuid = "", email = "", nick, avatar = "", password = "", lang = "";
        int coins, premium;
        long regTime, lastLoginTime;
        int lastLoginType;
        boolean isNew = true;
        byte[] avatarBytes;
        final Set<Integer> followed = new LinkedHashSet<>();
        final Set<Integer> blocked = new LinkedHashSet<>();
        int streak;
        LocalDate lastCheckIn;
        final Map<Integer, LocalDate> missionsDone = new HashMap<>();
        final Map<LocalDate, Integer> readSeconds = new HashMap<>();
        final List<Map<String, Object>> premiumLog = new ArrayList<>();
    }

    static final class ShelfItem {
        int bookId, top;
        String tid, folder = "";
        double order, orderFile;
        long favTime;
    }

    static final class Unlock {
        int chapterId, coins, premium, batch;
        long time;
    }

    static final class Comment {
        int id, userId, bookId, chapterId, paragraph, target;
        String content;
        long time;
        final Set<Integer> likes = new LinkedHashSet<>();
    }

    static final class Message {
        int id, type;
        String title, content, link;
        long time;
        boolean read;
    }

    final Catalog catalog;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> emailCodes = new HashMap<>();
    final Map<Integer, LinkedHashMap<Integer, ShelfItem>> shelves = new HashMap<>();
    final Map<Integer, Set<Integer>> disliked = new HashMap<>();
    final Map<Integer, LinkedHashMap<Integer, long[]>> history = new HashMap<>(); // book -> {chapterId, time}
    final Map<Integer, Map<Integer, LinkedHashMap<Integer, Unlock>>> unlocks = new HashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Map<String, Object>> gifts = new ArrayList<>();
    final List<Map<String, Object>> orders = new ArrayList<>();
    final Map<Integer, List<Message>> messages = new HashMap<>();
    final Map<Integer, List<List<Map<String, Object>>>> feedbacks = new HashMap<>(); // user -> threads, newest first
    final List<byte[]> feedbackImages = new ArrayList<>();
    int feedbackSeq;
    final Map<Integer, Map<Integer, Integer>> scores = new HashMap<>(); // book -> user -> score
    private final SecureRandom random = new SecureRandom();
    /** A user id is never given twice in one process, as a server's never is: an app kept from an earlier stand-in holds no rows of a new user. */
    private static final AtomicInteger nextUserId = new AtomicInteger(10001);
    private int nextId = 1, nextBatch = 1;

    Store(Catalog catalog) {
        this.catalog = catalog;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static LocalDate today() {
        return LocalDate.now(ZoneOffset.UTC);
    }

    int nextId() {
        return nextId++;
    }

    // ---- users and tokens

    User newUser() {
        User u = new User();
        u.id = nextUserId.getAndIncrement();
        u.nick = "Reader" + u.id;
        u.regTime = now();
        Map<String, Object> start = catalog.newUser();
        u.coins = Util.i(start.get("coins"));
        u.premium = Util.i(start.get("premium"));
        users.put(u.id, u);
        return u;
    }

    String login(User u, int type) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        u.lastLoginTime = now();
        u.lastLoginType = type;
        return token;
    }

    /** The user of a token: null without a token, an error for an unknown one. */
    User user(String token) {
        if (token == null || token.isEmpty()) return null;
        Integer id = tokens.get(token);
        if (id == null) throw new ApiError(401, CODE_TOKEN_INVALID, "TOKEN EXPIRED");
        return users.get(id);
    }

    User guest(String uuid) {
        for (User u : users.values()) if (u.uuid.equals(uuid)) return u;
        User u = newUser();
        u.uuid = uuid;
        return u;
    }

    User byEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    /** "Sends" a five-digit code (the app's code fields take five): it is printed on the console. */
    void sendCode(String email) {
        if (!email.contains("@")) throw new ApiError(400, 9064, "INVALID EMAIL");
        String code = String.format("%05d", random.nextInt(100_000));
        emailCodes.put(email.toLowerCase(), code);
        System.out.println("[stub-server] email code for " + email + ": " + code);
    }

    void checkCode(String email, String code, int errorCode, boolean consume) {
        String want = emailCodes.get(email.toLowerCase());
        if (want == null || !want.equals(code.trim())) throw new ApiError(400, errorCode, "EMAIL CODE IS WRONG");
        if (consume) emailCodes.remove(email.toLowerCase());
    }

    User emailLogin(String email, String code) {
        checkCode(email, code, CODE_EMAIL_CODE_WRONG, true);
        User u = byEmail(email);
        if (u != null) return u;
        u = newUser();
        u.email = email;
        return u;
    }

    // ---- coins

    /** Takes price from vouchers first, then coins; refused as a whole when the balance is short. */
    int[] spend(User u, int price) {
        if (u.premium + u.coins < price) throw new ApiError(400, CODE_NO_BALANCE, "INSUFFICIENT BALANCE");
        int fromPremium = Math.min(u.premium, price);
        u.premium -= fromPremium;
        u.coins -= price - fromPremium;
        // The vouchers come out of the grants, oldest first (they expire first); the rest had no grant.
        int left = fromPremium;
        for (int g = u.premiumLog.size() - 1; g >= 0 && left > 0; g--) {
            Map<String, Object> grant = u.premiumLog.get(g);
            int remaining = Util.i(grant.get("remaining"));
            int taken = Math.min(left, remaining);
            grant.put("remaining", remaining - taken);
            left -= taken;
        }
        return new int[]{price - fromPremium, fromPremium};
    }

    void reward(User u, int amount, String reason) {
        u.premium += amount;
        // PremiumModel: a grant's vouchers (those still there, as spending takes them) and status 1 = valid.
        Map<String, Object> log = Json.obj("id", nextId(), "premium", amount, "reason", reason, "title", reason,
                "create_time", now(), "expiry_time", now() + 30L * 86400, "remaining", amount, "status", 1);
        u.premiumLog.add(0, log);
        message(u, 2, "Reward", "You received " + amount + " vouchers: " + reason, "novelwolf://navigator/log/premium");
    }

    /** A system message; [link] opens its screen in the app. */
    void message(User u, int type, String title, String content, String link) {
        Message m = new Message();
        m.id = nextId();
        m.type = type;
        m.title = title;
        m.content = content;
        m.link = link;
        m.time = now();
        messages.computeIfAbsent(u.id, k -> new ArrayList<>()).add(0, m);
    }

    // ---- chapters

    Map<Integer, Unlock> unlocked(User u, int bookId) {
        if (u == null) return new LinkedHashMap<>();
        return unlocks.computeIfAbsent(u.id, k -> new HashMap<>()).computeIfAbsent(bookId, k -> new LinkedHashMap<>());
    }

    boolean isOpen(User u, Chapter c) {
        return c.price == 0 || unlocked(u, c.bookId).containsKey(c.id);
    }

    /** Unlocks the locked ones of the chapters as one batch, all or none. Returns the price paid. */
    int unlock(User u, Book b, List<Chapter> chapters) {
        if (u == null) throw new ApiError(401, CODE_NOT_LOGGED_IN, "NOT LOGGED IN");
        List<Chapter> locked = new ArrayList<>();
        int price = 0;
        for (Chapter c : chapters) {
            if (!isOpen(u, c) && !locked.contains(c)) {
                locked.add(c);
                price += c.price;
            }
        }
        if (locked.isEmpty()) return 0;
        int[] paid = spend(u, price);
        int batch = nextBatch++;
        int coinsLeft = paid[0];
        for (Chapter c : locked) {
            Unlock un = new Unlock();
            un.chapterId = c.id;
            un.coins = Math.min(coinsLeft, c.price);
            coinsLeft -= un.coins;
            un.premium = c.price - un.coins;
            un.batch = batch;
            un.time = now();
            unlocked(u, b.id).put(c.id, un);
        }
        return price;
    }

    // ---- check-in and missions

    int checkIn(User u) {
        LocalDate today = today();
        if (today.equals(u.lastCheckIn)) throw new ApiError(400, 1008, "ALREADY CHECKED IN TODAY");
        u.streak = today.minusDays(1).equals(u.lastCheckIn) ? u.streak + 1 : 1;
        u.lastCheckIn = today;
        List<Object> rewards = Util.list(catalog.root.get("check_in_rewards"));
        int amount = Util.i(rewards.get((u.streak - 1) % rewards.size()));
        reward(u, amount, "Check-in day " + u.streak);
        return amount;
    }

    boolean missionDone(User u, Map<String, Object> m) {
        LocalDate at = u.missionsDone.get(Util.i(m.get("id")));
        return at != null && (Util.i(m.get("type")) != 1 || at.equals(today()));
    }

    int missionProgress(User u, Map<String, Object> m) {
        switch (Util.s(m.get("kind"))) {
            case "read_seconds": return u.readSeconds.getOrDefault(today(), 0);
            case "shelf_books": return shelves.getOrDefault(u.id, new LinkedHashMap<>()).size();
            case "email_bound": return u.email.isEmpty() ? 0 : 1;
            default: return 0;
        }
    }

    /** Pays a mission's reward once (once a day for daily ones) when its goal is reached. */
    int finishMission(User u, int id) {
        for (Map<String, Object> m : catalog.list("missions")) {
            if (Util.i(m.get("id")) != id) continue;
            if (missionDone(u, m)) throw new ApiError(400, 1008, "MISSION ALREADY DONE");
            if (missionProgress(u, m) < Util.i(m.get("target"))) throw new ApiError(400, 1009, "MISSION NOT COMPLETED");
            u.missionsDone.put(id, today());
            int amount = Util.i(m.get("reward"));
            reward(u, amount, Util.s(m.get("title")));
            return amount;
        }
        throw new ApiError(404, 1004, "NO SUCH MISSION");
    }

    // ---- shelf

    LinkedHashMap<Integer, ShelfItem> shelf(User u) {
        return shelves.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
    }

    void putOnShelf(User u, int bookId, int top, double order, double orderFile, String folder) {
        if (catalog.book(bookId) == null) throw new ApiError(404, 1004, "NO SUCH BOOK");
        ShelfItem it = shelf(u).get(bookId);
        if (it == null) {
            if (shelf(u).size() >= 100) throw new ApiError(400, 1010, "BOOKSHELF FULL");
            it = new ShelfItem();
            it.bookId = bookId;
            it.tid = String.valueOf(bookId);
            it.favTime = now();
            shelf(u).put(bookId, it);
        }
        it.top = top;
        it.order = order;
        it.orderFile = orderFile;
        it.folder = folder == null ? "" : folder;
    }
}
