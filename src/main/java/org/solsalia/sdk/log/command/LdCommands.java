/*
 * Holds command name constants, each value being its field name prefixed with LD_, such as
 * GET_CHANNEL = "LD_GET_CHANNEL".
 */
package org.solsalia.sdk.log.command;

public final class LdCommands {
    // 获取SIMeID的逻辑通道
    public static final String GET_CHANNEL = "LD_GET_CHANNEL";
    // 断开BLE连接
    public static final String BLE_DISCONNECT = "LD_BLE_DISCONNECT";
    // 向BLE下透传APDU
    public static final String BLE_TRANSMIT = "LD_BLE_TRANSMIT";
}
