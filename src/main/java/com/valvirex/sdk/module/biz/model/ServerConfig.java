/*
 * Immutable holder for a set of server and service addresses plus related strings, all set once
 * through the constructor. Each field is public final, so callers read values directly and a
 * changed configuration needs a new instance. toString renders every field for logging.
 */
package com.valvirex.sdk.module.biz.model;

import android.support.annotation.Keep;

/**
 * Keeps the class and its members from being removed or renamed during code shrinking, so code
 * that finds them by name still finds them.
 */
@Keep
public class ServerConfig {

    /**
     * All 26 fields are plain Strings with no validation, so any of them may hold null or an empty
     * value.
     */
    public final String serviceLine;
    public final String vodBroker;
    public final String vodPub;
    public final String logServer;
    public final String appDownload;
    public final String officialSite;
    public final String bbs;
    public final String shopping;
    public final String accessServer;
    public final String vodUpload;
    public final String aiUpload;
    public final String albumServerPrefix;
    public final String albumServerClearPrefix;
    public final String stunserver;
    public final String emptyAlbumImage;
    public final String contentSourceServer;
    public final String semanticServer;
    public final String serviceNumber;
    public final String vodBrokerHost;
    public final String nemoPublicnemo;
    public final String customerServiceNemo;
    public final String yellowPageUrl;
    public final String nemoPstnChargeUrl;
    public final String nemoManualUrl;
    public final String conferenceControlUrl;
    public final String sharingServerUrl;

    /**
     * The 26 parameters are all Strings and assigned purely by position, so passing two of them in
     * swapped order compiles cleanly yet stores each value under the wrong field; keep call sites
     * in step with this order.
     */
    public ServerConfig(String serviceLine, String vodBroker, String vodPub, String logServer, String appDownload,
                        String officialSite, String bbs, String shopping, String accessServer, String vodUpload,
                        String aiUpload, String albumServerPrefix, String albumServerClearPrefix, String stunserver,
                        String emptyAlbumImage, String contentSourceServer, String semanticServer, String serviceNumber,
                        String vodBrokerHost, String nemoPublicnemo,String customerServiceNemo, String yellowPageUrl,
                        String nemoPstnChargeUrl, String nemoManualUrl, String
                                conferenceControlUrl, String sharingServerUrl) {
        // Each assignment copies the reference unchanged, with no trimming, null check or format
        // check, so values are stored exactly as given.
        this.serviceLine = serviceLine;
        this.vodBroker = vodBroker;
        this.vodPub = vodPub;
        this.logServer = logServer;
        this.appDownload = appDownload;
        this.officialSite = officialSite;
        this.bbs = bbs;
        this.shopping = shopping;
        this.accessServer = accessServer;
        this.vodUpload = vodUpload;
        this.aiUpload = aiUpload;
        this.albumServerPrefix = albumServerPrefix;
        this.albumServerClearPrefix = albumServerClearPrefix;
        this.stunserver = stunserver;
        this.emptyAlbumImage = emptyAlbumImage;
        this.contentSourceServer = contentSourceServer;
        this.semanticServer = semanticServer;
        this.serviceNumber = serviceNumber;
        this.vodBrokerHost = vodBrokerHost;
        this.nemoPublicnemo = nemoPublicnemo;
        this.customerServiceNemo = customerServiceNemo;
        this.yellowPageUrl = yellowPageUrl;
        this.nemoPstnChargeUrl = nemoPstnChargeUrl;
        this.nemoManualUrl = nemoManualUrl;
        this.conferenceControlUrl = conferenceControlUrl;
        this.sharingServerUrl = sharingServerUrl;
    }

    @Override
    public String toString() {
        // Quotes each value, and a null field prints as 'null'. With serviceLine "a" and vodBroker
        // null, the output starts ServerConfig{serviceLine='a', vodBroker='null'. Literals split
        // across lines, such as ", vodPub" + "='", join into one label, so new fields must be
        // added in both the constructor and here.
        return "ServerConfig{" + "serviceLine='" + serviceLine + '\'' + ", vodBroker='" + vodBroker + '\'' + ", vodPub"
                + "='" + vodPub + '\'' + ", logServer='" + logServer + '\'' + ", appDownload='" + appDownload + '\'' +
                ", officialSite='" + officialSite + '\'' + ", bbs='" + bbs + '\'' + ", shopping='" + shopping + '\'' +
                ", accessServer='" + accessServer + '\'' + ", vodUpload='" + vodUpload + '\'' + ", aiUpload='" +
                aiUpload + '\'' + ", albumServerPrefix='" + albumServerPrefix + '\'' + ", albumServerClearPrefix='" +
                albumServerClearPrefix + '\'' + ", stunserver='" + stunserver + '\'' + ", emptyAlbumImage='" +
                emptyAlbumImage + '\'' + ", contentSourceServer='" + contentSourceServer + '\'' + ", semanticServer=" +
                "'" + semanticServer + '\'' + ", serviceNumber='" + serviceNumber + '\'' + ", vodBrokerHost='" +
                vodBrokerHost + '\'' + ", nemoPublicnemo='" + nemoPublicnemo + '\'' + ", customerServiceNemo" +
                "='" + customerServiceNemo + '\'' + ", yellowPageUrl='" + yellowPageUrl + '\'' + ", nemoPstnChargeUrl" +
                "='" + nemoPstnChargeUrl + '\'' + ", nemoManualUrl='" + nemoManualUrl + '\'' + ", conferenceControlUrl" +
                "='" + conferenceControlUrl + '\'' + ", sharingServerUrl='" + sharingServerUrl + '\'' + '}';
    }
}
