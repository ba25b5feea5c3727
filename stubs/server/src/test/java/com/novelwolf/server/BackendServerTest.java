// Tests of the stand-in for the app's backend: the rules the app's jobs rest on.
package com.novelwolf.server;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BackendServerTest {
    private BackendServer server;
    private int status;

    @Before public void start() throws Exception { server = BackendServer.start(0); }

    @After public void stop() { server.stop(); }

    private Map<String, Object> call(String method, String path, String token, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream os = c.getOutputStream()) { os.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            Object json = Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return json instanceof Map ? Util.map(json) : Json.obj("list", json);
        }
    }

    private String guest(String uuid) throws Exception {
        return (String) call("POST", "v1/user.auto_register", null, "application/json", "{\"uuid\":\"" + uuid + "\"}").get("token");
    }

    @Test public void emailCodeLoginNeedsThePrintedCode() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            call("POST", "v1/user.send_email", null, "application/x-www-form-urlencoded", "email=ann%40mail.test&send_type=login");
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile("ann@mail.test: (\\d{5})").matcher(console.toString());
        m.find();
        String form = "email=ann%40mail.test&email_code=";
        assertEquals(9066L, call("POST", "v1/user.emailCodeLogin", null, "application/x-www-form-urlencoded", form + "000000x").get("code"));
        String token = (String) call("POST", "v1/user.emailCodeLogin", null, "application/x-www-form-urlencoded", form + m.group(1)).get("token");
        assertEquals("ann@mail.test", call("GET", "v1/user.info", token, null, null).get("email"));
        assertEquals(5003L, call("GET", "v1/user.info", "stale", null, null).get("code"));
    }

    @Test public void unlockingDeductsAndIsRefusedWithoutBalance() throws Exception {
        String token = guest("device-1"); // 20 vouchers to start; chapters 3 and 4 of book 101 cost 15 each
        Map<String, Object> ch = call("GET", "v1/chapter2/101/101003?auto_subscribe=0&is_preview_content=0", token, null, null);
        assertEquals(List.of(1L, ""), List.of(ch.get("lock"), ch.get("content")));
        ch = call("GET", "v1/chapter2/101/101003?auto_subscribe=1&is_preview_content=0", token, null, null);
        assertEquals(0L, ch.get("lock"));
        assertEquals(5L, call("GET", "v1/user.surplus", token, null, null).get("premium"));
        assertEquals(6002L, call("GET", "v1/chapter2/101/101004?auto_subscribe=1&is_preview_content=0", token, null, null).get("code"));
        assertEquals(400, status);
        assertEquals(List.of(101003L), call("GET", "v1/chapter.ordered?book_id=101", token, null, null).get("chapter_ids"));
    }

    @Test public void shelfSyncKeepsState() throws Exception {
        String token = guest("device-2");
        call("GET", "v1/bookshelf.save?tid=102&status=1&top=0&order=1.0&order_file=0&parent_tid=", token, null, null);
        call("POST", "v1/bookshelf.sync", token, "application/json", "{\"is_first\":false,\"books\":[{\"book_id\":104},{\"book_id\":102,\"is_delete\":1}]}");
        List<Object> shelf = Util.list(call("GET", "v1/bookshelf.pull?mode=0&section=1", token, null, null).get("data"));
        assertEquals(1, shelf.size());
        assertEquals(104L, Util.map(shelf.get(0)).get("book_id"));
    }

    @Test public void searchMatchesKeywords() throws Exception {
        List<Object> hits = Util.list(call("GET", "v1/search.books?keyword=Lighthouse&page=0", null, null, null).get("books"));
        assertEquals(103L, Util.map(hits.get(0)).get("book_id"));
        assertEquals(0L, call("GET", "v1/search.books?keyword=dragon+opera", null, null, null).get("total"));
    }

    @Test public void detailEndpointsAnswerInTheAppsFieldNames() throws Exception {
        String token = guest("device-9"); // 20 vouchers: a Rose (10) for book 101
        call("POST", "v1/book.reward2", token, "application/x-www-form-urlencoded", "book_id=101&prize_id=1");
        Map<String, Object> fan = Util.map(Util.list(call("GET", "v1/reward.reward_rank?book_id=101", token, null, null).get("list")).get(0));
        assertEquals(List.of(10L, 1L), List.of(fan.get("num"), fan.get("rank")));
        assertEquals(fan.get("user_id"), fan.get("id"));
        call("POST", "v1/score.post", token, "application/x-www-form-urlencoded", "score_target=101&translation_quality=8&story_development=6");
        Map<String, Object> score = call("GET", "v1/book.user_score?book_id=101", token, null, null);
        assertEquals(List.of(true, 7L), List.of(score.get("is_scored"), Util.map(score.get("user_score")).get("score")));
        assertEquals(2, Util.list(call("GET", "v1/report.tortBookUrl?book_id=101", token, null, null).get("list")).size());
        assertEquals("novelwolf://navigator/novel/detail/101",
                call("GET", "v1/share.info?share_type=1&target_id=101", token, null, null).get("link"));
    }
}
