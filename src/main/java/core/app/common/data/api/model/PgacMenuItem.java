/*
 * Serializable data holder for one menu card entry. The constructor fills the identity, text and
 * URL fields. index is assigned afterwards through setIndex and key through setKey. onePhraseUrl
 * and sortKey have neither a setter nor a constructor argument, so they hold values only when
 * filled from JSON. Several getters are aliases that return the same field.
 */
package core.app.common.data.api.model;

import java.io.Serializable;

/**
 * One entry of the overseas (PGAC) card menu: the card's codes, name, app id, its page URLs and images, its sort key
 * and position. PgacSettingRepository stores the list as JSON (Gson) and numbers the entries; fragments get it
 * through their arguments.
 */
public class PgacMenuItem implements Serializable {
    private String code;
    private String name;
    private String appId;
    private String iconUrl;
    private String logoUrl;
    private String appTermsUrl;
    private String companyListUrl;
    /**
     * Neither the constructor nor any setter assigns this, so an object built with the constructor
     * returns null from getOnePhraseUrl.
     */
    private String onePhraseUrl;
    private String orderNumber;
    private int cardType;
    private String country;
    /**
     * An Integer rather than an int, so an absent sort key stays null instead of reading as 0;
     * callers comparing it must handle null.
     */
    private Integer sortKey;
    private String key;
    /**
     * Stays 0 until setIndex is called.
     */
    private int index;

    public PgacMenuItem(String code, String name, String appId, String iconUrl, String logoUrl, String appTermsUrl,
                        String companyListUrl, String orderNumber, int cardType, String country) {
        this.code = code;
        this.name = name;
        this.appId = appId;
        this.iconUrl = iconUrl;
        this.logoUrl = logoUrl;
        this.appTermsUrl = appTermsUrl;
        this.companyListUrl = companyListUrl;
        this.orderNumber = orderNumber;
        this.cardType = cardType;
        this.country = country;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** The card's name as shown in the card tab. */
    public String getCardName() {
        return name;
    }

    /** The tag the card screen reports itself under: the card's name. */
    public String getCardTag() {
        return name;
    }

    public String getAppId() {
        return appId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getAppTermsUrl() {
        return appTermsUrl;
    }

    /**
     * Returns the same field as getAppTermsUrl.
     */
    public String getTermsUrl() {
        return appTermsUrl;
    }

    public String getCompanyListUrl() {
        return companyListUrl;
    }

    public String getOnePhraseUrl() {
        return onePhraseUrl;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public int getCardType() {
        return cardType;
    }

    public String getCountry() {
        return country;
    }

    public Integer getSortKey() {
        return sortKey;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
