// Stand-in for the app's backend: the books, chapters, genres and tags it serves, loaded from its data set.
package com.novelwolf.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** The read-only content: books with their chapters, genres, tags, products, gifts, missions. */
final class Catalog {
    static final class Chapter {
        final int id;
        final int bookId;
        final int index; // 1-based position in the book
        final String title;
        final String content;
        final int price; // coins; 0 = free

        Chapter(int id, int bookId, int index, String title, String content, int price) {
            this.id = id;
            this.bookId = bookId;
            this.index = index;
            this.title = title;
            this.content = content;
            this.price = price;
        }

        int words() {
            return content.split("\\s+").length;
        }
    }

    static final class Book {
        int id, authorId, genreId, section, status, reads, createTime;
        String name, author, intro;
        double score;
        List<String> tags = new ArrayList<>();
        List<Chapter> chapters = new ArrayList<>();

        Chapter chapter(int chapterId) {
            for (Chapter c : chapters) if (c.id == chapterId) return c;
            return null;
        }

        Chapter last() {
            return chapters.get(chapters.size() - 1);
        }

        int words() {
            int n = 0;
            for (Chapter c : chapters) n += c.words();
            return n;
        }
    }

    final Map<Integer, Book> books = new LinkedHashMap<>();
    final Map<Integer, String> genres = new LinkedHashMap<>();
    final Map<Integer, Integer> genreSections = new LinkedHashMap<>();
    final Map<String, Object> root;

    /** Reads the data set: the file named by -Dbackend.data, else books.json beside these classes. */
    static Catalog load() {
        try {
            String file = System.getProperty("backend.data");
            String text;
            if (file != null && !file.isEmpty()) {
                text = Files.readString(Path.of(file), StandardCharsets.UTF_8);
            } else {
                try (InputStream in = Catalog.class.getResourceAsStream("/books.json")) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            return new Catalog(Util.map(Json.parse(text)));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the data set", e);
        }
    }

    Catalog(Map<String, Object> root) {
        this.root = root;
        for (Object g : Util.list(root.get("genres"))) {
            Map<String, Object> m = Util.map(g);
            genres.put(Util.i(m.get("id")), Util.s(m.get("name")));
            genreSections.put(Util.i(m.get("id")), Util.i(m.get("section")));
        }
        for (Object o : Util.list(root.get("books"))) {
            Map<String, Object> m = Util.map(o);
            Book b = new Book();
            b.id = Util.i(m.get("id"));
            b.name = Util.s(m.get("name"));
            b.author = Util.s(m.get("author"));
            b.authorId = Util.i(m.get("author_id"));
            b.genreId = Util.i(m.get("genre_id"));
            b.section = Util.i(m.get("section"));
            b.intro = Util.s(m.get("intro"));
            b.status = Util.i(m.get("status"));
            b.score = Util.d(m.get("score"));
            b.reads = Util.i(m.get("reads"));
            b.createTime = Util.i(m.get("create_time"));
            for (Object t : Util.list(m.get("tags"))) b.tags.add(Util.s(t));
            int free = Util.i(m.get("free_chapters"));
            int price = Util.i(m.get("chapter_price"));
            int n = 0;
            for (Object c : Util.list(m.get("chapters"))) {
                Map<String, Object> cm = Util.map(c);
                n++;
                b.chapters.add(new Chapter(b.id * 1000 + n, b.id, n, Util.s(cm.get("title")),
                        Util.s(cm.get("content")), n <= free ? 0 : price));
            }
            books.put(b.id, b);
        }
    }

    Book book(int id) {
        return books.get(id);
    }

    List<Map<String, Object>> list(String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : Util.list(root.get(key))) out.add(Util.map(o));
        return out;
    }

    Map<String, Object> newUser() {
        return Util.map(root.get("new_user"));
    }

    /**
     * Books of a channel (the data set's "section": 1 male, 2 female; 0 = all), in data order. The
     * app's own "section" parameter is its content language; the data set has one language.
     */
    List<Book> inSection(int channel) {
        List<Book> out = new ArrayList<>();
        for (Book b : books.values()) if (channel <= 0 || b.section == channel) out.add(b);
        return out;
    }

    Set<String> tags() {
        Set<String> out = new LinkedHashSet<>();
        for (Book b : books.values()) out.addAll(b.tags);
        return out;
    }

    /** Ranking kinds, each ordering the books by one measure. */
    static final String[][] RANKS = {{"hot", "Most Read"}, {"score", "Top Rated"}, {"new", "New Releases"}, {"finished", "Completed"}};

    List<Book> ranked(String rank, int section) {
        List<Book> out = new ArrayList<>(inSection(section));
        switch (rank) {
            case "score": out.sort(Comparator.comparingDouble((Book b) -> -b.score)); break;
            case "new": out.sort(Comparator.comparingInt((Book b) -> -b.createTime)); break;
            case "finished": out.removeIf(b -> b.status != 2); out.sort(Comparator.comparingInt((Book b) -> -b.reads)); break;
            default: out.sort(Comparator.comparingInt((Book b) -> -b.reads));
        }
        return out;
    }

    /** Books whose name, author, tags, genre or intro hold every word of the keyword; name hits first. */
    List<Book> search(String keyword) {
        String[] words = keyword.toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<Book> names = new ArrayList<>();
        List<Book> others = new ArrayList<>();
        if (keyword.isBlank()) return names;
        for (Book b : books.values()) {
            String name = b.name.toLowerCase(Locale.ROOT);
            String all = (name + " " + b.author + " " + String.join(" ", b.tags) + " " + genres.get(b.genreId) + " " + b.intro)
                    .toLowerCase(Locale.ROOT);
            boolean inName = true, inAll = true;
            for (String w : words) {
                inName &= name.contains(w);
                inAll &= all.contains(w);
            }
            if (inName) names.add(b);
            else if (inAll) others.add(b);
        }
        names.addAll(others);
        return names;
    }
}
