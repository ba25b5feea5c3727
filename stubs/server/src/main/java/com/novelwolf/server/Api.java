// Stand-in for the app's backend: the endpoints of the app's ApiService, answered from the catalog
// and the kept state, in the snake_case JSON of the app's network models.
package com.novelwolf.server;

import com.novelwolf.server.BackendServer.Req;
import com.novelwolf.server.Catalog.Book;
import com.novelwolf.server.Catalog.Chapter;
import com.novelwolf.server.Store.Comment;
import com.novelwolf.server.Store.Message;
import com.novelwolf.server.Store.ShelfItem;
import com.novelwolf.server.Store.Unlock;
import com.novelwolf.server.Store.User;
import com.novelwolf.server.Util.ApiError;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.novelwolf.server.BackendServer.ok;
import static com.novelwolf.server.BackendServer.page;
import static com.novelwolf.server.Json.obj;

final class Api {
    private static final Pattern CHAPTER = Pattern.compile("v1/chapter2/(\\d+)/(\\d+)");
    private static final Pattern CATALOG = Pattern.compile("v1/book/(\\d+)/simple_chapters");

    private final Store st;
    private final Catalog cat;
    private final Map<String, Integer> searchCounts = new HashMap<>();

    Api(Store store) {
        this.st = store;
        this.cat = store.catalog;
    }

    private User need(Req r) {
        User u = st.user(r.token);
        if (u == null) throw new ApiError(401, Store.CODE_NOT_LOGGED_IN, "NOT LOGGED IN");
        return u;
    }

    private Book book(int id) {
        Book b = cat.book(id);
        if (b == null) throw new ApiError(404, 1004, "NO SUCH BOOK");
        return b;
    }

    synchronized Object handle(Req r) {
        base = r.base;
        Matcher m = CHAPTER.matcher(r.path);
        if (m.matches()) return chapterDetail(r, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
        m = CATALOG.matcher(r.path);
        if (m.matches()) return catalog(r, book(Integer.parseInt(m.group(1))));
        if (r.path.startsWith("v1/cover/")) return Images.cover(book(Util.i(r.path.substring(9).replace(".png", ""))).id);
        if (r.path.startsWith("v1/feedback_image/")) {
            int at = Util.i(r.path.substring(18));
            if (at < 0 || at >= st.feedbackImages.size()) throw new ApiError(404, 1004, "NO IMAGE");
            return st.feedbackImages.get(at);
        }
        if (r.path.startsWith("v1/avatar/")) {
            User u = st.users.get(Util.i(r.path.substring(10)));
            if (u == null || u.avatarBytes == null) throw new ApiError(404, 1004, "NO AVATAR");
            return u.avatarBytes;
        }
        switch (r.path) {
            // ---- account
            case "v1/user.auto_register": return autoRegister(r);
            case "v1/user.send_email": st.sendCode(r.p("email")); return ok();
            case "v1/user.check_emailcode":
                st.checkCode(r.p("email"), r.p("email_code"), Store.CODE_EMAIL_CODE_CHECK, false);
                return ok();
            case "v1/user.emailCodeLogin": {
                User u = st.emailLogin(r.p("email"), r.p("email_code"));
                return auth(u, st.login(u, 6));
            }
            case "v1/user.set_email": {
                User u = need(r);
                String email = r.p("user_email");
                // The code stays valid: the bind flow sets the password with it next.
                st.checkCode(email, r.p("email_code"), Store.CODE_EMAIL_CODE_CHECK, false);
                User other = st.byEmail(email);
                if (other != null && other != u) throw new ApiError(400, 9065, "EMAIL ALREADY BOUND");
                u.email = email;
                return ok();
            }
            case "v1/user.email_set_pass": {
                st.checkCode(r.p("email"), r.p("email_code"), Store.CODE_EMAIL_CODE_CHECK, true);
                User u = st.byEmail(r.p("email"));
                if (u == null) throw new ApiError(404, 9067, "NO ACCOUNT FOR THIS EMAIL");
                u.password = r.p("password");
                return auth(u, st.login(u, 6));
            }
            case "v1/user.info": return userJson(need(r));
            case "v1/user.surplus": return balance(need(r));
            case "v1/user.nick": {
                String nick = r.p("nickname").trim();
                if (nick.isEmpty()) throw new ApiError(400, 1003, "EMPTY NICKNAME");
                need(r).nick = nick;
                return ok();
            }
            case "v1/user.upload_avatar": {
                User u = need(r);
                byte[] img = r.files.isEmpty() ? null : r.files.get(0);
                if (img == null || img.length == 0) throw new ApiError(400, 1003, "NO IMAGE");
                u.avatarBytes = img;
                u.avatar = base + "v1/avatar/" + u.id;
                return obj("avatar", u.avatar);
            }
            case "v1/user.report_adid": need(r); return obj("success", !r.p("adid").isEmpty(), "limit_factor", 1);
            case "v1/user.setUserLang": need(r).lang = r.p("lang"); return ok();
            case "v1/user.block": need(r).blocked.add(r.i("block_user_id")); return ok();
            case "v1/complaint.user_shield_list": {
                List<Object> list = new ArrayList<>();
                for (int id : need(r).blocked) {
                    User b = st.users.get(id);
                    list.add(obj("user_id", id, "nick", b == null ? "" : b.nick, "avatar", b == null ? "" : b.avatar));
                }
                return obj("list", list, "total", list.size());
            }
            case "v1/user.follow_author": {
                User u = need(r);
                if (r.i("status") == 1) u.followed.add(r.i("author_user_id"));
                else u.followed.remove(r.i("author_user_id"));
                return ok();
            }
            case "v1/user.sns": case "v1/user.bindsns":
                throw new ApiError(400, 9070, "SOCIAL SIGN-IN IS NOT AVAILABLE");
            case "v1/user.snscancel": need(r); return ok();
            case "v1/user.snsdetail": return obj("email", need(r).email, "list", new ArrayList<>());
            case "v1/user.bind_device_number": {
                User u = need(r);
                u.uuid = r.p("new-device-uuid");
                return obj("uuid", u.uuid, "user_id", u.id);
            }
            case "v1/user.userCenterMotionMenu":
                // The mine tab's web rows: one above the tools ("up"), one below, each a page of this server.
                return List.of(obj("id", 1, "position", "up", "link", base + "h5/termsService.html", "icon_url", "",
                                "title", "Terms of service", "badge_type", 1, "badge_text", "", "badge_color", ""),
                        obj("id", 2, "position", "down", "link", base + "h5/privacyAgreement.html", "icon_url", "",
                                "title", "Privacy policy", "badge_type", 2, "badge_text", "New", "badge_color", "#FF5722"));
            case "v1/feedback.add": return addFeedback(need(r), r);
            case "v1/feedback.my_feedback_list": {
                List<Object> heads = new ArrayList<>();
                for (List<Map<String, Object>> thread : st.feedbacks.getOrDefault(need(r).id, new ArrayList<>())) {
                    Map<String, Object> head = new LinkedHashMap<>(thread.get(0));
                    head.put("replied", thread.stream().anyMatch(msg -> !Boolean.TRUE.equals(msg.get("from_user"))));
                    heads.add(head);
                }
                return page(heads, r.i("offset"), r.i("limit"));
            }
            case "v1/feedback.detail": {
                for (List<Map<String, Object>> thread : st.feedbacks.getOrDefault(need(r).id, new ArrayList<>()))
                    if (Util.i(thread.get(0).get("id")) == r.i("feed_id")) return thread;
                throw new ApiError(404, 1004, "NO SUCH FEEDBACK");
            }
            case "v1/firebase.upload_id": case "v1/report.app_id": case "v1/report.ad_convert":
            case "v1/report.error_submit": case "v1/report.book_content": case "v1/feedback.add_chapter_error":
                return ok();

            // ---- books and chapters
            case "v1/book.show": return bookJson(book(r.i("book_id")), st.user(r.token));
            case "v1/book.batch": {
                List<Object> out = new ArrayList<>();
                User u = st.user(r.token);
                for (int id : ids(r.json)) if (cat.book(id) != null) out.add(bookJson(cat.book(id), u));
                return out;
            }
            case "v1/book.extention": {
                Book b = book(r.i("book_id"));
                return obj("book_id", b.id, "is_new", Store.now() - b.createTime < 30L * 86400 ? 1 : 0,
                        "comment_num", commentsOf(b.id, 0).size(), "ticket_num", 0, "reward_num", giftsOf(b.id).size());
            }
            case "v1/chapter.ordered": {
                User u = st.user(r.token);
                Book b = book(r.i("book_id"));
                List<Object> ids = new ArrayList<>(st.unlocked(u, b.id).keySet());
                return obj("whole_subscription", false, "chapter_ids", ids);
            }
            case "v1/chapter.batch_tips": {
                User u = need(r);
                Book b = book(r.i("book_id"));
                int price = 0, n = 0;
                for (Chapter c : chapters(b, chapterIds(r))) if (!st.isOpen(u, c)) { price += c.price; n++; }
                return obj("book_id", b.id, "chapter_num", n, "price", price, "total_price", price,
                        "coins", u.coins, "premium", u.premium, "enough", u.coins + u.premium >= price);
            }
            case "v1/chapter.batch2": {
                User u = need(r);
                Book b = book(r.i("book_id"));
                int paid = st.unlock(u, b, chapters(b, chapterIds(r)));
                return obj("code", 0, "message", "success", "cost", paid, "coins", u.coins, "premium", u.premium);
            }
            case "v1/chapter.batch3": {
                User u = need(r);
                Book b = book(r.i("book_id"));
                List<Chapter> pick = new ArrayList<>();
                boolean started = r.i("begin_chapter_id") == 0;
                for (Chapter c : b.chapters) {
                    started |= c.id == r.i("begin_chapter_id");
                    if (started && !st.isOpen(u, c) && pick.size() < r.i("chapter_num")) pick.add(c);
                }
                int paid = st.unlock(u, b, pick);
                return obj("code", 0, "message", "success", "cost", paid, "coins", u.coins, "premium", u.premium);
            }
            case "v1/chapter.download_batch_list": return downloadList(r);
            case "v1/book.hot_list": {
                Book b = book(r.i("book_id"));
                List<Book> list = cat.ranked("hot", 0);
                list.remove(b);
                return recommend(0, "Popular", page(list, 0, r.i("limit") == 0 ? 6 : r.i("limit")), st.user(r.token));
            }
            case "v1/book.similar_hot_unread": {
                User u = st.user(r.token);
                Book b = book(r.i("book_id"));
                List<Object> out = new ArrayList<>();
                for (Book o : cat.ranked("hot", 0)) {
                    if (o == b || (u != null && (st.shelf(u).containsKey(o.id) || readOf(u).containsKey(o.id)))) continue;
                    if (o.genreId == b.genreId || out.size() < Math.max(1, r.i("limit"))) out.add(bookJson(o, u));
                }
                return obj("books", page(out, 0, r.i("limit")));
            }
            case "v1/book.free_info": {
                Book b = book(r.i("book_id"));
                int free = 0;
                for (Chapter c : b.chapters) if (c.price == 0) free++;
                return obj("book_id", b.id, "free_chapter_num", free, "is_free", free == b.chapters.size() ? 1 : 0,
                        "start_time", 0, "end_time", 0);
            }
            case "v1/book/userFreeChapters": book(r.i("book_id")); return obj("data", new ArrayList<>(), "total", 0);
            case "v1/book.user_score": {
                Book b = book(r.i("book_id"));
                User u = st.user(r.token);
                Map<Integer, Integer> s = st.scores.getOrDefault(b.id, new HashMap<>());
                int mine = u == null ? 0 : s.getOrDefault(u.id, 0);
                return obj("book_id", b.id, "score", mine, "avg_score", b.score, "score_num", s.size(),
                        "is_scored", mine > 0, "user_id", u == null ? 0 : u.id,
                        "user_score", obj("score", mine, "comment_id", 0, "create_time", 0));
            }
            case "v1/score.post": {
                User u = need(r);
                Book b = book(r.i("score_target"));
                // The book page rates only the story (quality 0): a part left at 0 doesn't halve the score.
                int q = r.i("translation_quality"), d = r.i("story_development");
                int score = q > 0 && d > 0 ? (q + d) / 2 : Math.max(q, d);
                st.scores.computeIfAbsent(b.id, k -> new HashMap<>()).put(u.id, Math.max(1, Math.min(10, score)));
                return ok();
            }
            case "v1/book.getBookInfoByBookLastPage": {
                Book b = book(r.i("book_id"));
                User u = st.user(r.token);
                return obj("data", obj("user_id", b.authorId, "follow_status", u != null && u.followed.contains(b.authorId) ? 1 : 0,
                        "book_id", b.id, "is_original_book", 1));
            }
            case "v1/book.reward2": return gift(r);
            case "v1/reward.ranking": return fanRanks(book(r.i("book_id")), r.i("limit"));
            case "v1/reward.history": {
                Book b = book(r.i("book_id"));
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> g : giftsOf(b.id)) out.add(giftJson(g));
                return page(out, r.i("offset"), r.i("limit"));
            }
            case "v1/reward.reward_rank": {
                Map<String, Object> all = fanRanks(book(r.i("book_id")), 3);
                return obj("list", all.get("list"), "reward_num", all.get("reward_num"));
            }
            case "v1/user.getUserPrizeListByPack": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> g : cat.list("gifts"))
                    out.add(obj("prize_id", g.get("id"), "id", g.get("id"), "name", g.get("name"), "price", g.get("price"),
                            "num", 0, "image", ""));
                return out;
            }

