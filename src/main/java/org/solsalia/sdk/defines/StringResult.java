package org.solsalia.sdk.defines;

/**
 * 字符串结果 (如状态字, 响应数据)
 */
public class StringResult {
    public String value;
}
