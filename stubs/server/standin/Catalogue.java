/*
 * Part of the stand-in server: the catalogue it answers from (stubs/server/catalogue.json), and the
 * state it keeps in memory (favourites, bookmarks, play records).
 */
package standin;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalogue: categories, titles (movies and series with episodes), the live channels with their
 * programmes and the in-memory state.
 */
public final class Catalogue {

    /** A category (a column of the home tab, a tab, a genre...). */
    public static final class Category {
        public String id;
        public String name;
        public String type;
        public String parentId;
        public List<String> vodIds = new ArrayList<>();
    }

    /** A title: a movie, a series (with episodes) or an episode. */
    public static final class Title {
        public String id;
        public String name;
        /** "movie", "series" or "episode". */
        public String kind;
        public boolean paid;
        public int durationSeconds;
        public String rating;
        public String genre;
        public String language;
        public String area;
        public String year;
        public String cast;
        public String director;
        public String introduce;
        public String seriesId;
        public int episodeNumber;
        public List<String> episodeIds = new ArrayList<>();
        /** The media's audio and subtitle languages, comma separated (none when null). */
        public String audio;
        public String subtitles;
    }

    /** The live root (the EPG login's liveCategoryRootId) and its channels. */
    public static final class Live {
        public String rootId;
        public List<Channel> channels = new ArrayList<>();
    }

    /** A live channel, or a programme of one: its media URL is a path on this server. */
    public static final class Channel {
        public String id;
        public String name;
        public String url;
        public List<Channel> programmes = new ArrayList<>();
    }

    public List<Category> categories = new ArrayList<>();
    public List<Title> titles = new ArrayList<>();
    public List<String> hotKeywords = new ArrayList<>();
    public Live live = new Live();
    /** The users that log in with their mobile number: number to password ("" for none yet). */
    public Map<String, String> accounts = new LinkedHashMap<>();

    /** Favourites, bookmarks (title id to seconds) and play records, per user. */
    public final transient Map<String, List<String>> favourites = Collections.synchronizedMap(new LinkedHashMap<>());
    public final transient Map<String, Map<String, Integer>> bookmarks = Collections.synchronizedMap(new LinkedHashMap<>());

    static Catalogue load() throws IOException {
        File file = new File("stubs/server/catalogue.json");
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new Gson().fromJson(json, Catalogue.class);
    }

    public Title title(String id) {
        for (Title title : titles) {
            if (title.id.equals(id)) {
                return title;
            }
        }
        return null;
    }

    /** The live channel or programme with this id, null when there is none. */
    public Channel channel(String id) {
        for (Channel channel : live.channels) {
            if (channel.id.equals(id)) {
                return channel;
            }
            for (Channel programme : channel.programmes) {
                if (programme.id.equals(id)) {
                    return programme;
                }
            }
        }
        return null;
    }

    /** The channel that holds this programme, null when there is none. */
    public Channel channelOf(String programmeId) {
        for (Channel channel : live.channels) {
            for (Channel programme : channel.programmes) {
                if (programme.id.equals(programmeId)) {
                    return channel;
                }
            }
        }
        return null;
    }

    public Category category(String id) {
        for (Category category : categories) {
            if (category.id.equals(id)) {
                return category;
            }
        }
        return null;
    }

    public List<String> favouritesOf(String user) {
        return favourites.computeIfAbsent(user, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    public Map<String, Integer> bookmarksOf(String user) {
        return bookmarks.computeIfAbsent(user, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }
}
