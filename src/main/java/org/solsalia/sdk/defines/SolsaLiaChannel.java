/*
 * Two channel kinds, each with a two-digit string code; for example, CH_SMS.getValue() returns
 * "02".
 */
package org.solsalia.sdk.defines;

/**
 * SIMeID的逻辑通道
 */
public enum SolsaLiaChannel {
    CH_OMA("01"),   // OMA通道
    CH_SMS("02");   // 短信通道

    private String value;

    SolsaLiaChannel(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
