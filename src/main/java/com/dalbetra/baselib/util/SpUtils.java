/*
 * Keeps the app's settings in one private SharedPreferences file: the chosen languages, the
 * current user and login flag, the accounts used on this device, the first-run flag, a URL and a
 * pool text. Lists and users are stored as Gson JSON strings and read back with a TypeToken so the
 * generic element type survives. A missing key yields an empty list or a default value. Each write
 * uses apply, which writes to disk in the background but is seen at once by later reads in this
 * process. Removing or replacing an entry reads the whole list, changes it and writes it all back.
 */
package com.dalbetra.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbetra.baselib.entity.LanguageBean;
import com.dalbetra.baselib.entity.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SpUtils {
    private static final String NAME = "baselib_sp";
    private static final String CHOOSE_LANGUAGE = "choose_language";
    private static final String USER_INFO = "user_info";
    private static final String LOGIN_STATE = "login_state";
    private static final String ACCOUNT = "account";
    private static final String FIRST = "first";
    private static final String URL = "url";
    private static final String POOL = "pool";
    /**
     * Gson instances are thread-safe, so one instance is shared by every read and write.
     */
    private static final Gson gson = new Gson();

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static List<LanguageBean> getChooseLanguage(Context context) {
        String json = sp(context).getString(CHOOSE_LANGUAGE, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass captures List<LanguageBean>; passing a plain List class
        // would give a list of maps instead.
        return gson.fromJson(json, new TypeToken<List<LanguageBean>>() {
        }.getType());
    }

    public static void saveChooseLanguage(Context context, List<LanguageBean> list) {
        sp(context).edit().putString(CHOOSE_LANGUAGE, gson.toJson(list)).apply();
    }

    /**
     * Only the first entry with the id is removed; an unknown id writes the list back unchanged.
     */
    public static void deleteLanguage(Context context, int id) {
        List<LanguageBean> list = getChooseLanguage(context);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                list.remove(i);
                break;
            }
        }
        saveChooseLanguage(context, list);
    }

    /**
     * The stored user, or an empty User (id 0) when none is stored.
     */
    public static User getUserInfo(Context context) {
        String json = sp(context).getString(USER_INFO, null);
        return json == null ? new User() : gson.fromJson(json, User.class);
    }

    /**
     * A null user clears the stored one.
     */
    public static void saveUserInfo(Context context, User user) {
        // Putting null for a key removes it, so the next getUserInfo returns a new User.
        sp(context).edit().putString(USER_INFO, user == null ? null : gson.toJson(user)).apply();
    }

    public static boolean getLoginState(Context context) {
        return sp(context).getBoolean(LOGIN_STATE, false);
    }

    public static void saveLoginState(boolean isLogin, Context context) {
        sp(context).edit().putBoolean(LOGIN_STATE, isLogin).apply();
    }

    /**
     * The accounts logged in on this device, for switching between them.
     */
    public static List<User> getAccount(Context context) {
        String json = sp(context).getString(ACCOUNT, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return gson.fromJson(json, new TypeToken<List<User>>() {
        }.getType());
    }

    /**
     * Adds the user to the accounts, replacing the entry with the same id.
     */
    public static void saveAccount(Context context, User user) {
        if (user == null) {
            return;
        }
        // For example, with [A(id 1), B(id 2)] stored, saving a new B gives [B, A]: the old B is
        // dropped and the new one goes first.
        List<User> list = getAccount(context);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == user.getId()) {
                list.remove(i);
                break;
            }
        }
        list.add(0, user);
        sp(context).edit().putString(ACCOUNT, gson.toJson(list)).apply();
    }

    public static boolean getFirst(Context context) {
        return sp(context).getBoolean(FIRST, true);
    }

    public static void saveIsFirst(boolean isFirst, Context context) {
        sp(context).edit().putBoolean(FIRST, isFirst).apply();
    }

    public static String getURL(Context context) {
        return sp(context).getString(URL, "");
    }

    public static void saveURL(Context context, String url) {
        sp(context).edit().putString(URL, url).apply();
    }

    public static void savePool(Context context, String pool) {
        sp(context).edit().putString(POOL, pool).apply();
    }
}