            // ---- store
            case "v1/recommend.index2": return sections(st.user(r.token));
            case "v1/recommend.get_more": {
                for (Object s : sections(st.user(r.token))) if (Util.s(Util.map(s).get("pos_id")).equals(r.p("tj_id"))) return s;
                throw new ApiError(404, 1004, "NO SUCH SECTION");
            }
            case "v1/recommend.discoun_book": {
                List<Book> paid = new ArrayList<>();
                for (Book b : cat.books.values()) if (b.chapters.stream().anyMatch(c -> c.price > 0)) paid.add(b);
                List<Book> zone = page(paid, r.i("next_id"), r.i("limit"));
                Map<String, Object> out = store(r.i("id"), "Discounts", zone, st.user(r.token));
                // The cursor of the next page: the books after these. The zone pages through them all, so it links to no "More".
                out.put("next_id", r.i("next_id") + zone.size());
                out.put("action", "");
                out.put("action_name", "");
                return out;
            }
            case "v1/recommend.get": {
                String p = r.p("app_page");
                List<Book> list = p.contains("new") ? cat.ranked("new", 0) : cat.ranked("hot", 0);
                // A section is named for readers, as the real backend names it, never by the page key.
                return recommend(0, "Recommended", page(list, 0, r.i("num") == 0 ? 10 : r.i("num")), st.user(r.token));
            }
            case "v1/recommend.get_with_content": {
                Book from = book(r.i("book_id"));
                List<Book> list = cat.ranked("score", 0);
                list.remove(from);
                List<Object> books = new ArrayList<>();
                int chapters = Math.max(1, r.i("chapter_limit"));
                for (Book b : page(list, r.i("offset"), r.i("limit") == 0 ? 3 : r.i("limit"))) {
                    Map<String, Object> j = bookJson(b, st.user(r.token));
                    List<Object> cs = new ArrayList<>();
                    for (Chapter c : page(b.chapters, 0, chapters))
                        if (c.price == 0) cs.add(obj("chapter_id", c.id, "title", c.title, "content", c.content));
                    j.put("chapters", cs);
                    books.add(j);
                }
                return obj("books", books, "total", list.size());
            }
            case "v1/recommend.tag_group_list": return genres();
            case "v1/bookRank.list": {
                List<Object> tabs = new ArrayList<>();
                int n = 0;
                // One tab per ranking kind; its lists: all books, then each channel's ("hot:1" = male).
                // No icons (the tab shows its colours).
                for (String[] k : Catalog.RANKS) tabs.add(obj("rank_type_id", ++n, "rank_type_title", k[1], "icon_url", "",
                        "icon_url_active", "", "ranking_select_list", List.of(obj("rank_id", k[0], "rank_title", "All"),
                                obj("rank_id", k[0] + ":1", "rank_title", "Male"), obj("rank_id", k[0] + ":2", "rank_title", "Female"))));
                return obj("tabs", tabs);
            }
            case "v1/bookRank.book_list": {
                // Pages count from 1, as the ranking page asks for them.
                String[] rank = r.p("rank_id").split(":");
                List<Book> all = cat.ranked(rank[0], rank.length > 1 ? Util.i(rank[1]) : 0);
                int limit = r.i("limit") == 0 ? 20 : r.i("limit");
                List<Object> books = books(page(all, Math.max(r.i("page") - 1, 0) * limit, limit), st.user(r.token));
                return obj("books", books, "total", all.size(), "page", r.i("page"), "has_more", Math.max(r.i("page"), 1) * limit < all.size());
            }
            case "v1/index.guessyoulike": {
                // A channel's picks are its genre's books, as v1/channel.index gives them; the home page's are all books.
                List<Book> picks = guess(st.user(r.token));
                if (!r.p("channel_id").isEmpty()) picks.removeIf(b -> b.genreId != r.i("channel_id"));
                return books(page(picks, r.i("offset"), r.i("limit")), st.user(r.token));
            }
            case "v1/index.channelList": {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<Integer, String> g : cat.genres.entrySet()) list.add(obj("id", g.getKey(), "channel_id", String.valueOf(g.getKey()), "name", g.getValue()));
                return obj("list", list);
            }
            case "v1/channel.index": case "v1/item_recommend.index": {
                int genre = r.path.startsWith("v1/channel") ? r.i("channel_id") : r.i("id");
                List<Book> list = new ArrayList<>();
                for (Book b : cat.books.values()) if (b.genreId == genre) list.add(b);
                if (list.isEmpty() && !cat.genres.containsKey(genre)) throw new ApiError(404, 1004, "NO SUCH CHANNEL");
                List<Object> secs = new ArrayList<>();
                // Numbered as the home's genre section, so its "More" opens that section's books.
                secs.add(store(100 + genre, cat.genres.get(genre), list, st.user(r.token)));
                return obj("list", secs, "name", cat.genres.get(genre));
            }
            case "v1/index.updateBookList": {
                List<Book> list = new ArrayList<>(cat.books.values());
                list.sort(Comparator.comparingInt((Book b) -> -b.createTime));
                return obj("books", books(page(list, r.i("offset"), r.i("limit")), st.user(r.token)), "total", list.size());
            }
            case "v1/index.quickentry": return obj("list", new ArrayList<>());

            // ---- search (no ApiService method yet; the search area's API may call these)
            case "v1/search.books": {
                String kw = r.p("keyword");
                List<Book> hits = cat.search(kw);
                // A genre's books (the genre "more" list): category_id without a keyword.
                if (kw.isBlank() && r.i("category_id") > 0)
                    for (Book b : cat.books.values()) if (b.genreId == r.i("category_id")) hits.add(b);
                // Only a word that finds books becomes a hot word, counted once a search (its first page).
                if (!hits.isEmpty() && !kw.isBlank() && r.i("page") == 0) searchCounts.merge(kw.trim().toLowerCase(), 1, Integer::sum);
                if (r.p("is_finish").equals("1")) hits.removeIf(b -> b.status != 2);
                if (r.p("is_finish").equals("2")) hits.removeIf(b -> b.status == 2);
                // Price: 1 books with paid chapters, 2 books free to the end.
                if (r.p("is_vip").equals("1")) hits.removeIf(b -> b.chapters.stream().noneMatch(c -> c.price > 0));
                if (r.p("is_vip").equals("2")) hits.removeIf(b -> b.chapters.stream().anyMatch(c -> c.price > 0));
                // Sorts of the tag list's filter: 1 most read, 2 newest, 3 top rated.
                if (r.p("sort").equals("1")) hits.sort(Comparator.comparingInt((Book b) -> -b.reads));
                if (r.p("sort").equals("2")) hits.sort(Comparator.comparingInt((Book b) -> -b.createTime));
                if (r.p("sort").equals("3")) hits.sort(Comparator.comparingDouble((Book b) -> -b.score));
                int limit = r.i("limit") == 0 ? 20 : r.i("limit");
                return obj("books", books(page(hits, r.i("page") * limit, limit), st.user(r.token)), "total", hits.size(),
                        "keyword", kw);
            }
            case "v1/search.hot_words": {
                List<String> words = new ArrayList<>(searchCounts.keySet());
                words.sort(Comparator.comparingInt((String w) -> -searchCounts.get(w)));
                for (String t : cat.tags()) if (!words.contains(t)) words.add(t);
                return page(words, 0, 10);
            }
            case "v1/search.hot_books": return books(page(cat.ranked("hot", 0), 0, 10), st.user(r.token));

            // ---- user-action dialogs (none configured: no page shows one)
            case "v1/popup.user_action": return new LinkedHashMap<String, Object>();
            case "v1/popup.user_action_config": return obj("pages", new LinkedHashMap<String, Object>());

            // ---- shelf and history
            case "v1/bookshelf.save": {
                User u = need(r);
                if (r.i("status") == 1) st.putOnShelf(u, r.i("tid"), r.i("top"), Util.d(r.p("order")), Util.d(r.p("order_file")), r.p("parent_tid"));
                else st.shelf(u).remove(r.i("tid"));
                return ok();
            }
            case "v1/bookshelf.pull": {
                User u = need(r);
                return obj("migrate", false, "data", shelfJson(u));
            }
            case "v1/bookshelf.sync": return sync(r);
            case "v1/bookshelf.gradeBook": {
                User u = need(r);
                List<Object> out = new ArrayList<>();
                for (Book b : cat.ranked("score", 0)) {
                    if (st.shelf(u).containsKey(b.id) || st.disliked.getOrDefault(u.id, new java.util.HashSet<>()).contains(b.id)) continue;
                    out.add(obj("book_id", b.id, "book_name", b.name, "label", cat.genres.get(b.genreId), "cover", cover(b).get("vert"),
                            "intro", b.intro, "grade", (int) Math.round(b.score), "score", b.score));
                }
                return obj("data", out);
            }
            case "v1/bookshelf.gradeDislike": {
                st.disliked.computeIfAbsent(need(r).id, k -> new java.util.HashSet<>()).add(book(r.i("book_id")).id);
                return ok();
            }
            case "v1/readlog.get": {
                User u = need(r);
                Book b = book(r.i("book_id"));
                long[] at = readOf(u).get(b.id);
                if (at == null) throw new ApiError(404, 1004, "NOT READ");
                return readLog(b, at);
            }
            case "v1/readlog.pull": {
                User u = need(r);
                List<Object> all = new ArrayList<>();
                List<Map.Entry<Integer, long[]>> es = new ArrayList<>(readOf(u).entrySet());
                es.sort(Comparator.comparingLong(e -> -e.getValue()[1]));
                for (Map.Entry<Integer, long[]> e : es) if (cat.book(e.getKey()) != null) all.add(readLog(cat.book(e.getKey()), e.getValue()));
                int offset = r.i("next_offset"), limit = r.i("limit") == 0 ? 20 : r.i("limit");
                boolean more = offset + limit < all.size();
                return obj("data", page(all, offset, limit), "total", all.size(), "next_offset", more ? String.valueOf(offset + limit) : "",
                        "has_more", more);
            }
            case "v1/readlog.batchsave": {
                User u = need(r);
                for (Object o : Util.list(firstList(r.json))) {
                    List<Long> nums = longs(o); // "book_id,chapter_id[,read_time]"
                    if (nums.size() < 2 || cat.book(nums.get(0).intValue()) == null) continue;
                    long time = nums.size() > 2 ? nums.get(2) : Store.now();
                    readOf(u).put(nums.get(0).intValue(), new long[]{nums.get(1), time});
                }
                return ok();
            }
            case "v1/readlog.delete": {
                User u = need(r);
                for (Object o : Util.list(firstList(r.json))) for (int id : numbers(o)) readOf(u).remove(id);
                return ok();
            }
            case "v1/report.reading": {
                User u = need(r);
                int before = u.readSeconds.getOrDefault(Store.today(), 0);
                int total = u.readSeconds.merge(Store.today(), Math.max(0, r.i("during")), Integer::sum);
                // Reading missions whose goal this report reached: the reader offers to claim them.
                List<Object> ids = new ArrayList<>();
                String message = "";
                for (Map<String, Object> mission : cat.list("missions")) {
                    int target = Util.i(mission.get("target"));
                    if (!"read_seconds".equals(Util.s(mission.get("kind"))) || st.missionDone(u, mission) || before >= target || total < target) continue;
                    ids.add(mission.get("id"));
                    message = "Mission complete: " + Util.s(mission.get("title"));
                }
                return obj("during", r.i("during"), "today_seconds", total, "server_time", Store.now(),
                        "next_time", 60, "new_remind", !ids.isEmpty(), "message", message, "ids", ids);
            }

            // ---- comments
            case "v1/comment.list": return commentList(r);
            case "v1/comment.save": return commentSave(r);
            case "v1/comment.like": {
                User u = need(r);
                Comment c = comment(r.i("comment_id"));
                if (r.p("status").equals("0")) c.likes.remove(u.id);
                else c.likes.add(u.id);
                return obj("comment_id", c.id, "like_num", c.likes.size(), "is_like", c.likes.contains(u.id) ? 1 : 0);
            }
            case "v1/comment.delete": {
                User u = need(r);
                Comment c = comment(r.i("comment_id"));
                if (c.userId != u.id) throw new ApiError(403, 1005, "NOT YOUR COMMENT");
                st.comments.remove(c);
                return ok();
            }
            case "v1/comment.whatParagraph": {
                // Counted as the list shows them: a blocked author's comments left out.
                User u = st.user(r.token);
                Map<String, Object> out = new LinkedHashMap<>();
                for (Comment c : st.comments)
                    if (c.chapterId == r.i("chapter_id") && c.paragraph > 0 && (u == null || !u.blocked.contains(c.userId)))
                        out.merge(String.valueOf(c.paragraph), 1, (a, b) -> Util.i(a) + 1);
                return out;
            }
            case "v1/comment.complaint_save": {
                need(r);
                comment(r.i("comment_id"));
                return obj("status", obj("code", 0, "message", "received"));
            }
            case "v1/complaint.submit_save": {
                need(r);
                // A complaint about one of the book's chapters shields that chapter for the user (code 1).
                if (book(r.i("book_id")).chapter(r.i("chapter_id")) != null) return obj("status", obj("code", 1, "message", "shielded"));
                return obj("status", obj("code", 0, "message", "received"));
            }

            // ---- messages
            case "v1/siteMessage.getList": {
                User u = need(r);
                List<Object> list = new ArrayList<>();
                int unread = 0;
                for (Message msg : messagesOf(u)) {
                    if (r.i("type") != 0 && msg.type != r.i("type")) continue;
                    if (!msg.read) unread++;
                    list.add(obj("id", msg.id, "type", msg.type, "title", msg.title, "content", msg.content,
                            "link", msg.link, "create_time", msg.time, "is_read", msg.read ? 1 : 0));
                }
                return obj("list", page(list, r.i("offset"), r.i("limit")), "total", list.size(), "unread", unread);
            }
            case "v1/siteMessage.allRead":
                for (Message msg : messagesOf(need(r))) if (r.i("type") == 0 || msg.type == r.i("type")) msg.read = true;
                return ok();
            case "v1/siteMessage.batchRead": {
                List<Integer> ids = ids(r.json);
                for (Message msg : messagesOf(need(r))) if (ids.contains(msg.id)) msg.read = true;
                return ok();
            }
            case "v1/siteMessage.batchDelete": {
                List<Integer> ids = ids(r.json);
                messagesOf(need(r)).removeIf(msg -> ids.contains(msg.id));
                return ok();
            }
            case "v1/notification.usercenterV3": {
                User u = need(r);
                int unread = 0;
                for (Message msg : messagesOf(u)) if (!msg.read) unread++;
                boolean checkIn = !Store.today().equals(u.lastCheckIn);
                return obj("message_num", unread, "unread", unread, "check_in", checkIn ? 1 : 0,
                        "feedback", obj("show", false, "count", 0), "reward", obj("show", checkIn, "count", 0),
                        "activity", obj("show", false, "count", 0), "message", obj("show", unread > 0, "count", unread));
            }

            // ---- check-in and missions
            case "v1/sign.continued_list": return signList(need(r));
            case "v1/sign.continued2": {
                User u = need(r);
                int amount = st.checkIn(u);
                return obj("amount", amount, "streak", u.streak, "premium", u.premium,
                        "books", books(page(cat.ranked("score", 0), 0, 3), u));
            }
            case "v1/welfare.daily_new_reuse": return missions(need(r));
            case "v1/task.finish": case "v1/task.finish_reuse":
                return missionDone(need(r), r.i("id"));
            case "v1/welfare.receive": case "v1/welfare.receive_reuse":
                return missionDone(need(r), r.i("id"));
            case "v1/charge.task_list": {
                // The activity center's events, newest first, paged by the id cursor next_id; over (2) once ended.
                List<Map<String, Object>> events = cat.list("events");
                events.sort((a, b) -> Util.i(b.get("id")) - Util.i(a.get("id")));
                String cursor = r.p("next_id");
                int limit = r.i("limit") > 0 ? r.i("limit") : 20;
                List<Object> out = new ArrayList<>();
                long day = 86400L, now = Store.now();
                String next = "";
                for (Map<String, Object> e : events) {
                    int id = Util.i(e.get("id"));
                    if (!cursor.isEmpty() && id >= Util.i(cursor)) continue;
                    if (out.size() == limit) break;
                    long start = now + Util.i(e.get("start_days")) * day, end = now + Util.i(e.get("end_days")) * day;
                    out.add(obj("id", id, "title", e.get("title"), "desc", e.get("desc"), "url", e.get("url"),
                            "image", "", "start_time", start, "end_time", end, "status", end < now ? 2 : 1));
                    next = id == Util.i(events.get(events.size() - 1).get("id")) ? "" : String.valueOf(id);
                }
                return obj("list", out, "next_id", next);
            }
            case "v1/month_ticket.user_balance": need(r); return obj("month_ticket_number", 0);
            case "v1/myvip.detail": need(r); return obj("is_vip", false, "vip_tag", "", "vip_level", 0, "vip_expired_time", 0);
            case "v1/vip.pick_daily_premium": case "v1/vip.pick_daily_premium2":
                need(r);
                throw new ApiError(400, 1011, "NOT A VIP MEMBER");

            // ---- coins and orders
            case "v1/user.cost_list": return costList(need(r), r.i("offset"), r.i("limit"));
            case "v1/user.cost_detail": case "v1/user.batch_detail": {
                User u = need(r);
                Book b = book(r.i("book_id"));
                List<Object> out = new ArrayList<>();
                for (Unlock un : st.unlocked(u, b.id).values()) {
                    if (r.path.endsWith("batch_detail") && r.i("parent_id") != 0 && un.batch != r.i("parent_id")) continue;
                    Chapter c = b.chapter(un.chapterId);
                    out.add(obj("chapter_id", c.id, "chapter_title", c.title, "coin", un.coins, "premium", un.premium,
                            "batch_id", un.batch, "create_time", un.time));
                }
                return page(out, r.i("offset"), r.i("limit"));
            }
            case "v1/user.premium": return page(new ArrayList<Object>(need(r).premiumLog), r.i("offset"), r.i("limit"));
            case "v1/user.charge": {
                User u = need(r);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> o : st.orders) if (Util.i(o.get("user_id")) == u.id)
                    out.add(obj("order_id", o.get("e"), "coin", o.get("a"), "premium", o.get("b"), "price", o.get("c"),
                            "create_time", o.get("d"), "status", o.get("f"), "status_desc", o.get("g"),
                            "product_id", o.get("i"), "channel_code", o.get("j")));
                return page(out, r.i("offset"), r.i("limit"));
            }
            // PaymentChannelsModel(a: channels, b: from cache), PurchaseWithBannerModel(a: products, b: banner),
            // PaymentChannelsPayListModel(a: channels, b: products, c, d)
            case "v1/channel.list": return obj("a", channels(), "b", false);
            case "v1/charge.list": return obj("a", products(), "b", null);
            case "v1/charge.channel_pay_list": return obj("a", channels(), "b", products(), "c", "", "d", false);
            case "v1/order.create": return createOrder(r);
            case "v1/charge.google": case "v1/charge.huawei":
                need(r);
                throw new ApiError(400, 9130, "PURCHASE NOT VERIFIED");

            // ---- app settings
            case "v1/version.update_tips":
                return obj("id", 0, "version", "", "url", "", "notes", "", "size", 0, "md5", "", "force_update", false,
                        "min_version", "", "created_at", 0);
            case "v1/version.system_switch": return obj("config", obj("reader_ads_switch", false));
            case "v1/wz/points_tj/list":
                // The offer wall: one position holding one offer.
                return obj("position_list", List.of(obj("position", 1, "list", List.of(obj("title", "Offer wall",
                        "desc", "Earn coins with offers", "img_url", "", "points_ads_id", "wall-1", "points_type", 1)))));
            case "v1/popup.list": return obj("list", new ArrayList<>());
            case "v1/popup.adsense": {
                // The splash (position 1), the library's (18) and the mine tab's (19) banner slots run one operation: the hottest book.
                List<Object> ops = new ArrayList<>();
                if (r.i("pop_position") == 1 || r.i("pop_position") == 18 || r.i("pop_position") == 19) {
                    Book b = cat.ranked("hot", 0).get(0);
                    ops.add(obj("id", 1800 + b.id, "title", b.name, "desc", b.intro, "url", "novelwolf://navigator/novel/detail/" + b.id,
                            "group_id", 0, "start_time", 0, "end_time", Store.now() + 365L * 86400, "update_time", 0, "pop_position", r.i("pop_position"),
                            "pop_type", 1, "pop_relation_id", b.id, "image", cover(b).get("vert"), "type", 1));
                }
                return obj("total", ops.size(), "operations", ops);
            }
            case "v1/ads.config": return obj("update_time", 0, "ads", new ArrayList<>());
            case "v1/ads.list_new": case "v1/ads.unlogin_list_new": return obj("update_time", 0, "list", new ArrayList<>());
            // No ad network stands behind this server, so no ad was ever watched and nothing is granted.
            case "v1/ads.reward": return obj("reward_name", "", "reward_value", 0, "reward_type", r.i("type"), "reward_desc", "",
                    "success", false, "message", "NO AD WATCHED");
            case "v1/report.tortBookUrl": {
                book(r.i("book_id"));
                List<Object> torts = new ArrayList<>();
                torts.add(obj("type", 1, "title", "Copyright infringement"));
                torts.add(obj("type", 2, "title", "Plagiarism"));
                return torts;
            }
            case "v1/share.info": {
                if (r.i("target_id") == 0)
                    return obj("title", "NovelWolf", "desc", "Stories to read anywhere.", "image_url", "", "link", "novelwolf://navigator/home");
                Book b = book(r.i("target_id"));
                String link = "novelwolf://navigator/novel/detail/" + b.id;
                return obj("title", b.name, "desc", b.intro, "url", link, "image", "", "link", link,
                        "image_url", base + "v1/cover/" + b.id + ".png");
            }
            default:
                throw new ApiError(404, 404, "NO SUCH ENDPOINT: " + r.path);
        }
    }

    /**
     * A feedback (parent_id 0 starts a thread) or a reply to one of the user's threads: its text,
     * label (feed_class) and images, kept as messages from the user.
     */
    private Object addFeedback(User u, Req r) {
        String content = r.p("feed_content").trim();
        if (content.isEmpty()) throw new ApiError(400, 1003, "EMPTY FEEDBACK");
        List<String> images = new ArrayList<>();
        for (byte[] img : r.files) {
            if (img.length == 0) continue;
            st.feedbackImages.add(img);
            images.add(base + "v1/feedback_image/" + (st.feedbackImages.size() - 1));
        }
        List<List<Map<String, Object>>> threads = st.feedbacks.computeIfAbsent(u.id, k -> new ArrayList<>());
        int id = ++st.feedbackSeq;
        int parent = r.i("parent_id");
        List<Map<String, Object>> thread = null;
        for (List<Map<String, Object>> t : threads) if (Util.i(t.get(0).get("id")) == parent) thread = t;
        if (parent != 0 && thread == null) throw new ApiError(404, 1004, "NO SUCH FEEDBACK");
        int feedClass = thread == null ? r.i("feed_class") : Util.i(thread.get(0).get("feed_class"));
        Map<String, Object> msg = new LinkedHashMap<>(obj("id", id, "feed_class", feedClass,
                "feed_content", content, "images", images, "create_time", Store.now(), "from_user", true));
        if (thread == null) {
            thread = new ArrayList<>();
            threads.add(0, thread);
        }
        thread.add(msg);
        return ok();
    }

    // ---- shapes

    /** The request's own base URL, so the image links it hands out reach this server. */
    private String base = "";

    private Map<String, Object> cover(Book b) {
        return obj("vert", base + "v1/cover/" + b.id + ".png");
    }

    Map<String, Object> bookJson(Book b, User u) {
        Chapter last = b.last();
        int readers = 0;
        for (Map<Integer, long[]> h : st.history.values()) if (h.containsKey(b.id)) readers++;
        Map<String, Object> j = obj("book_id", b.id, "id", b.id, "name", b.name, "book_name", b.name,
                "chapter_count", b.chapters.size(), "author_name", b.author, "author_id", b.authorId,
                "caption", b.intro, "intro", b.intro, "short_caption", b.intro.split("[.!?]")[0],
                "category", cat.genres.get(b.genreId), "category_id", b.genreId, "subcategory", cat.genres.get(b.genreId),
                "subclass_name", cat.genres.get(b.genreId), "last_chapter_id", last.id, "last_chapter_title", last.title,
                "chapter_update_time", b.createTime, "vote_number", st.scores.getOrDefault(b.id, new HashMap<>()).size(),
                "read_number", b.reads + readers, "status", b.status, "label", b.status == 2 ? "Completed" : "Ongoing",
                "tags", String.join(",", b.tags), "word_count", b.words(), "section_id", b.section, "entire_subscribe", false,
                "book_update_time", b.createTime, "chapter_latest_update", b.createTime, "evaluation", "",
                "book_update_state", 0, "score", b.score, "book_tag", b.tags.isEmpty() ? "" : b.tags.get(0),
                "create_time", b.createTime, "copyright", "", "is_original", 1, "age_class", "",
                "author_home_link", "", "total_pv", String.valueOf(b.reads + readers), "vip_book_label", 0, "book_vip", 0,
                "is_vip_preempt", 0, "cover", cover(b), "chapter_price", b.chapters.get(b.chapters.size() - 1).price,
                "comment_num", commentsOf(b.id, 0).size());
        if (u != null) j.put("in_library", st.shelf(u).containsKey(b.id) ? 1 : 0);
        return j;
    }

    private List<Object> books(List<Book> list, User u) {
        List<Object> out = new ArrayList<>();
        for (Book b : list) out.add(bookJson(b, u));
        return out;
    }

    private Map<String, Object> chapterItem(Chapter c, User u) {
        boolean open = st.isOpen(u, c);
        return obj("id", c.id, "chapter_id", c.id, "book_id", c.bookId, "title", c.title, "chapter_title", c.title,
                "chapter_code", c.index, "word_count", c.words(), "price", c.price, "vip", c.price > 0 ? 1 : 0,
                "lock", open ? 0 : 1, "update_time", cat.book(c.bookId).createTime);
    }

    private Object catalog(Req r, Book b) {
        User u = st.user(r.token);
        List<Object> list = new ArrayList<>();
        for (Chapter c : b.chapters) list.add(chapterItem(c, u));
        if (r.i("sort") == 1) java.util.Collections.reverse(list);
        return obj("book_id", b.id, "chapters", list, "total", list.size());
    }

    /** A chapter's text; a locked one is unlocked with coins when auto_subscribe=1, else only previewed. */
    private Object chapterDetail(Req r, int bookId, int chapterId) {
        Book b = book(bookId);
        Chapter c = b.chapter(chapterId);
        if (c == null) throw new ApiError(404, 1004, "NO SUCH CHAPTER");
        User u = st.user(r.token);
        int cost = 0;
        if (!st.isOpen(u, c) && r.i("auto_subscribe") == 1) cost = st.unlock(u, b, List.of(c));
        boolean open = st.isOpen(u, c);
        String content = open ? c.content : r.i("is_preview_content") == 1 ? c.content.split("\n")[0] : "";
        Map<String, Object> j = chapterItem(c, u);
        j.put("content", content);
        j.put("prev_chapter_id", c.index > 1 ? b.chapters.get(c.index - 2).id : 0);
        j.put("next_chapter_id", c.index < b.chapters.size() ? b.chapters.get(c.index).id : 0);
        j.put("cost", cost);
        j.put("coins", u == null ? 0 : u.coins);
        j.put("premium", u == null ? 0 : u.premium);
        return j;
    }

    private Map<String, Object> userJson(User u) {
        return obj("uid", u.id, "user_id", u.id, "id", u.id, "nick", u.nick, "avatar", u.avatar, "mobile", "",
                "email", u.email, "email_verify", u.email.isEmpty() ? 0 : 1, "reg_time", u.regTime, "vip_level", 0,
                "vip_time", 0, "vip_expired_time", 0, "coin", u.coins, "coins", u.coins, "premium", u.premium,
                "dedicated_premium", 0, "checked_in", Store.today().equals(u.lastCheckIn), "vip_state", false,
                "last_login_type", u.lastLoginType, "last_login_time", u.lastLoginTime,
                "follow_author_number", u.followed.size(), "user_identity", u.email.isEmpty() ? 0 : 2,
                "is_new_user", u.isNew, "lang", u.lang);
    }

    /** The sign-in answer; the account counts as new only in the answer of its first sign-in. */
    private Map<String, Object> auth(User u, String token) {
        Map<String, Object> j = obj("token", token, "user", userJson(u));
        u.isNew = false;
        return j;
    }

    private Map<String, Object> balance(User u) {
        return obj("coins", u.coins, "premium", u.premium, "bonus", 0);
    }

    private Object autoRegister(Req r) {
        String uuid = "";
        for (Map.Entry<String, Object> e : Util.map(r.json).entrySet())
            if (e.getKey().toLowerCase().contains("uuid") || e.getKey().toLowerCase().contains("device")) uuid = Util.s(e.getValue());
        if (uuid.isEmpty()) uuid = r.p("uuid");
        if (uuid.isEmpty() && r.device != null) uuid = r.device;
        if (uuid.isEmpty()) throw new ApiError(400, 1003, "NO DEVICE UUID");
        User u = st.guest(uuid);
        return auth(u, st.login(u, 0));
    }

    private Map<String, Object> recommend(int id, String name, List<Book> list, User u) {
        List<Object> books = books(list, u);
        return obj("id", id, "name", name, "type", 1, "limit_time", 0, "books", books, "data", books);
    }

    private Map<String, Object> store(int posId, String name, List<Book> list, User u) {
        List<Object> tags = new ArrayList<>();
        for (Book b : list) for (String t : b.tags) if (tags.size() < 6) tags.add(obj("app_link", "novelwolf://navigator/tagbooks?keyword=" + t, "tag_name", t));
        return obj("pos_id", posId, "name", name, "subtitle", "", "books", books(list, u), "topics", new ArrayList<>(),
                "type", 1, "limit_time", 0, "banners", new ArrayList<>(), "category", new ArrayList<>(),
                "category_new", new ArrayList<>(), "action_name", "More", "action", "novelwolf://navigator/more/" + posId,
                "discount_time", 0, "next_id", 0, "channels", new ArrayList<>(), "top_tags", tags,
                "navigations", new ArrayList<>(), "show_type", "list", "show_num", Math.min(4, list.size()),
                "total_num", list.size(), "pos_name", name, "rank_title_list", new ArrayList<>());
    }

    /** The store's home sections, built from the books: picks by score, most read, new, completed, then one per genre. */
    private List<Object> sections(User u) {
        List<Object> out = new ArrayList<>();
        Map<String, Object> picks = store(1, "Editor's Picks", cat.ranked("score", 0), u);
        // The first section's banners: its two best books, each linking to the book.
        List<Object> banners = new ArrayList<>();
        for (Book b : page(cat.ranked("score", 0), 0, 2))
            banners.add(obj("id", b.id, "url", "novelwolf://navigator/novel/detail/" + b.id, "image", base + "v1/cover/" + b.id + ".png",
                    "type_name", "book", "banner_text", b.name, "recommend_book_id", b.id));
        picks.put("banners", banners);
        out.add(picks);
        out.add(store(2, "Most Read", cat.ranked("hot", 0), u));
        out.add(store(3, "New Releases", cat.ranked("new", 0), u));
        List<Book> done = cat.ranked("finished", 0);
        if (!done.isEmpty()) out.add(store(4, "Completed", done, u));
        for (Map.Entry<Integer, String> g : cat.genres.entrySet()) {
            List<Book> list = new ArrayList<>();
            for (Book b : cat.books.values()) if (b.genreId == g.getKey()) list.add(b);
            if (!list.isEmpty()) out.add(store(100 + g.getKey(), g.getValue(), list, u));
        }
        return out;
    }

    private Object genres() {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, String> g : cat.genres.entrySet()) {
            List<Object> tags = new ArrayList<>();
            int n = 0;
            String cover = "";
            for (Book b : cat.books.values()) {
                if (b.genreId != g.getKey()) continue;
                if (n++ == 0) cover = base + "v1/cover/" + b.id + ".png";
                for (String t : b.tags) if (!tags.contains(t)) tags.add(t);
            }
            int section = cat.genreSections.get(g.getKey());
            list.add(obj("id", g.getKey(), "name", g.getValue(), "book_num", n, "section", section, "tags", tags,
                    "group_name", section == 1 ? "Male" : section == 2 ? "Female" : "All", "cover", cover));
        }
        return obj("list", list);
    }

    /** Books not yet read nor shelved, most read first; all books when nothing is left. */
    private List<Book> guess(User u) {
        List<Book> list = cat.ranked("hot", 0);
        if (u != null) list.removeIf(b -> st.shelf(u).containsKey(b.id) || readOf(u).containsKey(b.id));
        return list.isEmpty() ? cat.ranked("hot", 0) : list;
    }

    private List<Map<String, Object>> shelfJson(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (ShelfItem it : st.shelf(u).values()) {
            Book b = cat.book(it.bookId);
            out.add(obj("book_id", b.id, "tid", it.tid, "book_name", b.name, "fav_time", it.favTime, "book_update", b.createTime,
                    "book_status", b.status, "book_chapters", b.chapters.size(), "last_chapter_id", b.last().id,
                    "last_chapter_title", b.last().title, "cover", cover(b), "is_give", 0, "status", 1,
                    "sub_class_name", cat.genres.get(b.genreId), "badge_text", "", "badge_color", "", "folder_name", it.folder,
                    "order_file", it.orderFile, "order", it.order, "top", it.top, "create_time", it.favTime, "book_update_state", false));
        }
        return out;
    }

    /** Applies the app's pushed shelf items (added, moved or deleted) and answers the shelf as it now is. */
    private Object sync(Req r) {
        User u = need(r);
        for (Object o : Util.list(firstList(r.json))) {
            Map<String, Object> m = Util.map(o);
            Req item = new Req();
            item.json = m;
            int id = item.i("book_id") != 0 ? item.i("book_id") : item.i("tid") != 0 ? item.i("tid") : item.i("id");
            if (cat.book(id) == null) continue;
            boolean delete = item.i("is_delete") == 1 || item.p("status").equals("0") || item.p("status").equals("2")
                    || item.p("action").equals("delete");
            if (delete) st.shelf(u).remove(id);
            else st.putOnShelf(u, id, item.i("top"), Util.d(item.p("order")), Util.d(item.p("order_file")),
                    item.p("folder_name").isEmpty() ? item.p("parent_tid") : item.p("folder_name"));
        }
        return shelfJson(u);
    }

    private Map<Integer, long[]> readOf(User u) {
        return st.history.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
    }

    private Map<String, Object> readLog(Book b, long[] at) {
        Chapter c = b.chapter((int) at[0]);
        return obj("book_id", b.id, "book_name", b.name, "cover", cover(b), "chapter_id", at[0],
                "chapter_title", c == null ? "" : c.title, "chapter_name", c == null ? "" : c.title, "chapter_code", c == null ? 0 : c.index, "read_time", at[1],
                "chapter_count", b.chapters.size(), "author_name", b.author);
    }

    private List<Comment> commentsOf(int bookId, int chapterId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : st.comments) if (c.bookId == bookId && c.chapterId == chapterId) out.add(c);
        return out;
    }

    private Comment comment(int id) {
        for (Comment c : st.comments) if (c.id == id) return c;
        throw new ApiError(404, 1004, "NO SUCH COMMENT");
    }

    private Object commentList(Req r) {
        User u = st.user(r.token);
        List<Comment> list = commentsOf(book(r.i("book_id")).id, r.i("chapter_id"));
        if (r.i("paragraph") > 0) list.removeIf(c -> c.paragraph != r.i("paragraph"));
        if (u != null) list.removeIf(c -> u.blocked.contains(c.userId));
        if (r.i("sort") == 0) list.sort(Comparator.comparingLong((Comment c) -> -c.time).thenComparingInt(c -> -c.id));
        else list.sort(Comparator.comparingInt((Comment c) -> -c.likes.size()).thenComparingInt(c -> -c.id));
        List<Object> out = new ArrayList<>();
        for (Comment c : page(list, r.i("offset"), r.i("limit"))) {
            User a = st.users.get(c.userId);
            out.add(obj("comment_id", c.id, "id", c.id, "book_id", c.bookId, "chapter_id", c.chapterId, "paragraph", c.paragraph,
                    "comment_content", c.content, "content", c.content, "user_id", c.userId, "user_nick", a.nick,
                    "user_avatar", a.avatar, "like_num", c.likes.size(), "is_like", u != null && c.likes.contains(u.id) ? 1 : 0,
                    "is_own", u != null && u.id == c.userId ? 1 : 0, "create_time", c.time));
        }
        return obj("comments", out, "total", list.size());
    }

    private Object commentSave(Req r) {
        User u = need(r);
        Book b = book(r.i("book_id"));
        String text = r.p("content").isEmpty() ? r.p("comment_content") : r.p("content");
        if (text.isBlank() || text.length() > 500) throw new ApiError(400, 1003, "COMMENT MUST HAVE 1 TO 500 CHARACTERS");
        Comment c = new Comment();
        c.id = st.nextId();
        c.userId = u.id;
        c.bookId = b.id;
        c.chapterId = r.i("chapter_id");
        c.paragraph = r.i("paragraph");
        // Kept as the apps show it, HTML: the text escaped, its line breaks as <br>.
        c.content = text.trim().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
        c.time = Store.now();
        st.comments.add(c);
        if (r.i("score") > 0) st.scores.computeIfAbsent(b.id, k -> new HashMap<>()).put(u.id, Math.min(10, r.i("score")));
        return obj("comment_id", c.id, "code", 0, "message", "success");
    }

    private List<Map<String, Object>> giftsOf(int bookId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : st.gifts) if (Util.i(g.get("book_id")) == bookId) out.add(0, g);
        return out;
    }

    private Map<String, Object> giftJson(Map<String, Object> g) {
        User u = st.users.get(Util.i(g.get("user_id")));
        Map<String, Object> j = new LinkedHashMap<>(g);
        j.put("user_nick", u.nick);
        j.put("user_avatar", u.avatar);
        return j;
    }

    /** Sends a gift to a book: its price is spent from the balance, the gift counts for the fan ranking. */
    private Object gift(Req r) {
        User u = need(r);
        Book b = book(r.i("book_id"));
        Map<String, Object> prize = null;
        for (Map<String, Object> g : cat.list("gifts")) if (Util.i(g.get("id")) == r.i("prize_id")) prize = g;
        if (prize == null) throw new ApiError(404, 1004, "NO SUCH GIFT");
        int price = Util.i(prize.get("price"));
        st.spend(u, price);
        st.gifts.add(obj("id", st.nextId(), "user_id", u.id, "book_id", b.id, "prize_id", prize.get("id"),
                "prize_name", prize.get("name"), "coin", price, "create_time", Store.now()));
        return obj("code", 0, "message", "success", "coins", u.coins, "premium", u.premium);
    }

    private Map<String, Object> fanRanks(Book b, int limit) {
        Map<Integer, Integer> sums = new LinkedHashMap<>();
        int total = 0;
        for (Map<String, Object> g : giftsOf(b.id)) {
            sums.merge(Util.i(g.get("user_id")), Util.i(g.get("coin")), Integer::sum);
            total += Util.i(g.get("coin"));
        }
        List<Map.Entry<Integer, Integer>> es = new ArrayList<>(sums.entrySet());
        es.sort(Comparator.comparingInt(e -> -e.getValue()));
        List<Object> list = new ArrayList<>();
        int rank = 0;
        for (Map.Entry<Integer, Integer> e : page(es, 0, limit)) {
            User u = st.users.get(e.getKey());
            list.add(obj("rank", ++rank, "user_id", u.id, "user_nick", u.nick, "user_avatar", u.avatar, "reward_num", e.getValue(),
                    "id", u.id, "name", u.nick, "avatar", u.avatar, "avatar_url", u.avatar, "num", e.getValue(),
                    "level_type", 0, "level_value", 0));
        }
        return obj("list", list, "reward_num", total, "fuzzy_reward_num", String.valueOf(total));
    }

    private Object downloadList(Req r) {
        User u = st.user(r.token);
        Book b = book(r.i("book_id"));
        List<Chapter> from = new ArrayList<>();
        boolean started = r.i("begin_chapter_id") == 0;
        for (Chapter c : b.chapters) {
            started |= c.id == r.i("begin_chapter_id");
            if (started) from.add(c);
        }
        if (from.isEmpty()) throw new ApiError(404, 1004, "NO SUCH CHAPTER");
        java.util.TreeSet<Integer> counts = new java.util.TreeSet<>(List.of(from.size()));
        for (int n : new int[]{1, 10, 50}) if (n < from.size()) counts.add(n);
        List<Object> options = new ArrayList<>();
        for (int n : counts) {
            int price = 0;
            for (Chapter c : from.subList(0, n)) if (!st.isOpen(u, c)) price += c.price;
            options.add(obj("chapter_num", n, "price", price, "begin_chapter_id", from.get(0).id));
        }
        return obj("book_id", b.id, "list", options, "coins", u == null ? 0 : u.coins, "premium", u == null ? 0 : u.premium);
    }

    private List<Message> messagesOf(User u) {
        return st.messages.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    private Object signList(User u) {
        List<Object> rewards = Util.list(cat.root.get("check_in_rewards"));
        boolean today = Store.today().equals(u.lastCheckIn);
        boolean running = today || Store.today().minusDays(1).equals(u.lastCheckIn);
        int streak = running ? u.streak : 0;
        int done = streak == 0 ? 0 : (streak - 1) % rewards.size() + 1;
        if (!today && done == rewards.size()) done = 0;
        List<Object> days = new ArrayList<>();
        for (int d = 0; d < rewards.size(); d++)
            days.add(obj("day", d + 1, "reward", rewards.get(d), "signed", d < done ? 1 : 0));
        return obj("days", days, "streak", streak, "today_signed", today ? 1 : 0);
    }

    private Object missions(User u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : cat.list("missions")) {
            int progress = st.missionProgress(u, m), target = Util.i(m.get("target"));
            int status = st.missionDone(u, m) ? 1008 : progress >= target ? 1 : 0;
            // A reading mission counts seconds and is shown in the minutes its title names.
            int scale = "read_seconds".equals(m.get("kind")) ? 60 : 1;
            out.add(obj("id", m.get("id"), "title", m.get("title"), "desc", m.get("desc"), "reward", m.get("reward"),
                    "type", m.get("type"), "progress", Math.min(progress, target) / scale, "target", target / scale, "status", status, "unit", "vouchers"));
        }
        return obj("missions", out, "list", out);
    }

    private Object missionDone(User u, int id) {
        int amount = st.finishMission(u, id);
        return obj("code", 0, "message", "success", "reward", amount, "premium", u.premium);
    }

    private Object costList(User u, int offset, int limit) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, LinkedHashMap<Integer, Unlock>> e : st.unlocks.getOrDefault(u.id, new HashMap<>()).entrySet()) {
            if (e.getValue().isEmpty()) continue;
            Book b = cat.book(e.getKey());
            int coins = 0, premium = 0;
            long last = 0;
            for (Unlock un : e.getValue().values()) { coins += un.coins; premium += un.premium; last = Math.max(last, un.time); }
            out.add(obj("book_id", b.id, "book_name", b.name, "cover", cover(b), "chapter_num", e.getValue().size(),
                    "coin", coins, "premium", premium, "update_time", last));
        }
        return page(out, offset, limit);
    }

    /** Records an unpaid order; only the billing service's confirmation could settle it, and it never adds coins here. */
    private Object createOrder(Req r) {
        User u = need(r);
        Map<String, Object> product = null;
        for (Map<String, Object> p : cat.list("products")) if (Util.s(p.get("id")).equals(r.p("product_id"))) product = p;
        if (product == null) throw new ApiError(404, 1004, "NO SUCH PRODUCT");
        // PaymentOrderModel: coin a, premium b, price c, create time d, id e, status f, status text g, expiry h, sku i, channel j, order type k
        long now = Store.now();
        Map<String, Object> order = obj("a", product.get("coins"), "b", product.get("premium"), "c", product.get("price"),
                "d", now, "e", "NW" + st.nextId(), "f", 0, "g", "unpaid", "h", now + 86400, "i", product.get("id"),
                "j", r.p("channel_code"), "k", r.i("order_type"), "user_id", u.id);
        st.orders.add(0, order);
        return order;
    }

    private List<Object> channels() {
        return List.of(obj("code", "googleplay", "name", "Google Play", "type", "inapp"));
    }

    private List<Object> products() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : cat.list("products"))
            // PurchaseProductModel: the price in cents; the pack's vouchers are its voucher prize.
            out.add(obj("id", p.get("id"), "coins", p.get("coins"), "voucher_prize", p.get("premium"),
                    "price", Math.round(Util.d(p.get("price")) * 100), "currency", p.get("currency"),
                    "name", p.get("coins") + " Coins", "caption", Util.i(p.get("premium")) > 0 ? p.get("premium") + " vouchers" : ""));
        return out;
    }

    // ---- request bodies whose field names the app's request models give

    /** The first list in a JSON body (an array body, or the first array field of an object). */
    private static Object firstList(Object json) {
        if (json instanceof List) return json;
        for (Object v : Util.map(json).values()) if (v instanceof List) return v;
        return null;
    }

    private static List<Integer> ids(Object json) {
        List<Integer> out = new ArrayList<>();
        for (Object o : Util.list(firstList(json))) out.addAll(numbers(o));
        if (json instanceof String) out.addAll(numbers(json));
        return out;
    }

    private static List<Integer> numbers(Object o) {
        List<Integer> out = new ArrayList<>();
        for (long n : longs(o)) out.add((int) Math.min(Integer.MAX_VALUE, n));
        return out;
    }

    /** The integers in a value: a number, a list of numbers, or a string like "12,3001,1700000000". */
    private static List<Long> longs(Object o) {
        List<Long> out = new ArrayList<>();
        if (o instanceof Number) out.add(((Number) o).longValue());
        else if (o instanceof List) for (Object x : (List<?>) o) out.addAll(longs(x));
        else if (o instanceof Map) for (Object x : ((Map<?, ?>) o).values()) out.addAll(longs(x));
        else if (o != null) {
            Matcher m = Pattern.compile("\\d+").matcher(o.toString());
            while (m.find()) out.add(Long.parseLong(m.group()));
        }
        return out;
    }

    /** The chapter ids of a batch request: the list in its JSON body, or the chapter_ids parameter. */
    private static List<Integer> chapterIds(Req r) {
        return r.json != null ? ids(r.json) : numbers(r.p("chapter_ids"));
    }

    private List<Chapter> chapters(Book b, List<Integer> ids) {
        List<Chapter> out = new ArrayList<>();
        for (int id : ids) if (b.chapter(id) != null) out.add(b.chapter(id));
        return out;
    }
}
