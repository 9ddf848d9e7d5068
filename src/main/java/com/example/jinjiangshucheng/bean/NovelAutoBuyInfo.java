/*
 * Pairs a novel id with an auto-buy string; the two-argument constructor sets both at once, while
 * the empty one leaves both null for later setters.
 */
package com.example.jinjiangshucheng.bean;

public class NovelAutoBuyInfo {

    private String novelId;
    private String isAutoBuy;

    public NovelAutoBuyInfo(String novelId, String isAutoBuy) {
        this.novelId = novelId;
        this.isAutoBuy = isAutoBuy;
    }

    public NovelAutoBuyInfo() {
    }

    public String getNovelId() {
        return novelId;
    }

    public void setNovelId(String novelId) {
        this.novelId = novelId;
    }

    public String getIsAutoBuy() {
        return isAutoBuy;
    }

    public void setIsAutoBuy(String isAutoBuy) {
        this.isAutoBuy = isAutoBuy;
    }
}
