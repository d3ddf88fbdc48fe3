/*
 * Holds the detail page of one game as the server sends it: text fields, lists of screenshots,
 * pros and cons, and shop and share addresses. It implements GameIdHolder, so code written for any
 * id holder can take it through getGameId and getPackageURL. Only gameId can be set from outside;
 * every other field has just a getter.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.sinaraider.requestmodel.GameIdHolder;

import java.util.List;

/**
 * One game's detail page: title, type, size, screenshots, icon, introduction, pros and cons, price
 * and where to get it, and the address its shares link to.
 */
public class GameDetailModel extends BaseModel implements GameIdHolder {
    private static final long serialVersionUID = 1L;

    private String gameId;
    private String abstitle;
    private String type;
    private String size;
    /**
     * Each list is returned as held, not copied, so a caller that changes a returned list changes
     * this model.
     */
    private List<String> screenshot;
    private String absImage;
    private String introduction;
    private List<String> advantageList;
    private List<String> disadvantageList;
    private String price;
    private String buyAddress;
    private String shareUrl;
    /**
     * Returned through the GameIdHolder interface and null until filled.
     */
    private List<String> packageURL;

    @Override
    public String getGameId() {
        return gameId;
    }

    /**
     * The only setter, so a caller can tie the model to a game id it already knows.
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public String getType() {
        return type;
    }

    public String getSize() {
        return size;
    }

    public List<String> getScreenshot() {
        return screenshot;
    }

    public String getAbsImage() {
        return absImage;
    }

    public String getIntroduction() {
        return introduction;
    }

    public List<String> getAdvantageList() {
        return advantageList;
    }

    public List<String> getDisadvantageList() {
        return disadvantageList;
    }

    public String getPrice() {
        return price;
    }

    public String getBuyAddress() {
        return buyAddress;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public List<String> getPackageURL() {
        return packageURL;
    }
}
