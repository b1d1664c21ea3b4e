/*
 * Accepts a UUID string only when it starts with one of two fixed prefixes. The match is
 * case-sensitive, so an upper-case "0000FFB0..." is rejected.
 */
package com.zalvelio.sportwatch.ble.filter;

import java.util.ArrayList;
import java.util.List;

public final class UuidFilter {
    /**
     * 设备广播服务的UUID前缀，用于过滤设备。
     */
    private static List<String> uuidPrefixes = new ArrayList<>();

    static {
        uuidPrefixes.add("0000ffb0");
        uuidPrefixes.add("0000ffb2");
    }

    public static boolean isWhitelisted(String uuid) {
        // 遍历白名单前缀，检查UUID是否匹配
        for (String prefix : uuidPrefixes) {
            if (uuid.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
