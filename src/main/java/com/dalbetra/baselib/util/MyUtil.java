package com.dalbetra.baselib.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.dalbetra.baselib.entity.LanguageBean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class MyUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final Pattern URL = Pattern.compile("^https?://\\S+$");

    /**
     * The version name shown in About.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void copyContentToClipboard(String content, Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", content));
    }

    /**
     * A salt of 10 random lowercase letters and digits.
     */
    public static String randomString() {
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return builder.toString();
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex digits.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The same MD5 as 32 uppercase hex digits.
     */
    public static String MD5(String text) {
        return md5(text).toUpperCase(Locale.ROOT);
    }

    /**
     * The values joined in the order of their keys, e.g. {b=2, a=1} gives "12".
     */
    public static String getSign(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        for (String value : new TreeMap<>(map).values()) {
            builder.append(value);
        }
        return builder.toString();
    }

    public static String getSecondTimestamp(Date date) {
        return String.valueOf(date.getTime() / 1000);
    }

    /**
     * A number text with two decimals, large values in 万 or 亿, e.g. "123456789" gives "1.23亿".
     */
    public static String getFormatNumber(String number) {
        double value;
        try {
            value = Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return number;
        }
        if (Math.abs(value) >= 100000000) {
            return String.format(Locale.CHINA, "%.2f亿", value / 100000000);
        } else if (Math.abs(value) >= 10000) {
            return String.format(Locale.CHINA, "%.2f万", value / 10000);
        }
        return String.format(Locale.CHINA, "%.2f", value);
    }

    /**
     * The coin of a market symbol, e.g. "btc_usdt" gives "BTC".
     */
    public static String getMarketName(String market) {
        return market.split("_")[0].toUpperCase(Locale.ROOT);
    }

    /**
     * The quote currency of a market symbol, e.g. "btc_usdt" gives "/USDT".
     */
    public static String getMarketType(String market) {
        String[] parts = market.split("_");
        return parts.length > 1 ? "/" + parts[1].toUpperCase(Locale.ROOT) : "";
    }

    /**
     * A change in percent with its sign, e.g. 1.5 gives "+1.50%" and -0.3 gives "-0.30%".
     */
    public static String getMarketChange(double change) {
        return (change > 0 ? "+" : "") + String.format(Locale.CHINA, "%.2f", change) + "%";
    }

    public static boolean checkUrl(String url) {
        return URL.matcher(url).matches();
    }

    /**
     * Copies every field of src into the field of dst with the same name; fields dst lacks, or
     * holds with another type, are left as they are.
     */
    public static void copyFields(Object src, Object dst) {
        for (Field field : src.getClass().getDeclaredFields()) {
            try {
                Field target = dst.getClass().getDeclaredField(field.getName());
                if (Modifier.isStatic(target.getModifiers()) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                target.setAccessible(true);
                target.set(dst, field.get(src));
            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                // not copied
            }
        }
    }

    /**
     * Every language offered, with the translation service's code for each.
     */
    public static List<LanguageBean> getAllLanguageData() {
        List<LanguageBean> list = new ArrayList<>();
        list.add(new LanguageBean(1, "中文", "zh", false));
        list.add(new LanguageBean(2, "英语", "en", false));
        list.add(new LanguageBean(3, "粤语", "yue", false));
        list.add(new LanguageBean(4, "文言文", "wyw", false));
        list.add(new LanguageBean(5, "日语", "jp", false));
        list.add(new LanguageBean(6, "韩语", "kor", false));
        list.add(new LanguageBean(7, "法语", "fra", false));
        list.add(new LanguageBean(8, "西班牙语", "spa", false));
        list.add(new LanguageBean(9, "泰语", "th", false));
        list.add(new LanguageBean(10, "阿拉伯语", "ara", false));
        list.add(new LanguageBean(11, "俄语", "ru", false));
        list.add(new LanguageBean(12, "葡萄牙语", "pt", false));
        list.add(new LanguageBean(13, "德语", "de", false));
        list.add(new LanguageBean(14, "意大利语", "it", false));
        list.add(new LanguageBean(15, "希腊语", "el", false));
        list.add(new LanguageBean(16, "荷兰语", "nl", false));
        list.add(new LanguageBean(17, "繁体中文", "cht", false));
        list.add(new LanguageBean(18, "越南语", "vie", false));
        return list;
    }

    /**
     * Stores the languages chosen on first run: Chinese, English, Japanese, Korean, French, German.
     */
    public static void saveFirstLanguageDef(Context context) {
        List<LanguageBean> list = new ArrayList<>();
        for (LanguageBean bean : getAllLanguageData()) {
            int id = bean.getId();
            if (id == 1 || id == 2 || id == 5 || id == 6 || id == 7 || id == 13) {
                bean.setIcChecked(true);
                list.add(bean);
            }
        }
        SpUtils.saveChooseLanguage(context, list);
    }
}
