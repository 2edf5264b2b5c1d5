/*
 * Part of the stand-in server: the top server that the app's video SDK plug-in talks to (project
 * parameters, launch ad, client version, push tokens, content and category lists, favourites,
 * YouTube lists, campaigns, access tokens), plus the two EPG-backed SDK requests (hot keys and
 * recommended films) under /EPG/VSDK/. Requests are JSON over POST; each answer is computed from
 * the request, the catalogue (stubs/server/catalogue.json) and the state kept here, and carries
 * "retcode" ("0" for success). URLs in the answers point back at StandInServer.baseUrl().
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** The top part: routes /top/ and /EPG/VSDK/. */
public final class TopServer {

    /** The sections of catalogue.json that only the top and points parts read. */
    static final class Extras {
        TopParameters topParameters;
        List<AdPolicy> adPolicies = new ArrayList<>();
        List<ClientVersion> clientVersions = new ArrayList<>();
        List<Campaign> campaigns = new ArrayList<>();
        Youtube youtube;
        List<Vas> vas = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
        List<BehaviorPoints> points = new ArrayList<>();

        static Extras load() throws IOException {
            File file = new File("stubs/server/catalogue.json");
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return new Gson().fromJson(json, Extras.class);
        }
    }

    static final class TopParameters {
        Map<String, String> baseInfos = new LinkedHashMap<>();
        List<Map<String, String>> customInfos = new ArrayList<>();
    }

    static final class AdPolicy {
        String poId;
        int placementType;
        List<Map<String, Object>> mediaInfos = new ArrayList<>();
    }

    static final class ClientVersion {
        String packageName;
        String versionCode;
        String needUpgrade;
    }

    static final class Campaign {
        String id;
        String title;
        String startTime;
        String endTime;
    }

    static final class Youtube {
        String categoryId;
        List<Channel> channels = new ArrayList<>();
    }

    static final class Channel {
        String id;
        String name;
        String channel;
        List<Map<String, String>> playlists = new ArrayList<>();
    }

    static final class Vas {
        String id;
        String name;
        String url;
        String showType;
    }

    static final class Banner {
        String categoryId;
        List<String> contentIds = new ArrayList<>();
    }

    static final class BehaviorPoints {
        String behavior;
        int points;
    }

    private static final Gson GSON = new Gson();

    private final StandInServer server;
    private final Catalogue catalogue;
    private final Extras extras;
    /** Push tokens by device, as the devices submitted them. */
    private final Map<String, String> deviceTokens = new ConcurrentHashMap<>();
    /** Access tokens by user, made on the first request and kept. */
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();

    public TopServer(StandInServer server) throws IOException {
        this.server = server;
        this.catalogue = server.catalogue();
        this.extras = Extras.load();
        server.route("/top/", this::serveTop);
        server.route("/EPG/VSDK/", this::serveEpg);
    }

    private void serveTop(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/top/".length());
        if (path.startsWith("poster/")) {
            StandInServer.reply(exchange, 200, "image/png", poster(path.substring("poster/".length())));
            return;
        }
        if (path.startsWith("apk/")) {
            StandInServer.reply(exchange, 200, "application/vnd.android.package-archive", apk(path.substring(4)));
            return;
        }
        JsonObject request = requestOf(exchange);
        String user = exchange.getRequestHeaders().getFirst("X-User-Id");
        Map<String, Object> answer;
        switch (path) {
            case "getProjectParameter":
                answer = projectParameters(request);
                break;
            case "getAdPolicyByID":
                answer = adPolicies(request);
                break;
            case "getDsmClientVersion":
                answer = clientVersion(request);
                break;
            case "submitDeviceInfo":
                answer = submitDeviceInfo(request, exchange.getRequestHeaders().getFirst("X-Device-Id"));
                break;
            case "youtube/lists":
                answer = youtubeLists(request);
                break;
            case "campaign/list":
                answer = campaigns();
                break;
            case "getAT":
                answer = accessToken(request);
                break;
            case "content/categoryList":
                answer = categoryList(request);
                break;
            case "content/vodList":
                answer = vodList(request, user);
                break;
            case "content/contentDetail":
                answer = contentDetail(request, user);
                break;
            case "content/contentListByCategory":
                answer = contentListByCategory(request);
                break;
            case "favorite/list":
                answer = favourites(user);
                break;
            case "favorite/manage":
                answer = manageFavourites(request, user);
                break;
            default:
                StandInServer.reply(exchange, 404, "text/plain", "no such top interface: " + path);
                return;
        }
        replyJson(exchange, answer);
    }

