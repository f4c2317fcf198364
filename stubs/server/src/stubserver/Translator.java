// Part of the stub server (stubs/server), the stand-in for the app's servers this machine can't reach.
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A translation stand-in: checks the request's MD5 sign and translates word by word from a small
 * table; words it does not know pass through unchanged.
 */
class Translator {
    private static final Map<String, String> SECRETS = Map.of("YOUR_APP_ID", "YOUR_SECRET_KEY");
    /** Languages written without spaces between words. */
    private static final Set<String> UNSPACED = Set.of("zh", "cht", "yue", "wyw", "jp", "th");

    private final StubServer server;
    private final List<Map<String, String>> words;

    Translator(StubServer server, String json) {
        this.server = server;
        words = StubServer.GSON.fromJson(json, new TypeToken<List<Map<String, String>>>() {}.getType());
    }

    Object translate(Req r) throws Exception {
        String q = r.s("q"), from = r.s("from"), to = r.s("to"), secret = SECRETS.get(r.s("appid"));
        if (q.isEmpty() || from.isEmpty() || to.isEmpty() || r.s("salt").isEmpty()) return error("54000", "PARAM_FROM_TO_OR_Q_EMPTY");
        if (secret == null) return error("52003", "UNAUTHORIZED USER");
        if (!Feeds.md5(r.s("appid") + q + r.s("salt") + secret).equalsIgnoreCase(r.s("sign"))) return error("54001", "Invalid Sign");
        List<Map<String, String>> results = new ArrayList<>();
        for (String line : q.split("\n")) {
            String dst = translate(line, from, to);
            Map<String, String> m = new LinkedHashMap<>();
            m.put("src", line);
            m.put("dst", dst);
            m.put("src_tts", tts(from, line));
            m.put("dst_tts", tts(to, dst));
            results.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("from", from);
        m.put("to", to);
        m.put("trans_result", results);
        return m;
    }

    private static Map<String, String> error(String code, String msg) {
        return Map.of("error_code", code, "error_msg", msg);
    }

    /** Speech is offered for Chinese and English only. */
    private String tts(String lang, String text) {
        if (!lang.equals("zh") && !lang.equals("en")) return null;
        return server.url() + "/tts/" + lang + ".wav?text=" + URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    /**
     * Longest table entry at each position (spaced languages match whole words only); then the
     * pieces are joined with or without spaces as the target language writes them.
     */
    private String translate(String text, String from, String to) {
        boolean spacedFrom = !UNSPACED.contains(from);
        List<String> pieces = new ArrayList<>();
        List<Character> kinds = new ArrayList<>(); // W word, R unknown word, S space, P other
        int i = 0;
        while (i < text.length()) {
            String dst = null;
            int len = 0;
            for (Map<String, String> w : words) {
                String s = w.get(from);
                if (s == null || s.length() <= len || w.get(to) == null || !text.regionMatches(true, i, s, 0, s.length())) continue;
                if (spacedFrom && (i > 0 && Character.isLetterOrDigit(text.charAt(i - 1))
                        || i + s.length() < text.length() && Character.isLetterOrDigit(text.charAt(i + s.length())))) continue;
                dst = w.get(to);
                len = s.length();
            }
            char c = text.charAt(i);
            char kind = dst != null ? 'W' : Character.isLetterOrDigit(c) ? 'R' : Character.isWhitespace(c) ? 'S' : 'P';
            String piece = dst != null ? dst : String.valueOf(c);
            int last = kinds.size() - 1;
            if (kind != 'W' && last >= 0 && kinds.get(last) == kind && kind != 'P') {
                pieces.set(last, pieces.get(last) + piece);
            } else {
                pieces.add(piece);
                kinds.add(kind);
            }
            i += dst != null ? len : 1;
        }
        StringBuilder out = new StringBuilder();
        for (int k = 0; k < pieces.size(); k++) {
            boolean word = kinds.get(k) != 'S' && kinds.get(k) != 'P';
            boolean prevWord = k > 0 && kinds.get(k - 1) != 'S' && kinds.get(k - 1) != 'P';
            boolean betweenWords = kinds.get(k) == 'S' && k > 0 && kinds.get(k - 1) == 'W' && k + 1 < pieces.size() && kinds.get(k + 1) == 'W';
            if (UNSPACED.contains(to)) {
                if (!betweenWords) out.append(pieces.get(k));
            } else {
                if (word && prevWord) out.append(' ');
                out.append(pieces.get(k));
            }
        }
        return out.toString();
    }
}
