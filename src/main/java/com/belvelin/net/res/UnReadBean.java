package com.belvelin.net.res;

/**
 * Counts per status; a zero count adds no number to its tab title.
 */
public class UnReadBean {
    /**
     * 所有复审
     */
    public int allRecipeCount;
    /**
     * 已驳回复审
     */
    public int cancelRecipeCount;
    /**
     * 已复审通过
     */
    public int comRecipeCount;
    /**
     * 已处理的重新开方
     */
    public int repeatIssueCount;
    /**
     * 门诊处方开方消息
     */
    public int shopRecipeCount;
    /**
     * 等待重新开方
     */
    public int waitRepeatCount;
    /**
     * 门诊待复审（消息）
     */
    public int waitShopRecipeCount;
}
