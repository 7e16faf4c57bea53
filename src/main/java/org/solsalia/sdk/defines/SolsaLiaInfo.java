/*
 * Mutable holder for card details; both fields are null until reset sets them to empty strings.
 */
package org.solsalia.sdk.defines;

/**
 * SIMeID信息对象
 */
public class SolsaLiaInfo {
    public String issuerOrg;	 //发卡机构
    public String idcarrier;	 //载体

    public void reset() {
        issuerOrg = "";
        idcarrier = "";
    }
}
