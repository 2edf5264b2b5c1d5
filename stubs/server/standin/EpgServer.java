/*
 * Part of the stand-in server: the EPG. The login entry (/EDS/XML/Login) names the EPG, which is
 * this server as the request reached it; /EPG/XML/<interface> answers XML written for the app's
 * simple-xml beans (sdk.mem.request / sdk.mem.response) and /EPG/JSON/<interface> answers JSON for
 * its Gson parsing. Answers are computed from the request and the catalogue; sessions, accounts,
 * bookmarks (Catalogue.bookmarksOf) and play records are kept in memory. Paid titles answer "not
 * subscribed" unless a test sets a subscription on the server. The accounts are the catalogue's
 * (mobile number and password); a known number is sent a login code by SMS, which the device's
 * host takes from takeSms.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;

import javax.xml.parsers.DocumentBuilderFactory;

/** The EPG: login, sessions and the content, bookmark and play interfaces. */
public final class EpgServer {

    /** The session cookie the EPG sets on Authenticate and reads on every other interface. */
    static final String SESSION_COOKIE = "JSESSIONID";

    /** A session unused this long has expired. */
    static final long SESSION_IDLE_MILLIS = 30L * 60L * 1000L;

    /** retcode of an answer to an unknown or expired session (the client's "session timeout"). */
    static final String RETCODE_SESSION_TIMEOUT = "-2";

    /** errorCode of that answer: the client's code for logging in again with its own identity. */
    static final String ERROR_SESSION_EXPIRED = "85983527";

    /** retcode of Authenticate for an unknown user or a wrong password. */
    static final String RETCODE_AUTH_FAILED = "1";

    /** retcode of Authorization, Play and GetDownloadUrl for a paid title without subscription. */
    static final String RETCODE_NOT_SUBSCRIBED = "2";

    /** retcode for a request naming no known content. */
    static final String RETCODE_NO_CONTENT = "3";

    /** retcode for a request this EPG cannot answer (unknown code table...). */
    static final String RETCODE_UNSUPPORTED = "4";

    /** The one product that unlocks the paid titles. */
    static final String VIP_PRODUCT_ID = "vip_monthly";

    /** Search's detailedVODType codes: "6" movies, "4" series. */
    private static final String KIND_CODE_MOVIE = "6";
    private static final String KIND_CODE_SERIES = "4";

    /** ISO 639-1 code, ISO 639-3 code and English name of the languages the catalogue and app use. */
    private static final String[][] LANGUAGES = {
        {"en", "eng", "English"}, {"no", "nor", "Norwegian"}, {"sv", "swe", "Swedish"},
        {"da", "dan", "Danish"}, {"fi", "fin", "Finnish"}, {"fr", "fra", "French"},
        {"ar", "ara", "Arabic"}, {"id", "ind", "Indonesian"}, {"ur", "urd", "Urdu"},
        {"sw", "swa", "Swahili"}, {"ms", "msa", "Malay"}
    };

    /** The rating system: rating id and name. */
    private static final String[][] RATINGS = {
        {"0", "All ages"}, {"1", "7+"}, {"2", "12+"}, {"3", "16+"}, {"4", "18+"}
    };

    private static volatile EpgServer running;

    private final StandInServer server;

    /** Session id to session. */
    private final Map<String, EpgSession> sessions = new ConcurrentHashMap<>();

    /** User id to password ("" before one is set), for users that log in with an account (guests need none). */
    private final Map<String, String> accounts = new ConcurrentHashMap<>();

    /** Mobile number to the login code last sent to it. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    /** The SMS sent and not yet taken by the device. */
    private final List<String> outbox = new CopyOnWriteArrayList<>();

    /** User id to language chosen with ModifyProfile. */
    private final Map<String, String> languages = new ConcurrentHashMap<>();

    /** User id to (title id to the bookmark's update time). */
    private final Map<String, Map<String, String>> bookmarkTimes = new ConcurrentHashMap<>();

    /** User id to the play records reported, in order. */
    private final Map<String, List<Map<String, String>>> playRecords = new ConcurrentHashMap<>();

    /** Title id to the number of times it was played (Play and AuthorizeAndPlay answered with a URL). */
    private final Map<String, Integer> visits = new ConcurrentHashMap<>();

    private final Gson gson = new Gson();

    public EpgServer(StandInServer server) {
        this.server = server;
        server.route("/EDS/XML/Login", this::entry);
        server.route("/EPG/XML/", exchange -> serve(exchange, false));
        server.route("/EPG/JSON/", exchange -> serve(exchange, true));
        accounts.putAll(server.catalogue().accounts);
        running = this;
    }

    /** The SMS the EPG sent since the last call, for the device's host to deliver. */
    public List<String> takeSms() {
        List<String> sent = new ArrayList<>(outbox);
        outbox.removeAll(sent);
        return sent;
    }

    /** How often a title was played, the visit count the content answers give. */
    public int visitsOf(String titleId) {
        Integer count = visits.get(titleId);
        return count == null ? 0 : count;
    }

    /** The EPG of the running stand-in server, for tests. */
    public static EpgServer running() {
        return running;
    }

    /** Creates a user account (a test's own call): the user logs in with this id and password. */
    public void addAccount(String userId, String password) {
        accounts.put(userId, password);
    }

