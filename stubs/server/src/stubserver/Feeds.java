// Part of the stub server (stubs/server), the stand-in for the app's servers this machine can't reach.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.StubServer.ok;

/** The read-only feeds, served from the data file, paged and filtered by each request. */
class Feeds {
    private static final Map<String, String> SECRETS = Map.of("YOUR_ACCESS_KEY", "YOUR_SECRET_KEY");
    private final JsonObject data;

    Feeds(String json) {
        data = JsonParser.parseString(json).getAsJsonObject();
    }

    /** Local time "yyyy-MM-dd HH:mm" as epoch milliseconds. */
    static long millis(String time) {
        return LocalDateTime.parse(time, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** One page (pageNum from 1) as a DataBean: list and hasMore. */
    static Map<String, Object> page(List<?> all, int pageNum, int pageSize) {
        int from = Math.min(all.size(), Math.max(0, (pageNum - 1) * pageSize));
        int to = Math.min(all.size(), from + Math.max(0, pageSize));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", new ArrayList<>(all.subList(from, to)));
        m.put("hasMore", to < all.size());
        return m;
    }

    static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private List<JsonElement> list(String key) {
        List<JsonElement> list = new ArrayList<>();
        data.getAsJsonArray(key).forEach(list::add);
        return list;
    }

    Object route(Req r) throws Exception {
        if (r.on("/wind/list")) return ok("", page(list("wind"), r.i("pageNumber", 1), r.i("pageSize", 10)));
        if (r.on("/wind/top")) {
            // The secret is known by the access key; a request that carries it has leaked it.
            if (r.p.containsKey("secret_key")) return new StubServer.Raw(400, "text/plain", "secret sent".getBytes());
            Map<String, String> signed = new TreeMap<>();
            for (String key : new String[]{"access_key", "date"}) signed.put(key, r.s(key));
            signed.put("secret_key", SECRETS.getOrDefault(r.s("access_key"), ""));
            String sign = md5(String.join("", signed.values())).toUpperCase();
            if (!sign.equals(r.s("sign"))) return new StubServer.Raw(403, "text/plain", "bad sign".getBytes());
            return list("top");
        }
        if (r.on("/news/flash")) return flash(r);
        if (r.on("/finance/calendar")) {
            List<JsonElement> day = new ArrayList<>();
            for (JsonElement e : list("calendar")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                if (!o.get("time").getAsString().startsWith(r.s("date"))) continue;
                o.addProperty("time", millis(o.get("time").getAsString()));
                day.add(o);
            }
            return ok("", page(day, r.i("pageNumber", 1), r.i("pageSize", 10)).get("list"));
        }
        if (r.on("/finance/country")) return list("countries");
        if (r.on("/market/sd")) return ok("", page(list("sdMarket"), r.i("pageNum", 1), r.i("pageSize", 10)));
        // the ticker server counts pages from 0
        if (r.on("/api/tickers")) return page(list("tickers"), r.i("pageNum", 0) + 1, r.i("pageSize", 10)).get("list");
        return null;
    }

    /** The newest 10 flashes, or with id and flag=down the 10 before that id; grouped by day. */
    private Object flash(Req r) {
        int before = "down".equals(r.s("flag")) ? r.i("id", Integer.MAX_VALUE) : Integer.MAX_VALUE;
        Map<String, JsonArray> days = new LinkedHashMap<>();
        int n = 0;
        for (JsonElement e : list("flash")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsInt() >= before || n++ >= 10) continue;
            JsonObject live = new JsonObject();
            live.addProperty("id", o.get("id").getAsInt());
            live.addProperty("content", o.get("content").getAsString());
            live.addProperty("created_at", millis(o.get("time").getAsString()) / 1000);
            days.computeIfAbsent(o.get("time").getAsString().substring(0, 10), k -> new JsonArray()).add(live);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        days.values().forEach(lives -> list.add(Map.of("lives", lives)));
        return Map.of("list", list);
    }
}
