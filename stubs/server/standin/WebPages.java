/*
 * Part of the stand-in server: the operator's web pages that the top config's URLs point at
 * (TopServer's project parameters: extagreementurl, mobileWebDomain, integralInfo, contactUs, and
 * the campaigns' detail URLs). /web/agreement.html, /web/faq.html, /web/feedback.html,
 * /web/points.html (the points mall), /web/profile.html (birthday), /web/contact/<name>.html and
 * /web/welfare/<campaign>.html answer small HTML pages in the page's language (the "lang"
 * parameter, English by default). The pages talk to the app through its JavaScript bridges
 * ("app", "JsInterface") and the "client" object the app calls; the points mall asks the points
 * part of this server. A feedback form POSTed back is answered with a page naming what was sent.
 * The YouTube tab's pages on the miniBOSS, /miniBOSS/YouTube/channel.jsp?channel=<channel> and
 * /miniBOSS/YouTube/playlist.jsp?list=<playlist>, show a channel with its playlists and a playlist
 * of the catalogue's YouTube section.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The web pages part: routes /web/ and /miniBOSS/YouTube/. */
public final class WebPages {

    private static final String PREFIX = "/web/";

    private static final String YOUTUBE_PREFIX = "/miniBOSS/YouTube/";

    /** Campaign id to title, for the welfare pages. */
    private final Map<String, String> campaigns = new LinkedHashMap<>();

    /** The YouTube channels, with their playlists. */
    private final List<TopServer.Channel> channels = new ArrayList<>();

    public WebPages(StandInServer server) throws IOException {
        TopServer.Extras extras = TopServer.Extras.load();
        for (TopServer.Campaign campaign : extras.campaigns) {
            campaigns.put(campaign.id, campaign.title);
        }
        if (extras.youtube != null) {
            channels.addAll(extras.youtube.channels);
        }
        server.route(PREFIX, this::serve);
        server.route(YOUTUBE_PREFIX, this::serveYoutube);
    }

