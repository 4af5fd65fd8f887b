package com.belsaren.globebill.utils;

public class HideNumberUtil {

    /**
     * Keeps the first front and the last end characters and stars the ones between,
     * so hideCardNo(3, 4, "13812345678") gives "138****5678".
     */
    public static String hideCardNo(int front, int end, String cardNo) {
        StringBuilder sb = new StringBuilder(cardNo.substring(0, front));
        for (int i = front; i < cardNo.length() - end; i++) {
            sb.append('*');
        }
        return sb.append(cardNo.substring(cardNo.length() - end)).toString();
    }
}
