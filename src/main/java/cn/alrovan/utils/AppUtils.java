package cn.alrovan.utils;

public class AppUtils {

    /** The number written in a text, e.g. 12 for "重新发送（12）"; 0 when it holds no digit. */
    public static int parseNumber(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