    private void serveEpg(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/EPG/VSDK/".length());
        JsonObject request = requestOf(exchange);
        String user = exchange.getRequestHeaders().getFirst("X-User-Id");
        Map<String, Object> answer;
        if ("QueryHotKey".equals(path)) {
            answer = hotKeys(request);
        } else if ("QueryDynamicRecmFilm".equals(path)) {
            answer = recommendedFilms(request, user);
        } else {
            StandInServer.reply(exchange, 404, "text/plain", "no such interface: " + path);
            return;
        }
        replyJson(exchange, answer);
    }

    // ---- project, ads, client version, push, YouTube, campaigns, access token ----

    private Map<String, Object> projectParameters(JsonObject request) {
        if (!"0".equals(string(request, "queryType"))) {
            return failure("1", "unknown query type");
        }
        Map<String, Object> answer = success();
        answer.put("baseInfos", extras.topParameters.baseInfos);
        List<Map<String, String>> customInfos = new ArrayList<>();
        for (Map<String, String> info : extras.topParameters.customInfos) {
            Map<String, String> copy = new LinkedHashMap<>(info);
            copy.put("value", withBase(info.get("value")));
            customInfos.add(copy);
        }
        answer.put("customInfos", customInfos);
        return answer;
    }

    private Map<String, Object> adPolicies(JsonObject request) {
        String poId = string(request, "poId");
        List<Map<String, Object>> policies = new ArrayList<>();
        for (AdPolicy policy : extras.adPolicies) {
            if (policy.poId.equals(poId)) {
                List<Map<String, Object>> media = new ArrayList<>();
                for (Map<String, Object> info : policy.mediaInfos) {
                    Map<String, Object> copy = new LinkedHashMap<>(info);
                    copy.put("mediaContent", withBase((String) info.get("mediaContent")));
                    copy.put("adLink", withBase((String) info.get("adLink")));
                    media.add(copy);
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("placementType", policy.placementType);
                item.put("mediaInfos", media);
                policies.add(item);
            }
        }
        Map<String, Object> answer = success();
        answer.put("adPolicies", policies);
        return answer;
    }

    private Map<String, Object> clientVersion(JsonObject request) {
        String packageName = string(request, "packageName");
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, String> result = new LinkedHashMap<>();
        answer.put("result", result);
        for (ClientVersion version : extras.clientVersions) {
            if (version.packageName.equals(packageName)) {
                result.put("code", "0");
                answer.put("versionCode", version.versionCode);
                answer.put("needUpgrade", version.needUpgrade);
                answer.put("downloadUrl", StandInServer.baseUrl() + "/top/apk/" + packageName + "-"
                        + version.versionCode + ".apk");
                return answer;
            }
        }
        result.put("code", "1");
        result.put("message", "unknown package");
        return answer;
    }

    private Map<String, Object> submitDeviceInfo(JsonObject request, String deviceId) {
        String token = string(request, "deviceToken");
        if (token.isEmpty() || deviceId == null || deviceId.isEmpty()) {
            return failure("1", "device id and token are required");
        }
        String previous = deviceTokens.put(deviceId + "/" + string(request, "deviceType"), token);
        Map<String, Object> answer = success();
        answer.put("retmsg", previous == null ? "registered" : token.equals(previous) ? "unchanged" : "updated");
        return answer;
    }

    private Map<String, Object> youtubeLists(JsonObject request) {
        String channel = string(request, "channel");
        List<Map<String, Object>> lists = new ArrayList<>();
        for (Channel item : extras.youtube.channels) {
            if (item.channel.equals(channel)) {
                for (Map<String, String> playlist : item.playlists) {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("id", playlist.get("id"));
                    data.put("title", playlist.get("title"));
                    Map<String, Object> thumbnails = new LinkedHashMap<>();
                    thumbnails.put("default", Collections.singletonMap("url", posterUrl(playlist.get("id"))));
                    thumbnails.put("medium", Collections.singletonMap("url", posterUrl(playlist.get("id"))));
                    data.put("thumbnails", thumbnails);
                    lists.add(data);
                }
            }
        }
        Map<String, Object> answer = success();
        answer.put("dataList", lists);
        return answer;
    }

    private Map<String, Object> campaigns() {
        String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Campaign campaign : extras.campaigns) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", campaign.title);
            item.put("listImgUrl", posterUrl(campaign.id));
            item.put("detailUrl", StandInServer.baseUrl() + "/web/welfare/" + campaign.id + ".html");
            item.put("startTime", campaign.startTime);
            item.put("endTime", campaign.endTime);
            item.put("onGoing", campaign.startTime.compareTo(now) <= 0 && now.compareTo(campaign.endTime) <= 0);
            list.add(item);
        }
        Map<String, Object> answer = success();
        answer.put("campaignList", list);
        return answer;
    }

    private Map<String, Object> accessToken(JsonObject request) {
        String user = string(request, "userId");
        if (user.isEmpty()) {
            return failure("1", "user id is required");
        }
        Map<String, Object> answer = success();
        answer.put("accessToken", accessTokens.computeIfAbsent(user, k -> UUID.randomUUID().toString()));
        return answer;
    }

    // ---- categories, VOD lists, details, banners ----

    private Map<String, Object> categoryList(JsonObject request) {
        String parent = string(request, "categoryid");
        List<Map<String, Object>> children = new ArrayList<>();
        if (extras.youtube != null && extras.youtube.categoryId.equals(parent)) {
            for (Channel channel : extras.youtube.channels) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", channel.id);
                item.put("name", channel.name);
                item.put("introduce", channel.channel);
                item.put("haschildren", "0");
                item.put("contentNum", String.valueOf(channel.playlists.size()));
                item.put("pictureUrl", posterUrl(channel.id));
                children.add(item);
            }
        } else if (parent.equals(catalogue.live.rootId)) {
            // the live root's channels, each with its programmes
            for (Catalogue.Channel channel : catalogue.live.channels) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", channel.id);
                item.put("name", channel.name);
                item.put("haschildren", "0");
                item.put("contentNum", String.valueOf(channel.programmes.size()));
                item.put("pictureUrl", posterUrl(channel.id));
                List<Map<String, Object>> programmes = new ArrayList<>();
                for (Catalogue.Channel programme : channel.programmes) {
                    Map<String, Object> vod = new LinkedHashMap<>();
                    vod.put("id", programme.id);
                    vod.put("name", programme.name);
                    vod.put("type", "PROGRAM");
                    programmes.add(vod);
                }
                item.put("vodList", programmes);
                children.add(item);
            }
        } else {
            for (Catalogue.Category category : childrenOf(parent)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", category.id);
                item.put("name", category.name);
                item.put("haschildren", childrenOf(category.id).isEmpty() ? "0" : "1");
                item.put("contentNum", String.valueOf(vodsOf(category).size()));
                item.put("pictureUrl", posterUrl(category.id));
                children.add(item);
            }
        }
        Map<String, Object> answer = success();
        answer.put("counttotal", String.valueOf(children.size()));
        answer.put("categorylist", page(children, intOf(request, "offset"), intOf(request, "count")));
        return answer;
    }

    /** Categories without a parent are the children of the root, "0" (or no id). */
    private List<Catalogue.Category> childrenOf(String parent) {
        boolean root = parent.isEmpty() || "0".equals(parent);
        List<Catalogue.Category> children = new ArrayList<>();
        for (Catalogue.Category category : catalogue.categories) {
            String parentId = category.parentId == null ? "" : category.parentId;
            if (root ? parentId.isEmpty() : parentId.equals(parent)) {
                children.add(category);
            }
        }
        return children;
    }

    /** A category's titles: its own, or those of its children when it has none. */
    private List<Catalogue.Title> vodsOf(Catalogue.Category category) {
        Set<String> ids = new LinkedHashSet<>(category.vodIds);
        if (ids.isEmpty()) {
            for (Catalogue.Category child : childrenOf(category.id)) {
                ids.addAll(child.vodIds);
            }
        }
        List<Catalogue.Title> titles = new ArrayList<>();
        for (String id : ids) {
            Catalogue.Title title = catalogue.title(id);
            if (title != null) {
                titles.add(title);
            }
        }
        return titles;
    }

    /**
     * The titles of a category that match every filter (keys genre, language, area or year, matched
     * without case); filters on other keys select nothing out. The order type is not applied: the
     * list keeps the catalogue's order.
     */
    private Map<String, Object> vodList(JsonObject request, String user) {
        Catalogue.Category category = catalogue.category(string(request, "categoryid"));
        if (category == null) {
            return failure("1", "no such category");
        }
        List<Catalogue.Title> titles = new ArrayList<>();
        for (Catalogue.Title title : vodsOf(category)) {
            if (matches(title, request.get("filterlist"))) {
                titles.add(title);
            }
        }
        List<Map<String, Object>> vods = new ArrayList<>();
        for (Catalogue.Title title : page(titles, intOf(request, "offset"), intOf(request, "count"))) {
            vods.add(vod(title, user));
        }
        Map<String, Object> answer = success();
        answer.put("counttotal", titles.size());
        answer.put("vodlist", vods);
        return answer;
    }

    private static boolean matches(Catalogue.Title title, JsonElement filters) {
        if (filters == null || !filters.isJsonArray()) {
            return true;
        }
        for (JsonElement element : filters.getAsJsonArray()) {
            JsonObject filter = element.getAsJsonObject();
            String key = string(filter, "key").toLowerCase(Locale.US);
            String value = string(filter, "value");
            String actual;
            switch (key) {
                case "genre":
                    actual = title.genre;
                    break;
                case "language":
                    actual = title.language;
                    break;
                case "area":
                    actual = title.area;
                    break;
                case "year":
                    actual = title.year;
                    break;
                default:
                    continue;
            }
            if (!value.isEmpty() && !value.equalsIgnoreCase(actual)) {
                return false;
            }
        }
        return true;
    }

    private Map<String, Object> contentDetail(JsonObject request, String user) {
        List<Map<String, Object>> vods = new ArrayList<>();
        for (String id : ids(string(request, "vod"))) {
            Catalogue.Title title = catalogue.title(id);
            if (title != null) {
                vods.add(vod(title, user));
            }
        }
        List<Map<String, Object>> vasList = new ArrayList<>();
        for (String id : ids(string(request, "vas"))) {
            Vas vas = vas(id);
            if (vas != null) {
                vasList.add(vas(vas));
            }
        }
        Map<String, Object> answer = success();
        answer.put("vodlist", vods);
        answer.put("vaslist", vasList);
        return answer;
    }

    private Map<String, Object> contentListByCategory(JsonObject request) {
        String categoryId = string(request, "categoryid");
        List<Map<String, Object>> contents = new ArrayList<>();
        for (Banner banner : extras.banners) {
            if (banner.categoryId.equals(categoryId)) {
                for (String id : banner.contentIds) {
                    String type = catalogue.title(id) != null ? "VIDEO_VOD" : vas(id) != null ? "VAS" : null;
                    if (type != null) {
                        Map<String, Object> content = new LinkedHashMap<>();
                        content.put("id", id);
                        content.put("type", type);
                        contents.add(content);
                    }
                }
            }
        }
        Map<String, Object> answer = success();
        answer.put("contentlist", contents);
        return answer;
    }

    /**
     * A title as the SDK's Vod: a series has its episode count, an episode its number and series.
     * Paid titles cost a subscription (price "-1") and are subscribed only when a test set it.
     */
    private Map<String, Object> vod(Catalogue.Title title, String user) {
        Map<String, Object> vod = new LinkedHashMap<>();
        vod.put("id", title.id);
        vod.put("name", title.name);
        vod.put("type", "VOD");
        vod.put("introduce", title.introduce);
        Catalogue.Title series = title.seriesId == null ? null : catalogue.title(title.seriesId);
        Catalogue.Title info = series != null ? series : title;
        vod.put("genres", info.genre);
        vod.put("languages", info.language);
        vod.put("produceZone", info.area);
        vod.put("country", info.area);
        vod.put("producedate", info.year == null ? null : info.year + "-01-01");
        Map<String, String> cast = new LinkedHashMap<>();
        cast.put("actor", info.cast);
        cast.put("director", info.director);
        vod.put("cast", cast);
        Map<String, String> picture = new LinkedHashMap<>();
        picture.put("poster", posterUrl(title.id));
        picture.put("title", posterUrl(title.id));
        picture.put("still", posterUrl(title.id));
        vod.put("picture", picture);
        vod.put("vodtype", "series".equals(title.kind) ? 1 : 0);
        if ("series".equals(title.kind)) {
            vod.put("episodeTotalCount", title.episodeIds.size());
        }
        if (series != null) {
            vod.put("sitcomnum", title.episodeNumber);
            Map<String, Object> father = new LinkedHashMap<>();
            father.put("name", series.name);
            father.put("vodid", series.id);
            father.put("sitcomnum", title.episodeNumber);
            vod.put("fathervodlist", Collections.singletonList(father));
        } else {
            Map<String, Object> media = new LinkedHashMap<>();
            media.put("id", title.id + "-hd");
            media.put("elapsetime", title.durationSeconds);
            media.put("bitrate", 2000000);
            media.put("definition", 1);
            media.put("isdownload", 1);
            media.put("fileFormat", 2); // HLS, the format the app picks to play and download
            media.put("videoCodec", "");
            media.put("picture", new LinkedHashMap<String, String>());
            vod.put("mediafiles", Collections.singletonList(media));
        }
        vod.put("price", title.paid ? "-1" : "0");
        vod.put("visittimes", EpgServer.running() == null ? 0 : EpgServer.running().visitsOf(title.id));
        vod.put("issubscribed", title.paid && server.isSubscribed() ? 1 : 0);
        vod.put("isfavorited", user != null && catalogue.favouritesOf(user).contains(title.id) ? 1 : 0);
        List<String> categoryIds = new ArrayList<>();
        for (Catalogue.Category category : catalogue.categories) {
            if (category.vodIds.contains(title.id)) {
                categoryIds.add(category.id);
            }
        }
        vod.put("categoryIds", categoryIds);
        return vod;
    }

    private Vas vas(String id) {
        for (Vas vas : extras.vas) {
            if (vas.id.equals(id)) {
                return vas;
            }
        }
        return null;
    }

    private static Map<String, Object> vas(Vas vas) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", vas.id);
        item.put("name", vas.name);
        item.put("type", "VAS");
        item.put("url", withBase(vas.url));
        item.put("issubscribed", "false");
        Map<String, String> picture = new LinkedHashMap<>();
        picture.put("poster", posterUrl(vas.id));
        picture.put("title", posterUrl(vas.id));
        item.put("picture", picture);
        Map<String, String> showType = new LinkedHashMap<>();
        showType.put("key", "showType");
        showType.put("value", vas.showType);
        item.put("extensionInfo", Collections.singletonList(showType));
        return item;
    }

    // ---- favourites ----

    private Map<String, Object> favourites(String user) {
        if (user == null || user.isEmpty()) {
            return failure("2", "login required");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (catalogue.favouritesOf(user)) {
            for (String id : catalogue.favouritesOf(user)) {
                list.add(Collections.singletonMap("id", id));
            }
        }
        Map<String, Object> answer = success();
        answer.put("countTotal", list.size());
        answer.put("favoritelist", list);
        return answer;
    }

    /** ADD takes titles of the catalogue only; DELETE takes the ids that are there. */
    private Map<String, Object> manageFavourites(JsonObject request, String user) {
        if (user == null || user.isEmpty()) {
            return failure("2", "login required");
        }
        List<String> ids = ids(string(request, "id"));
        if (ids.isEmpty()) {
            return failure("1", "no content id");
        }
        List<String> favourites = catalogue.favouritesOf(user);
        String action = string(request, "action");
        synchronized (favourites) {
            if ("ADD".equals(action)) {
                for (String id : ids) {
                    if (catalogue.title(id) == null) {
                        return failure("3", "no such content: " + id);
                    }
                }
                for (String id : ids) {
                    if (!favourites.contains(id)) {
                        favourites.add(id);
                    }
                }
            } else if ("DELETE".equals(action)) {
                favourites.removeAll(ids);
            } else {
                return failure("1", "unknown action: " + action);
            }
        }
        return success();
    }

    // ---- EPG-backed: hot keys and recommendations ----

    /** No key: the catalogue's hot keywords; a key: names of titles (not episodes) containing it. */
    private Map<String, Object> hotKeys(JsonObject request) {
        String key = string(request, "key").toLowerCase(Locale.ROOT);
        List<String> results = new ArrayList<>();
        if (key.isEmpty()) {
            results.addAll(catalogue.hotKeywords);
        } else {
            for (Catalogue.Title title : catalogue.titles) {
                if (!"episode".equals(title.kind) && title.name.toLowerCase(Locale.ROOT).contains(key)) {
                    results.add(title.name);
                }
            }
        }
        Map<String, Object> answer = success();
        answer.put("results", page(results, 0, intOf(request, "count")));
        return answer;
    }

    /** Movies and series the user has not favoured, best rated first. */
    private Map<String, Object> recommendedFilms(JsonObject request, String user) {
        List<String> favourites = user == null || user.isEmpty()
                ? Collections.<String>emptyList() : new ArrayList<>(catalogue.favouritesOf(user));
        List<Catalogue.Title> titles = new ArrayList<>();
        for (Catalogue.Title title : catalogue.titles) {
            if (!"episode".equals(title.kind) && !favourites.contains(title.id)) {
                titles.add(title);
            }
        }
        titles.sort(Comparator.comparingDouble((Catalogue.Title title) -> rating(title)).reversed());
        List<Map<String, Object>> vods = new ArrayList<>();
        for (Catalogue.Title title : page(titles, intOf(request, "offset"), intOf(request, "count"))) {
            vods.add(vod(title, user));
        }
        Map<String, Object> answer = success();
        answer.put("counttotal", titles.size());
        answer.put("contentlist", vods);
        return answer;
    }

    private static double rating(Catalogue.Title title) {
        try {
            return title.rating == null ? 0 : Double.parseDouble(title.rating);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- pictures and packages ----

    static String posterUrl(String id) {
        return StandInServer.baseUrl() + "/top/poster/" + id + ".png";
    }

    /** A small picture in a colour of its own for each id. */
    private static byte[] poster(String name) throws IOException {
        BufferedImage image = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.6f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A package file: a zip archive naming the package and version it stands for. */
    private static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            // The archive holds only this one text entry, with no AndroidManifest.xml, code or
            // signature, so Android's package installer will not accept the file as an APK; it
            // only has the zip form of one.
            zip.putNextEntry(new ZipEntry("stand-in.txt"));
            zip.write(("stand-in package " + name + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    // ---- helpers ----

    static JsonObject requestOf(HttpExchange exchange) throws IOException {
        String body = StandInServer.body(exchange);
        JsonElement element = body.trim().isEmpty() ? null : JsonParser.parseString(body);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    static String string(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static int intOf(JsonObject json, String name) {
        try {
            return Integer.parseInt(string(json, name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<String> ids(String commaList) {
        List<String> ids = new ArrayList<>();
        for (String id : commaList.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** A page of a list: count 0 or less means all from the offset. */
    static <T> List<T> page(List<T> list, int offset, int count) {
        int from = Math.min(Math.max(0, offset), list.size());
        int to = count <= 0 ? list.size() : Math.min(list.size(), from + count);
        return new ArrayList<>(list.subList(from, to));
    }

    private static String withBase(String value) {
        return value == null ? null : value.replace("{base}", StandInServer.baseUrl());
    }

    private static Map<String, Object> success() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("retcode", "0");
        return answer;
    }

    private static Map<String, Object> failure(String retcode, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("retcode", retcode);
        answer.put("retmsg", message);
        return answer;
    }

    static void replyJson(HttpExchange exchange, Map<String, Object> answer) throws IOException {
        StandInServer.reply(exchange, 200, "application/json; charset=UTF-8", GSON.toJson(answer));
    }
}
