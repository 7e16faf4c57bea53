package org.solsalia.sdk.defines;

/**
 * 字节结果 (如状态字SW1, SW2)
 */
public class ByteResult {
    public byte value;
}
