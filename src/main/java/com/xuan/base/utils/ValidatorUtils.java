package com.xuan.base.utils;

public final class ValidatorUtils {

    private static final int[] ID18_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID18_CHECK_CHARS = "10X98765432";

    private ValidatorUtils() {
    }

    /**
     * An 18-character resident ID: 17 digits and a check character (0-9 or X) that matches them.
     */
    public static boolean isId18(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID18_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID18_CHECK_CHARS.charAt(sum % 11);
    }
}