    /** Ends every session as if each had been idle too long. */
    public void expireSessions() {
        for (EpgSession session : sessions.values()) {
            session.lastUsed = 0;
        }
    }

    /** The play records a user reported, each as its request's elements. */
    public List<Map<String, String>> playRecordsOf(String userId) {
        List<Map<String, String>> records = playRecords.get(userId);
        return records == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<>(records);
    }

    /** The language a user chose with ModifyProfile, null when none. */
    public String languageOf(String userId) {
        return languages.get(userId);
    }

    /**
     * A client's session: opened by Login (the cookie), then authenticated as a user or as a guest
     * (by device id).
     */
    private static final class EpgSession {
        volatile String userId;
        volatile boolean authenticated;
        volatile long lastUsed = System.currentTimeMillis();
    }

    /** A request's body: XML elements or a JSON object, read by element or field name. */
    private static final class Request {
        private final Document xml;
        private final JsonObject json;

        Request(Document xml, JsonObject json) {
            this.xml = xml;
            this.json = json;
        }

        String get(String name) {
            if (json != null) {
                JsonElement value = json.get(name);
                return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
            }
            if (xml == null) {
                return null;
            }
            NodeList nodes = xml.getElementsByTagName(name);
            return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
        }

        int getInt(String name, int fallback) {
            String value = get(name);
            try {
                return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** Key/value pairs of a list such as filterlist: children with "key" and "value". */
        List<String[]> pairs(String listName) {
            List<String[]> pairs = new ArrayList<>();
            if (json != null) {
                JsonElement list = json.get(listName);
                if (list != null && list.isJsonArray()) {
                    for (JsonElement item : list.getAsJsonArray()) {
                        JsonObject object = item.getAsJsonObject();
                        pairs.add(new String[] {text(object.get("key")), text(object.get("value"))});
                    }
                }
            } else if (xml != null) {
                NodeList lists = xml.getElementsByTagName(listName);
                if (lists.getLength() > 0) {
                    NodeList items = lists.item(0).getChildNodes();
                    for (int i = 0; i < items.getLength(); i++) {
                        if (items.item(i) instanceof Element) {
                            Element item = (Element) items.item(i);
                            pairs.add(new String[] {child(item, "key"), child(item, "value")});
                        }
                    }
                }
            }
            return pairs;
        }

        /** The elements of a given name anywhere in an XML body, each as its children's texts. */
        List<Map<String, String>> elements(String name) {
            List<Map<String, String>> result = new ArrayList<>();
            if (xml != null) {
                NodeList nodes = xml.getElementsByTagName(name);
                for (int i = 0; i < nodes.getLength(); i++) {
                    Map<String, String> fields = new LinkedHashMap<>();
                    NodeList children = nodes.item(i).getChildNodes();
                    for (int j = 0; j < children.getLength(); j++) {
                        Node child = children.item(j);
                        if (child instanceof Element) {
                            fields.put(child.getNodeName(), child.getTextContent().trim());
                        }
                    }
                    result.add(fields);
                }
            }
            return result;
        }

        Map<String, String> all() {
            Map<String, String> fields = new LinkedHashMap<>();
            if (xml != null) {
                NodeList children = xml.getDocumentElement().getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i) instanceof Element) {
                        fields.put(children.item(i).getNodeName(), children.item(i).getTextContent().trim());
                    }
                }
            } else if (json != null) {
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    fields.put(entry.getKey(), text(entry.getValue()));
                }
            }
            return fields;
        }

        private static String text(JsonElement element) {
            return element == null || element.isJsonNull() ? null
                    : element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }

        private static String child(Element parent, String name) {
            NodeList nodes = parent.getElementsByTagName(name);
            return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
        }
    }

    /** A list in an answer: XML writes each entry as an element of the entry name, JSON an array. */
    private static final class Items {
        final String entry;
        final List<Object> values = new ArrayList<>();

        Items(String entry) {
            this.entry = entry;
        }

        Items add(Object value) {
            values.add(value);
            return this;
        }
    }

    // ---- login entry (EDS) and EPG login

    /** The login entry: names the EPG that serves the user, this server as the client reached it. */
    private void entry(HttpExchange exchange) throws IOException {
        Request request = parse(exchange, false);
        replyXml(exchange, "LoginResp", loginAnswer(exchange, request.get("userid")));
    }

    /** The EPG's login: opens a session (the cookie) that Authenticate then authenticates. */
    private void login(HttpExchange exchange, Request request) throws IOException {
        Map<String, Object> answer = loginAnswer(exchange, request.get("userid"));
        if (answer.containsKey("epgurl")) {
            String sessionId = UUID.randomUUID().toString().replace("-", "");
            sessions.put(sessionId, new EpgSession());
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + sessionId + "; Path=/EPG; HttpOnly");
        }
        replyXml(exchange, "LoginResp", answer);
    }

    private static Map<String, Object> loginAnswer(HttpExchange exchange, String userId) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (userId == null || userId.isEmpty()) {
            answer.put("retcode", RETCODE_AUTH_FAILED);
        } else {
            answer.put("epgurl", "http://" + exchange.getRequestHeaders().getFirst("Host"));
            answer.put("version", "stand-in");
            answer.put("platformcode", "0");
        }
        return answer;
    }

    // ---- the EPG's interfaces

    private void serve(HttpExchange exchange, boolean jsonFormat) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Request request = parse(exchange, jsonFormat);
        if ("Login".equals(name)) {
            login(exchange, request);
            return;
        }
        EpgSession session = session(exchange);
        if ("Authenticate".equals(name)) {
            authenticate(exchange, session, request);
            return;
        }
        if (session == null || !session.authenticated) {
            Map<String, Object> expired = new LinkedHashMap<>();
            expired.put("retcode", RETCODE_SESSION_TIMEOUT);
            expired.put("errorCode", Integer.valueOf(ERROR_SESSION_EXPIRED));
            expired.put("retmsg", "session expired");
            reply(exchange, jsonFormat, "Response", expired);
            return;
        }
        Map<String, Object> answer;
        String root = name + "Resp";
        switch (name) {
            case "Logout":
                sessions.values().remove(session);
                answer = ok();
                break;
            case "ModifyProfile":
                answer = modifyProfile(session, request);
                break;
            case "SendVerifyCode":
                answer = sendCode(request.get("mobile"));
                break;
            case "ModifyPassword":
                answer = modifyPassword(session, request);
                break;
            case "GetCodeTable":
                answer = codeTable(request);
                break;
            case "Search":
                answer = search(request);
                break;
            case "GetHotKeywords":
                answer = hotKeywords(request);
                break;
            case "QueryHotKey":
                answer = queryHotKey(request);
                break;
            case "VodList":
                answer = vodList(request);
                break;
            case "ContentDetail":
                answer = contentDetail(request);
                break;
            case "SitcomList":
                answer = sitcomList(request);
                break;
            case "QueryDynamicRecmFilm":
                answer = recommend(request);
                break;
            case "GetBookmark":
                root = "GetBMResp";
                answer = bookmarks(session);
                break;
            case "BookmarkManagement":
                root = "BMMgmtResp";
                answer = manageBookmark(session, request);
                break;
            case "AddBookmark":
                root = "AddBMResponse";
                answer = addBookmarks(session, request);
                break;
            case "DeleteBookmark":
                answer = deleteBookmark(session, request);
                break;
            case "Authorization":
                answer = authorization(request.get("contentid"));
                break;
            case "AuthorizeAndPlay":
                answer = authorizeAndPlay(request);
                break;
            case "Play":
                answer = play(request);
                break;
            case "GetDownloadUrl":
                root = "GetDownloadUrlResponse";
                answer = downloadUrl(request);
                break;
            case "PlayRecord":
                answer = playRecord(session, request);
                break;
            default:
                StandInServer.reply(exchange, 404, "text/plain", "no EPG interface " + name);
                return;
        }
        reply(exchange, jsonFormat, root, answer);
    }

    /** The session a request's cookie names, null when there is none or it has expired. */
    private EpgSession session(HttpExchange exchange) {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String header : cookies) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && SESSION_COOKIE.equals(pair[0])) {
                    EpgSession session = sessions.get(pair[1]);
                    if (session != null) {
                        long now = System.currentTimeMillis();
                        if (now - session.lastUsed > SESSION_IDLE_MILLIS) {
                            sessions.remove(pair[1]);
                            return null;
                        }
                        session.lastUsed = now;
                        return session;
                    }
                }
            }
        }
        return null;
    }

    /** Authenticates the session that Login opened, as a user (account and password) or a guest. */
    private void authenticate(HttpExchange exchange, EpgSession session, Request request) throws IOException {
        String userId = request.get("userid");
        boolean guest = request.getInt("usertype", 0) == 0;
        Map<String, Object> answer = new LinkedHashMap<>();
        if (session == null || userId == null || userId.isEmpty()
                || !guest && !passes(userId, request.get("password"))) {
            answer.put("retcode", RETCODE_AUTH_FAILED);
            answer.put("retmsg", session == null ? "no session, log in first" : "wrong user or password");
            replyXml(exchange, "AuthenticateResp", answer);
            return;
        }
        session.userId = userId;
        session.authenticated = true;
        answer.put("retcode", "0");
        answer.put("userid", userId);
        if (!guest) {
            answer.put("mobile", userId);
        }
        answer.put("usertype", guest ? "guest" : "user");
        answer.put("loginOccasion", guest ? "guest" : "password");
        answer.put("timezone", "UTC");
        answer.put("loginParameters", loginParameters(!guest && !accounts.get(userId).isEmpty()));
        replyXml(exchange, "AuthenticateResp", answer);
    }

    /** A user's password or the login code last sent to the number. */
    private boolean passes(String userId, String secret) {
        String password = accounts.get(userId);
        return password != null && secret != null && !secret.isEmpty()
                && (secret.equals(password) || secret.equals(codes.get(userId)));
    }

    /** Sends a login code to a known number by SMS. */
    private Map<String, Object> sendCode(String mobile) {
        if (mobile == null || !accounts.containsKey(mobile)) {
            return fail(RETCODE_AUTH_FAILED, "unknown mobile number");
        }
        String code = String.format(Locale.ROOT, "%06d", ThreadLocalRandom.current().nextInt(1000000));
        codes.put(mobile, code);
        outbox.add("<#> Your login code is " + code);
        return ok();
    }

    /** Sets the user's first password, or changes it where the old one is given right. */
    private Map<String, Object> modifyPassword(EpgSession session, Request request) {
        String password = accounts.get(session.userId);
        String newPassword = request.get("newpassword");
        if (password == null) {
            return fail(RETCODE_AUTH_FAILED, "log in first");
        }
        if (!password.isEmpty() && !password.equals(request.get("oldpassword"))) {
            return fail(RETCODE_AUTH_FAILED, "wrong password");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            return fail(RETCODE_UNSUPPORTED, "no new password");
        }
        accounts.put(session.userId, newPassword);
        return ok();
    }

    /**
     * The login parameters: the main tabs, the categories and their settings, the sort orders and
     * the filter values, computed from the catalogue (see the app's LoginConfig). A category of
     * type "playlet" is a playlet tab, one of type "banner" a banner, and a tab's banner is its
     * child of type "banner".
     */
    private Items loginParameters(boolean hasPassword) {
        Catalogue catalogue = server.catalogue();
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("isSetPassword", hasPassword ? "1" : "0");
        parameters.put("waitEpgKnown", "0");
        parameters.put("firstCategorys", "HomeMix,Discover,Live,My");
        Map<String, String> tabNames = new LinkedHashMap<>();
        tabNames.put("HomeMix", "Home");
        tabNames.put("Discover", "Discover");
        tabNames.put("Live", "Live");
        tabNames.put("My", "My");
        parameters.put("categoryNames", gson.toJson(tabNames));
        if (!catalogue.categories.isEmpty()) {
            parameters.put("discoverId", catalogue.categories.get(0).id);
        }
        // The live root: the catalogue's own, whose channels the live tab lists.
        parameters.put("liveCategoryRootId", catalogue.live.rootId);
        List<Map<String, Object>> layouts = new ArrayList<>();
        Map<String, Map<String, Object>> settings = new LinkedHashMap<>();
        int layout = 1;
        for (Catalogue.Category category : catalogue.categories) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("categoryid", category.id);
            entry.put("layout", layout);
            entry.put("refresh", 0);
            layouts.add(entry);
            layout = layout % 4 + 1;
            Map<String, Object> setting = new LinkedHashMap<>();
            setting.put("playlet", "playlet".equals(category.type));
            setting.put("banner", "banner".equals(category.type));
            for (Catalogue.Category child : catalogue.categories) {
                if (category.id.equals(child.parentId) && "banner".equals(child.type)) {
                    setting.put("bannerId", child.id);
                }
            }
            setting.put("show", true);
            setting.put("genre", false);
            settings.put(category.id, setting);
        }
        parameters.put("allCategoryLayout", gson.toJson(layouts));
        parameters.put("categories", gson.toJson(settings));
        parameters.put("allMoviesCategoryId", "all_movies");
        parameters.put("allSeriesCategoryId", "all_series");
        // The search's playlet tab looks in the first playlet category.
        for (Catalogue.Category category : catalogue.categories) {
            if ("playlet".equals(category.type) && !parameters.containsKey("allPlayletCategoryId")) {
                parameters.put("allPlayletCategoryId", category.id);
            }
        }
        List<Map<String, Object>> orders = new ArrayList<>();
        orders.add(order("Latest", 0));
        orders.add(order("Name", 1));
        parameters.put("orders", gson.toJson(orders));
        Map<String, Set<String>> values = new LinkedHashMap<>();
        values.put("genres", new LinkedHashSet<String>());
        values.put("languages", new LinkedHashSet<String>());
        values.put("areas", new LinkedHashSet<String>());
        values.put("years", new LinkedHashSet<String>());
        for (Catalogue.Title title : catalogue.titles) {
            if (!"episode".equals(title.kind)) {
                addValue(values.get("genres"), title.genre);
                addValue(values.get("languages"), title.language);
                addValue(values.get("areas"), title.area);
                addValue(values.get("years"), title.year);
            }
        }
        for (Map.Entry<String, Set<String>> entry : values.entrySet()) {
            Map<String, String> shown = new LinkedHashMap<>();
            for (String value : entry.getValue()) {
                shown.put(value, value);
            }
            parameters.put(entry.getKey(), gson.toJson(shown));
        }
        Items items = new Items("namedParameter");
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            Map<String, Object> pair = new LinkedHashMap<>();
            pair.put("key", entry.getKey());
            pair.put("value", entry.getValue());
            items.add(pair);
        }
        return items;
    }

    private static Map<String, Object> order(String name, int value) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("name", name);
        order.put("value", value);
        return order;
    }

    private static void addValue(Set<String> set, String value) {
        if (value != null && !value.isEmpty()) {
            set.add(value);
        }
    }

    private Map<String, Object> modifyProfile(EpgSession session, Request request) {
        String language = request.get("language");
        if (language == null || language.isEmpty()) {
            return fail(RETCODE_UNSUPPORTED, "no language");
        }
        languages.put(session.userId, language);
        return ok();
    }

    private Map<String, Object> codeTable(Request request) {
        String name = request.get("name");
        Items codes = new Items("CodeItem");
        if ("ISO 639-1".equals(name) || "ISO 639-3".equals(name)) {
            int column = "ISO 639-1".equals(name) ? 0 : 1;
            for (String[] language : LANGUAGES) {
                codes.add(code(language[column], language[2]));
            }
        } else if ("RatingSystem".equals(name)) {
            for (String[] rating : RATINGS) {
                codes.add(code(rating[0], rating[1]));
            }
        } else {
            return fail(RETCODE_UNSUPPORTED, "no code table " + name);
        }
        Map<String, Object> answer = ok();
        answer.put("codelist", codes);
        return answer;
    }

    private static Map<String, Object> code(String code, String name) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("code", code);
        item.put("name", name);
        return item;
    }

    // ---- search and hot keys

    private Map<String, Object> search(Request request) {
        String key = request.get("key");
        String contentType = request.get("contenttype");
        String categoryId = request.get("categoryid");
        String kinds = request.get("detailedVODType");
        if (key != null && "PROGRAM".equals(contentType)) {
            return programmes(key.toLowerCase(Locale.ROOT), request);
        }
        List<Catalogue.Title> hits = new ArrayList<>();
        if (key != null && (contentType == null || contentType.contains("VOD"))) {
            String needle = key.toLowerCase(Locale.ROOT);
            for (Catalogue.Title title : titlesOf(categoryId)) {
                if (!"episode".equals(title.kind) && matchesKind(title, kinds) && matches(title, needle)) {
                    hits.add(title);
                }
            }
        }
        // Order "4" (the search filter's "newest") puts the latest years first; any other order
        // keeps the catalogue's.
        if ("4".equals(request.get("order"))) {
            hits.sort((a, b) -> String.valueOf(b.year).compareTo(String.valueOf(a.year)));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("counttotal", hits.size());
        Items contents = new Items("content");
        for (Catalogue.Title title : page(hits, request.getInt("offset", 0), request.getInt("count", hits.size()))) {
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("id", title.id);
            content.put("type", "VIDEO_VOD");
            content.put("name", title.name);
            content.put("introduce", title.introduce);
            content.put("picture", picture(title));
            content.put("ratingid", 0);
            content.put("country", title.area);
            contents.add(content);
        }
        answer.put("contentlist", contents);
        answer.put("desc", "");
        return answer;
    }

    /** The live programmes whose name holds the key. */
    private Map<String, Object> programmes(String needle, Request request) {
        List<Catalogue.Channel> hits = new ArrayList<>();
        for (Catalogue.Channel channel : server.catalogue().live.channels) {
            for (Catalogue.Channel programme : channel.programmes) {
                if (programme.name.toLowerCase(Locale.ROOT).contains(needle)) {
                    hits.add(programme);
                }
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("counttotal", hits.size());
        Items contents = new Items("content");
        for (Catalogue.Channel programme : page(hits, request.getInt("offset", 0), request.getInt("count", hits.size()))) {
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("id", programme.id);
            content.put("type", "PROGRAM");
            content.put("name", programme.name);
            contents.add(content);
        }
        answer.put("contentlist", contents);
        return answer;
    }

    private static boolean matchesKind(Catalogue.Title title, String kinds) {
        if (kinds == null || kinds.isEmpty()) {
            return true;
        }
        String code = "series".equals(title.kind) ? KIND_CODE_SERIES : KIND_CODE_MOVIE;
        return Arrays.asList(kinds.split(",")).contains(code);
    }

    private static boolean matches(Catalogue.Title title, String needle) {
        for (String field : new String[] {title.name, title.cast, title.director, title.genre}) {
            if (field != null && field.toLowerCase(Locale.ROOT).contains(needle)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> hotKeywords(Request request) {
        List<String> keys = server.catalogue().hotKeywords;
        int count = request.getInt("count", keys.size());
        Items list = new Items("key");
        for (String key : page(keys, 0, count <= 0 ? keys.size() : count)) {
            list.add(key);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("counttotal", keys.size());
        answer.put("keylist", list);
        return answer;
    }

    /** Names of the titles that start with the key typed so far, comma-separated. */
    private Map<String, Object> queryHotKey(Request request) {
        String key = request.get("key");
        int count = request.getInt("count", 10);
        List<String> names = new ArrayList<>();
        if (key != null && !key.isEmpty()) {
            for (Catalogue.Title title : server.catalogue().titles) {
                if (!"episode".equals(title.kind) && names.size() < count
                        && title.name.toLowerCase(Locale.ROOT).startsWith(key.toLowerCase(Locale.ROOT))) {
                    names.add(title.name);
                }
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", String.join(",", names));
        return answer;
    }

    // ---- VOD lists and details

    /** The titles of a category: the catalogue's, or every movie / series for the two "all" ids. */
    private List<Catalogue.Title> titlesOf(String categoryId) {
        Catalogue catalogue = server.catalogue();
        List<Catalogue.Title> titles = new ArrayList<>();
        if (categoryId == null || categoryId.isEmpty() || "all_movies".equals(categoryId)
                || "all_series".equals(categoryId)) {
            for (Catalogue.Title title : catalogue.titles) {
                if ("all_movies".equals(categoryId) ? "movie".equals(title.kind)
                        : "all_series".equals(categoryId) ? "series".equals(title.kind) : true) {
                    titles.add(title);
                }
            }
        } else {
            Catalogue.Category category = catalogue.category(categoryId);
            if (category != null) {
                for (String id : category.vodIds) {
                    Catalogue.Title title = catalogue.title(id);
                    if (title != null) {
                        titles.add(title);
                    }
                }
            }
        }
        return titles;
    }

    private Map<String, Object> vodList(Request request) {
        List<Catalogue.Title> titles = new ArrayList<>();
        List<String[]> filters = request.pairs("filterlist");
        for (Catalogue.Title title : titlesOf(request.get("categoryid"))) {
            if (passes(title, filters)) {
                titles.add(title);
            }
        }
        if (request.getInt("orderType", 0) == 1) {
            titles.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
        } else {
            titles.sort((a, b) -> String.valueOf(b.year).compareTo(String.valueOf(a.year)));
        }
        int count = request.getInt("count", 0);
        return vods(titles, request.getInt("offset", 0), count <= 0 ? titles.size() : count, "counttotal", "vodlist");
    }

    /** A title passes a filter list when each filter (Genre, Language, Area, Year) matches it. */
    private static boolean passes(Catalogue.Title title, List<String[]> filters) {
        for (String[] filter : filters) {
            String key = filter[0] == null ? "" : filter[0].toLowerCase(Locale.ROOT);
            String value = filter[1];
            String field;
            switch (key) {
                case "genre":
                    field = title.genre;
                    break;
                case "language":
                    field = title.language;
                    break;
                case "area":
                case "producezone":
                    field = title.area;
                    break;
                case "year":
                    field = title.year;
                    break;
                default:
                    continue;
            }
            if (value != null && !value.isEmpty() && !value.equalsIgnoreCase(field)) {
                return false;
            }
        }
        return true;
    }

    private Map<String, Object> contentDetail(Request request) {
        List<Catalogue.Title> titles = new ArrayList<>();
        String ids = request.get("vod");
        if (ids != null) {
            for (String id : ids.split(",")) {
                Catalogue.Title title = server.catalogue().title(id.trim());
                if (title != null) {
                    titles.add(title);
                }
            }
        }
        Map<String, Object> answer = vods(titles, 0, titles.size(), null, "vodlist");
        Items playbills = new Items("playbill");
        String playbillIds = request.get("playbill");
        for (String id : playbillIds == null ? new String[0] : playbillIds.split(",")) {
            Catalogue.Channel channel = server.catalogue().channelOf(id.trim());
            if (channel != null) {
                Map<String, Object> playbill = new LinkedHashMap<>();
                playbill.put("id", id.trim());
                playbill.put("name", server.catalogue().channel(id.trim()).name);
                playbill.put("channelid", channel.id);
                playbills.add(playbill);
            }
        }
        answer.put("playbilllist", playbills);
        return answer;
    }

    private Map<String, Object> sitcomList(Request request) {
        Catalogue.Title series = server.catalogue().title(String.valueOf(request.get("vodid")));
        if (series == null) {
            return fail(RETCODE_NO_CONTENT, "no such series");
        }
        List<Catalogue.Title> episodes = new ArrayList<>();
        for (String id : series.episodeIds) {
            Catalogue.Title episode = server.catalogue().title(id);
            if (episode != null) {
                episodes.add(episode);
            }
        }
        int count = request.getInt("count", 0);
        return vods(episodes, request.getInt("offset", 0), count <= 0 ? episodes.size() : count, "counttotal", "vodlist");
    }

    /** Other titles, those of the same genre as the given one first. */
    private Map<String, Object> recommend(Request request) {
        Catalogue.Title seed = server.catalogue().title(String.valueOf(request.get("vodid")));
        List<Catalogue.Title> same = new ArrayList<>();
        List<Catalogue.Title> others = new ArrayList<>();
        for (Catalogue.Title title : server.catalogue().titles) {
            if ("episode".equals(title.kind) || seed != null && seed.id.equals(title.id)) {
                continue;
            }
            (seed != null && seed.genre != null && seed.genre.equals(title.genre) ? same : others).add(title);
        }
        same.addAll(others);
        int count = request.getInt("count", 0);
        return vods(same, request.getInt("offset", 0), count <= 0 ? same.size() : count, "counttotal", "contentlist");
    }

    private Map<String, Object> vods(List<Catalogue.Title> titles, int offset, int count, String totalName,
            String listName) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (totalName != null) {
            answer.put(totalName, titles.size());
        }
        Items list = new Items("vod");
        for (Catalogue.Title title : page(titles, offset, count)) {
            list.add(vod(title));
        }
        answer.put(listName, list);
        return answer;
    }

    /** A title as the app's Vod bean reads it. */
    private Map<String, Object> vod(Catalogue.Title title) {
        Map<String, Object> vod = new LinkedHashMap<>();
        vod.put("id", title.id);
        vod.put("name", title.name);
        vod.put("type", "VIDEO_VOD");
        vod.put("introduce", title.introduce);
        vod.put("price", title.paid ? "-1" : "0");
        vod.put("genres", title.genre);
        if (title.year != null) {
            vod.put("producedate", title.year + "0101");
        }
        vod.put("languages", languageCode(title.language));
        vod.put("produceZone", title.area);
        vod.put("country", title.area);
        vod.put("vodtype", "series".equals(title.kind) ? 1 : 0);
        if ("series".equals(title.kind)) {
            vod.put("sitcomnum", title.episodeIds.size());
            vod.put("episodeTotalCount", title.episodeIds.size());
        } else if ("episode".equals(title.kind)) {
            vod.put("sitcomnum", title.episodeNumber);
        }
        vod.put("ratingid", 0);
        vod.put("averagescore", scoreOf(title));
        vod.put("visittimes", visitsOf(title.id));
        vod.put("issubscribed", !title.paid || server.isSubscribed());
        vod.put("picture", picture(title));
        Map<String, Object> cast = new LinkedHashMap<>();
        cast.put("actor", title.cast);
        cast.put("director", title.director);
        vod.put("cast", cast);
        vod.put("extensionInfo", new Items("namedParameter"));
        vod.put("names", new Items("namedParameter"));
        Items media = new Items("media");
        if (!"series".equals(title.kind)) {
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("id", mediaId(title));
            file.put("elapsetime", title.durationSeconds);
            file.put("bitrate", 1000000);
            file.put("isdownload", 1);
            file.put("definition", 1);
            file.put("fileFormat", 2); // HLS, the format the app picks to play and download
            media.add(file);
        }
        vod.put("mediafiles", media);
        if ("episode".equals(title.kind)) {
            Catalogue.Title series = server.catalogue().title(title.seriesId);
            Items fathers = new Items("sitcom");
            if (series != null) {
                Map<String, Object> father = new LinkedHashMap<>();
                father.put("vodid", series.id);
                father.put("name", series.name);
                father.put("sitcomnum", title.episodeNumber);
                father.put("vodtype", 1);
                fathers.add(father);
            }
            vod.put("fathervodlist", fathers);
        }
        return vod;
    }

    /** The title's poster, as the top part serves it. */
    private static Map<String, Object> picture(Catalogue.Title title) {
        Map<String, Object> picture = new LinkedHashMap<>();
        picture.put("poster", TopServer.posterUrl(title.id));
        return picture;
    }

    private static int scoreOf(Catalogue.Title title) {
        try {
            return title.rating == null ? 0 : Math.round(Float.parseFloat(title.rating));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String mediaId(Catalogue.Title title) {
        return title.id + "-media";
    }

    private static String languageCode(String name) {
        for (String[] language : LANGUAGES) {
            if (language[2].equalsIgnoreCase(name)) {
                return language[0];
            }
        }
        return name;
    }

    // ---- bookmarks

    private Map<String, Object> bookmarks(EpgSession session) {
        Map<String, Integer> marks = server.catalogue().bookmarksOf(session.userId);
        Map<String, String> times = timesOf(session.userId);
        Items list = new Items("bookmark");
        synchronized (marks) {
            for (Map.Entry<String, Integer> mark : marks.entrySet()) {
                Catalogue.Title title = server.catalogue().title(mark.getKey());
                if (title == null) {
                    continue;
                }
                Map<String, Object> bookmark = new LinkedHashMap<>();
                bookmark.put("id", title.id);
                bookmark.put("name", title.name);
                Catalogue.Title series = title.seriesId == null ? null : server.catalogue().title(title.seriesId);
                if (series != null) {
                    bookmark.put("seriesname", series.name);
                    bookmark.put("fathervodid", series.id);
                }
                bookmark.put("introduce", title.introduce);
                bookmark.put("time", mark.getValue());
                bookmark.put("ratingid", 0);
                bookmark.put("type", "VIDEO_VOD");
                bookmark.put("picture", picture(title));
                bookmark.put("bookMarkType", 0);
                bookmark.put("updatetime", times.get(title.id));
                list.add(bookmark);
            }
        }
        Map<String, Object> answer = ok();
        answer.put("bklist", list);
        return answer;
    }

    private Map<String, Object> manageBookmark(EpgSession session, Request request) {
        String contentId = request.get("contentid");
        String action = request.get("action");
        if (contentId == null || server.catalogue().title(contentId) == null) {
            return fail(RETCODE_NO_CONTENT, "no such content");
        }
        if ("DELETE".equalsIgnoreCase(action)) {
            removeBookmark(session.userId, contentId);
        } else {
            putBookmark(session.userId, contentId, request.getInt("time", 0), now());
        }
        return ok();
    }

    private Map<String, Object> addBookmarks(EpgSession session, Request request) {
        for (Map<String, String> bookmark : request.elements("userBookmark")) {
            String contentId = bookmark.get("contentId");
            if (contentId == null || server.catalogue().title(contentId) == null) {
                continue;
            }
            int time;
            try {
                time = Integer.parseInt(String.valueOf(bookmark.get("rangeTime")).trim());
            } catch (NumberFormatException e) {
                time = 0;
            }
            String updateTime = bookmark.get("updateTime");
            putBookmark(session.userId, contentId, time, updateTime == null || updateTime.isEmpty() ? now() : updateTime);
        }
        return ok();
    }

    private Map<String, Object> deleteBookmark(EpgSession session, Request request) {
        String contentId = request.get("contentId");
        if (contentId == null || contentId.isEmpty()) {
            // No content named: every bookmark of the user goes.
            server.catalogue().bookmarksOf(session.userId).clear();
            timesOf(session.userId).clear();
        } else {
            for (String id : contentId.split(",")) {
                removeBookmark(session.userId, id.trim());
            }
        }
        return ok();
    }

    private void putBookmark(String userId, String contentId, int time, String updateTime) {
        server.catalogue().bookmarksOf(userId).put(contentId, time);
        timesOf(userId).put(contentId, updateTime);
    }

    private void removeBookmark(String userId, String contentId) {
        server.catalogue().bookmarksOf(userId).remove(contentId);
        timesOf(userId).remove(contentId);
    }

    private Map<String, String> timesOf(String userId) {
        return bookmarkTimes.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    // ---- authorization, play, download, play records

    private Map<String, Object> authorization(String contentId) {
        Catalogue.Title title = contentId == null ? null : server.catalogue().title(contentId);
        if (title == null) {
            // the live channels and programmes are free
            return contentId != null && server.catalogue().channel(contentId) != null ? ok()
                    : fail(RETCODE_NO_CONTENT, "no such content");
        }
        if (title.paid && !server.isSubscribed()) {
            Map<String, Object> answer = fail(RETCODE_NOT_SUBSCRIBED, "not subscribed");
            Map<String, Object> product = new LinkedHashMap<>();
            product.put("id", VIP_PRODUCT_ID);
            product.put("name", "VIP monthly");
            product.put("introduce", "Every paid title of the catalogue");
            product.put("price", "999");
            product.put("type", 0);
            product.put("subscriptionState", 0);
            product.put("contentid", title.id);
            product.put("contenttype", "VIDEO_VOD");
            product.put("contentname", title.name);
            answer.put("monthlist", new Items("product").add(product));
            return answer;
        }
        Map<String, Object> answer = ok();
        answer.put("productId", title.paid ? VIP_PRODUCT_ID : "");
        return answer;
    }

    private Map<String, Object> authorizeAndPlay(Request request) {
        String contentId = request.get("contentId");
        Map<String, Object> answer = authorization(contentId);
        if ("0".equals(answer.get("retcode"))) {
            answer.put("playUrl", playUrl(contentId));
            visits.merge(contentId, 1, Integer::sum);
        }
        return answer;
    }

    private Map<String, Object> play(Request request) {
        Map<String, Object> answer = authorization(request.get("contentid"));
        if ("0".equals(answer.get("retcode"))) {
            answer.remove("productId");
            answer.put("url", playUrl(request.get("contentid")));
            visits.merge(request.get("contentid"), 1, Integer::sum);
        }
        return answer;
    }

    /** The media URL of a title, or of a live channel or programme. */
    private String playUrl(String contentId) {
        Catalogue.Title title = server.catalogue().title(contentId);
        return title != null ? MediaFiles.url(title) : StandInServer.baseUrl() + server.catalogue().channel(contentId).url;
    }

    private Map<String, Object> downloadUrl(Request request) {
        String contentId = request.get("contentId");
        Map<String, Object> authorized = authorization(contentId);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("retcode", authorized.get("retcode"));
        answer.put("retmsg", authorized.get("retmsg"));
        if ("0".equals(authorized.get("retcode"))) {
            answer.put("downloadUrl", MediaFiles.url(server.catalogue().title(contentId)));
        }
        return answer;
    }

    private Map<String, Object> playRecord(EpgSession session, Request request) {
        playRecords.computeIfAbsent(session.userId, k -> Collections.synchronizedList(new ArrayList<>()))
                .add(request.all());
        return ok();
    }

    // ---- answers

    private static Map<String, Object> ok() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("retcode", "0");
        return answer;
    }

    private static Map<String, Object> fail(String retcode, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("retcode", retcode);
        answer.put("retmsg", message);
        return answer;
    }

    private static <T> List<T> page(List<T> list, int offset, int count) {
        int from = Math.max(0, Math.min(offset, list.size()));
        int to = Math.max(from, Math.min(list.size(), from + Math.max(0, count)));
        return list.subList(from, to);
    }

    private static Request parse(HttpExchange exchange, boolean jsonFormat) throws IOException {
        String body = StandInServer.body(exchange).trim();
        if (body.isEmpty()) {
            return new Request(null, null);
        }
        if (jsonFormat) {
            JsonElement json = JsonParser.parseString(body);
            return new Request(null, json.isJsonObject() ? json.getAsJsonObject() : null);
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            return new Request(factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))), null);
        } catch (Exception e) {
            throw new IOException("unreadable request: " + body, e);
        }
    }

    private void reply(HttpExchange exchange, boolean jsonFormat, String root, Map<String, Object> answer)
            throws IOException {
        if (jsonFormat) {
            StandInServer.reply(exchange, 200, "application/json; charset=UTF-8", toJson(answer).toString());
        } else {
            replyXml(exchange, root, answer);
        }
    }

    private static void replyXml(HttpExchange exchange, String root, Map<String, Object> answer) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        writeXml(xml, root, answer);
        StandInServer.reply(exchange, 200, "text/xml; charset=UTF-8", xml.toString());
    }

    @SuppressWarnings("unchecked")
    private static void writeXml(StringBuilder xml, String name, Object value) {
        if (value == null) {
            return;
        }
        xml.append('<').append(name).append('>');
        if (value instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                writeXml(xml, entry.getKey(), entry.getValue());
            }
        } else if (value instanceof Items) {
            for (Object item : ((Items) value).values) {
                writeXml(xml, ((Items) value).entry, item);
            }
        } else if (value instanceof Boolean) {
            // The API's booleans are "1" and "0".
            xml.append((Boolean) value ? "1" : "0");
        } else {
            xml.append(escape(String.valueOf(value)));
        }
        xml.append("</").append(name).append('>');
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @SuppressWarnings("unchecked")
    private static JsonElement toJson(Object value) {
        if (value instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                if (entry.getValue() != null) {
                    object.add(entry.getKey(), toJson(entry.getValue()));
                }
            }
            return object;
        }
        if (value instanceof Items) {
            JsonArray array = new JsonArray();
            for (Object item : ((Items) value).values) {
                array.add(toJson(item));
            }
            return array;
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return new JsonPrimitive(String.valueOf(value));
    }
}
