// Stand-in for the news-portal server, which can't be had here: a small HTTP server on the loopback
// address that answers the app's form POSTs from a JSON data file (stubs/portal/data.json) and
// serves one placeholder picture for every image address. Posted comments are kept while it runs.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PortalServer {

    public static final String DATA = "stubs/portal/data.json";

    /** The form of every POST received, in order. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());

    private final JSONObject data;
    private final byte[] picture;
    private final HttpServer server;

    public PortalServer(String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        picture = Files.readAllBytes(Paths.get("stubs/portal/placeholder.png"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL that the app posts to. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json";
        if (exchange.getRequestMethod().equals("POST")) {
            Map<String, String> form = new HashMap<>();
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2)
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            requests.add(form);
            String answer;
            try {
                answer = answer(form).toString().replaceAll("\"image\":\"\\\\?/", "\"image\":\"" + url());
            } catch (JSONException e) {
                throw new IOException(e);
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
        } else {
            body = picture;
            type = "image/png";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(Map<String, String> form) throws JSONException {
        String id = form.getOrDefault("id", "");
        String pageId = form.getOrDefault("pageid", "0");
        String subPageId = form.getOrDefault("subpageid", "0");
        int count = Integer.parseInt(form.getOrDefault("pgct", "20"));
        JSONArray news = data.getJSONArray("news");
        JSONArray found = new JSONArray();
        switch (form.getOrDefault("mname", "")) {
            case "pagelistn":
                return reply("success", "", data.getJSONArray("pages"));
            case "about":
                return reply("success", "", data.getJSONArray("about"));
            case "spagelistn":
                JSONArray subPages = data.getJSONArray("subpages");
                for (int i = 0; i < subPages.length(); i++)
                    if (subPages.getJSONObject(i).getString("pageid").equals(pageId))
                        found.put(subPages.getJSONObject(i));
                return list(found, "No Sub Pages");
            case "topnews":
            case "pagesdata":
            case "videos":
            case "relnews":
            case "search":
                String method = form.get("mname");
                String[] words = form.getOrDefault("search", "").toLowerCase(Locale.ROOT).split("\\s+");
                for (int i = 0; i < news.length() && found.length() < count; i++) {
                    JSONObject item = news.getJSONObject(i);
                    boolean take = method.equals("topnews")
                            || method.equals("videos") && !item.getString("videocode").isEmpty()
                            || method.equals("pagesdata") && item.getString("pageid").equals(pageId)
                                && (subPageId.equals("0") || item.getString("subpageid").equals(subPageId))
                            || method.equals("relnews") && item.getString("pageid").equals(pageId) && !item.getString("id").equals(id);
                    if (method.equals("search")) {
                        String text = (item.getString("title") + " " + item.getString("content")).toLowerCase(Locale.ROOT);
                        take = true;
                        for (String word : words)
                            take &= text.contains(word);
                    }
                    if (take)
                        found.put(item);
                }
                return list(found, "No News Found");
            case "showcomments":
                JSONArray comments = data.getJSONObject("comments").optJSONArray(id);
                if (comments == null || comments.length() == 0)
                    return reply("failure", "No Comments Yet", found);
                return reply("success", comments.length() + " Comments", comments);
            case "comments":
                if (!data.getJSONObject("comments").has(id))
                    data.getJSONObject("comments").put(id, new JSONArray());
                data.getJSONObject("comments").getJSONArray(id).put(new JSONObject().put("name", form.get("name"))
                        .put("date", LocalDate.now().toString()).put("comment", form.get("comment")));
                return reply("success", "Comment Submitted Successfully", found);
            case "contentgallery":
                JSONArray gallery = data.getJSONObject("gallery").optJSONArray(id);
                return list(gallery == null ? found : gallery, "No Images");
            default:
                return reply("failure", "Unknown method", found);
        }
    }

    /** The entries found, or another status with the message when there are none. */
    private static JSONObject list(JSONArray found, String none) throws JSONException {
        return found.length() > 0 ? reply("success", "", found) : reply("failure", none, found);
    }

    private static JSONObject reply(String status, String message, JSONArray array) throws JSONException {
        return new JSONObject().put("status", status).put("message", message).put("data", array);
    }
}
