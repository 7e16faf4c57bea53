/*
 * Result codes with a numeric index and a readable meaning. getEnum maps a raw number back to a
 * constant by scanning every constant in declaration order. Because the setters change fields on
 * the shared enum constants, a changed index also changes what getEnum matches from then on.
 */
package org.solsalia.sdk.defines;

public enum ResultCode {
    RC_00(0L, "操作成功"),
    RC_01(1L, "参数非法"),
    RC_02(2L, "逻辑通道打开失败"),
    RC_03(3L, "向SIMeID透传异常"),
    RC_04(4L, "SIMeID响应数据无效"),
    RC_05(5L, "SolsaLia COS错误"),
    RC_06(6L, "操作超时"),
    RC_07(7L, "逻辑通道关闭异常");

    private long index;
    private String meaning;

    ResultCode(long newIndex, String newMeaning) {
        index = newIndex;
        setMeaning(newMeaning);
    }

    public final long getIndex() {
        return this.index;
    }

    public final void setIndex(long newIndex) {
        this.index = newIndex;
    }

    public final String getMeaning() {
        return this.meaning;
    }

    public final void setMeaning(String newMeaning) {
        this.meaning = newMeaning;
    }

    /**
     * Example: getEnum(6) returns RC_06, while an index with no match, such as 8 or -1, returns
     * null, so callers must check for null.
     */
    public static ResultCode getEnum(long index) {
        for (ResultCode c : ResultCode.values()) {
            if (c.index == index) {
                return c;
            }
        }
        return null;
    }
}
