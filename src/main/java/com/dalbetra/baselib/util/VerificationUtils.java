package com.dalbetra.baselib.util;

import java.util.regex.Pattern;

public class VerificationUtils {
    // A mainland mobile number: 11 digits starting with 13 to 19
    private static final Pattern ACCOUNT = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean matcherAccount(String account) {
        return ACCOUNT.matcher(account).matches();
    }
}
