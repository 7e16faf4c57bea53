/*
 * Renders bytes as uppercase hex, two digits per byte, so {0x12, 0xAB} becomes "12AB".
 */
package org.solsalia.sdk.log;

public final class HexUtil {
    // 大写十六进制, 无分隔符
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