    private void serveYoutube(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring(YOUTUBE_PREFIX.length());
        Map<String, String> query = StandInServer.query(exchange);
        String html = null;
        for (TopServer.Channel channel : channels) {
            if ("channel.jsp".equals(page) && channel.channel.equals(query.get("channel"))) {
                StringBuilder body = new StringBuilder("<ul>");
                for (Map<String, String> playlist : channel.playlists) {
                    body.append("<li><a href=\"playlist.jsp?list=").append(escape(playlist.get("id")))
                            .append("&amp;index=0\">").append(escape(playlist.get("title"))).append("</a></li>");
                }
                html = page(channel.name, body.append("</ul>").toString(), "");
            }
            for (Map<String, String> playlist : channel.playlists) {
                if ("playlist.jsp".equals(page) && playlist.get("id").equals(query.get("list"))) {
                    html = page(playlist.get("title"), "<p>" + escape(channel.name) + "</p>", "");
                }
            }
        }
        if (html == null) {
            StandInServer.reply(exchange, 404, "text/plain", "no such page: " + page);
        } else {
            StandInServer.reply(exchange, 200, "text/html; charset=utf-8", html);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring(PREFIX.length());
        Map<String, String> query = StandInServer.query(exchange);
        boolean norwegian = "nb".equals(query.get("lang"));
        String html;
        switch (page) {
            case "agreement.html":
                html = page(norwegian ? "Brukeravtale" : "User agreement",
                        norwegian ? "<p>Ved å bruke appen godtar du vilkårene for tjenesten.</p>"
                                : "<p>By using the app you accept the terms of the service.</p>", "");
                break;
            case "faq.html":
                html = page("FAQ", "<h3>How do I download a title?</h3><p>Open the title and tap Download.</p>"
                        + "<h3>Where is my history?</h3><p>In the My tab, under History.</p>", "");
                break;
            case "feedback.html":
                html = "POST".equals(exchange.getRequestMethod()) ? feedbackSent(StandInServer.body(exchange))
                        : page("Feedback", "<form method=\"post\"><input type=\"hidden\" id=\"number\" name=\"number\">"
                                + "<textarea name=\"text\"></textarea><button type=\"submit\">Send</button></form>",
                                "window.client = {setNumber: function (number) {"
                                + " document.getElementById('number').value = number; }};");
                break;
            case "points.html":
                html = page("Points", "<p>Balance: <span id=\"balance\">-</span></p><p id=\"vip\"></p>"
                        + "<button onclick=\"app.compliteTask(2)\">Watch a video</button>"
                        + "<button onclick=\"app.compliteTask(5)\">Become a VIP</button>"
                        + "<button onclick=\"app.backToHome()\">Back</button>", pointsScript("1".equals(query.get("check"))));
                break;
            case "profile.html":
                html = page("My profile", "<form method=\"get\"><label>Birthday <input type=\"date\" name=\"birthday\">"
                        + "</label><button type=\"submit\">Save</button></form>",
                        "window.client = {getUserInfoForClient: function () {}, appRefresh: function () {}};");
                break;
            default:
                html = other(page);
                break;
        }
        if (html == null) {
            StandInServer.reply(exchange, 404, "text/plain", "no such page: " + page);
        } else {
            StandInServer.reply(exchange, 200, "text/html; charset=utf-8", html);
        }
    }

    /** The contact and welfare pages, null for an unknown page. */
    private String other(String page) {
        if (page.equals("contact/twitter.html") || page.equals("contact/facebook.html")) {
            String name = page.startsWith("contact/twitter") ? "Twitter" : "Facebook";
            return page("Contact us on " + name, "<p>Write to us on " + name + ".</p>", "");
        }
        if (page.startsWith("welfare/") && page.endsWith(".html")) {
            String id = page.substring("welfare/".length(), page.length() - ".html".length());
            String title = campaigns.get(id);
            if (title == null) {
                return null;
            }
            return page(title, "<p id=\"status\"></p>",
                    "if (window.JsInterface) { document.getElementById('status').textContent"
                    + " = JsInterface.getStatus(); }");
        }
        return null;
    }

    /**
     * The points mall: the app gives the user (client.getUserInfoForClient), the page asks the
     * points server for the balance and, opened to sign in, rewards the sign-in first.
     */
    private static String pointsScript(boolean checkIn) {
        return "function ask(name, body) { return fetch('/miniBOSS/points/' + name, {method: 'POST',"
                + " headers: {'Content-Type': 'application/json'}, body: JSON.stringify(body)})"
                + ".then(function (r) { return r.json(); }); }\n"
                + "window.client = {\n"
                + " getUserInfoForClient: function (userId, os, vip, phone) {\n"
                + "  var first = " + (checkIn ? "ask('rewardUserActivity', {userId: userId, behavior: 'Sign-In'})"
                        : "Promise.resolve()") + ";\n"
                + "  first.then(function () { return ask('queryAccountInfo', {userId: userId}); })\n"
                + "   .then(function (a) { document.getElementById('balance').textContent = a.pointsBalance; });\n"
                + "  client.appRefresh(vip); },\n"
                + " appRefresh: function (vip) {"
                + " document.getElementById('vip').textContent = vip === '1' ? 'VIP' : ''; }\n"
                + "};";
    }

    private static String feedbackSent(String form) throws IOException {
        String number = "";
        for (String pair : form.split("&")) {
            if (pair.startsWith("number=")) {
                number = URLDecoder.decode(pair.substring("number=".length()), "UTF-8");
            }
        }
        return page("Feedback", "<p>Thank you" + (number.isEmpty() ? "" : ", " + escape(number)) + ".</p>", "");
    }

    private static String page(String title, String body, String script) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title>"
                + "</head><body><h1>" + escape(title) + "</h1>" + body
                + (script.isEmpty() ? "" : "<script>" + script + "</script>") + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
