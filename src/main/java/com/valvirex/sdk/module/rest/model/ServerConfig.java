/*
 * Plain data holder for a server configuration: a numeric id, many address and URL strings, a list
 * of connection-test entries, and two nested groups (Privates, Env) that expose only getters. Most
 * top-level members are getter and setter pairs that store and return a field with no checks, so
 * each value is whatever was last stored. Each ConnectionTest entry carries an address, a timeout,
 * an index and a Test holding a result string. ResultCommit and TestCommit form a separate shape:
 * a type, a sequence number and a list of per-address result and reason records. No method here
 * calls another, so no call order is required.
 */
package com.valvirex.sdk.module.rest.model;

import java.util.ArrayList;

public class ServerConfig {


    /**
     * Numeric identifier; as a primitive long it reads 0 until setId is called and can never be
     * null.
     */
    private long id;


    /**
     * Unlike the block of URL fields further down, this string and the ones that follow it have no
     * initializer, so their getters return null until a setter runs.
     */
    private String serviceLine;

    private String vodBrokerHost;

    private String vodPub;

    private String vodUpload;

    private String logServer;


    private String appDownload;

    private String officialSite;

    private String bbs;

    private String faq;

    private String newFetaure;

    private String shopping;

    private String accessServer;

    private String ipeiban;

    private String opennemos;

    private String imageUpload;

    private String albumServerClearPrefix;

    private String nemoConfigPageUrl;

    private String nemoConfigHelpPageUrl;

    private String featurenemo;

    private String pstnOutNumbers;

    private String liveCustomerService;

    private String stunserver;

    private String cloudMeetingRoom;

    private String nemoNumberHelpUrl;

    /**
     * These eight fields start as empty strings, so their getters return "" rather than null when
     * nothing was stored; calling a setter with null still replaces that default with null.
     */
    private String tos = "";
    private String sharingServerUrl = "";
    private String liveEntryUrl = "";
    private String appInviteMeetingUrl = "";
    private String appShareCenterUrl = "";
    private String webServerUrl = "";
    private String conferenceControlUrl = "";
    private String meetingControlMemebersUrl = "";

    private String matrixApplicationServer;

    /**
     * Stays null until setConnectionTest is called; toString prints it through ArrayList's own
     * toString, which calls ConnectionTest.toString for each element.
     */
    private ArrayList<ConnectionTest> connectionTest;

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this configuration.
     */
    public ArrayList<ConnectionTest> getConnectionTest() {
        return connectionTest;
    }

    /** Private-cloud servers of the deployment ({@code privates} in the reply). */
    private Privates privates;

    /** Media server of the deployment ({@code env} in the reply). */
    private Env env;

    /**
     * Nothing in this class assigns privates or env, so these getters return null unless the field
     * was set by reflection.
     */
    public Privates getPrivates() {
        return privates;
    }

    public Env getEnv() {
        return env;
    }

    /**
     * Holds a single server string with a getter and no setter or constructor, so its value can
     * only be written by reflection; a new instance reports null.
     */
    public static class Privates {
        private String serperIp;

        public String getSerperIp() {
            return serperIp;
        }
    }

    /**
     * Same shape as Privates: one string with a getter only, null on a fresh instance.
     */
    public static class Env {
        private String mediaServerAddr;

        public String getMediaServerAddr() {
            return mediaServerAddr;
        }
    }

    /**
     * One connection-test entry: an address, a timeout, a position index and a nested Test that
     * carries the result string.
     */
    public static class ConnectionTest {
        private String addr;
        /**
         * An int defaulting to 0; the setter enforces no unit or range.
         */
        private int timeout;
        private ServerConfig.ConnectionTest.Test test;
        /**
         * Defaults to 0 and is not printed by toString, so two entries that differ only in index
         * print the same text.
         */
        private int index;

        /**
         * Wrapper around one result string; a fresh Test has a null result.
         */
        public static class Test {
            private String result;

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }

            /**
             * Prints the result inside single quotes: a result of "OK" gives Test{result='OK'},
             * and a null result gives Test{result='null'}.
             */
            @Override
            public String toString() {
                return "Test{" +
                        "result='" + result + '\'' +
                        '}';
            }
        }
        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }
        /**
         * Returns the stored Test reference, which is null until setTest is called, so code
         * reading getTest().getResult() has to check for null first.
         */
        public ServerConfig.ConnectionTest.Test  getTest() {
            return test;
        }

        public void setTest(ServerConfig.ConnectionTest.Test test) {
            this.test = test;
        }
        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * Quotes test around its own toString, so an entry with addr "a", timeout 5 and result
         * "OK" prints ConnectionTest{addr='a', timeout=5, test='Test{result='OK'}'}; a null test
         * prints test='null'.
         */
        @Override
        public String toString() {
            return "ConnectionTest{" +
                    "addr='" + addr + '\'' +
                    ", timeout=" + timeout +
                    ", test='" + test + '\'' +
                    '}';
        }

        /**
         * Named result strings declared on ConnectionTest; no code in this class reads them, and
         * as String values they need to be compared with equals rather than ==.
         */
        public static final String SUCCESS = "OK";
        public static final String FAIL = "FAILURE";
        public static final String TIMEOUT = "TIMEOUT";
        public static final String UNREACHABLE = "UNREACHABLE";
        public static final String UNPARSABLE_RESPONSE = "UNPARSABLE_RESPONSE";

    }

    /**
     * Groups a type, a sequence number and a list of TestCommit records; it holds no reference to
     * ServerConfig or ConnectionTest, so copying data between the two shapes is left to the
     * caller.
     */
    public static class ResultCommit {
        /**
         * Defaults to 1 rather than 0, so an instance whose type is never set still reports 1.
         */
        private int type = 1;
        /**
         * Plain int with default 0; the setter accepts any value, negatives included.
         */
        private int sequence;
        /**
         * Null until setTest is called; the getter returns this same list instance, not a copy.
         */
        private ArrayList<TestCommit> test;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public ArrayList<TestCommit> getTest() {
            return test;
        }

        public void setTest(ArrayList<TestCommit> test) {
            this.test = test;
        }
    }

    /**
     * One record per address, carrying result and reason strings that are all null until set; it
     * has no toString override, so printing it shows Object's default class-and-hash form.
     */
    public static class TestCommit {
        private String addr;
        private String result;
        private String reason;

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }

    /**
     * Builds a single-line dump by concatenation; null strings appear as 'null' inside the quotes,
     * while the eight fields initialised to "" show as '' when unset.
     */
    @Override
    public String toString() {
        return "ServerConfig{" +
                "id=" + id +
                ", serviceLine='" + serviceLine + '\'' +
                ", vodBrokerHost='" + vodBrokerHost + '\'' +
                ", vodPub='" + vodPub + '\'' +
                ", vodUpload='" + vodUpload + '\'' +
                ", logServer='" + logServer + '\'' +
                ", appDownload='" + appDownload + '\'' +
                ", officialSite='" + officialSite + '\'' +
                ", bbs='" + bbs + '\'' +
                ", faq='" + faq + '\'' +
                ", newFetaure='" + newFetaure + '\'' +
                ", shopping='" + shopping + '\'' +
                ", accessServer='" + accessServer + '\'' +
                ", ipeiban='" + ipeiban + '\'' +
                ", opennemos='" + opennemos + '\'' +
                ", imageUpload='" + imageUpload + '\'' +
                ", albumServerClearPrefix='" + albumServerClearPrefix + '\'' +
                ", nemoConfigPageUrl='" + nemoConfigPageUrl + '\'' +
                ", nemoConfigHelpPageUrl='" + nemoConfigHelpPageUrl + '\'' +
                ", featurenemo='" + featurenemo + '\'' +
                ", pstnOutNumbers='" + pstnOutNumbers + '\'' +
                ", liveCustomerService='" + liveCustomerService + '\'' +
                ", stunserver='" + stunserver + '\'' +
                ", cloudMeetingRoom='" + cloudMeetingRoom + '\'' +
                ", nemoNumberHelpUrl='" + nemoNumberHelpUrl + '\'' +
                ", tos='" + tos + '\'' +
                ", sharingServerUrl='" + sharingServerUrl + '\'' +
                ", liveEntryUrl='" + liveEntryUrl + '\'' +
                ", appInviteMeetingUrl='" + appInviteMeetingUrl + '\'' +
                ", appShareCenterUrl='" + appShareCenterUrl + '\'' +
                ", webServerUrl='" + webServerUrl + '\'' +
                ", conferenceControlUrl='" + conferenceControlUrl + '\'' +
                ", meetingControlMemebersUrl='" + meetingControlMemebersUrl + '\'' +
                ", connectionTest=" + connectionTest +
                '}';
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getServiceLine() {
        return serviceLine;
    }

    public void setServiceLine(String serviceLine) {
        this.serviceLine = serviceLine;
    }

    public String getVodBrokerHost() {
        return vodBrokerHost;
    }

    public void setVodBrokerHost(String vodBrokerHost) {
        this.vodBrokerHost = vodBrokerHost;
    }

    public String getVodPub() {
        return vodPub;
    }

    public void setVodPub(String vodPub) {
        this.vodPub = vodPub;
    }

    public String getVodUpload() {
        return vodUpload;
    }

    public void setVodUpload(String vodUpload) {
        this.vodUpload = vodUpload;
    }

    public String getLogServer() {
        return logServer;
    }

    public void setLogServer(String logServer) {
        this.logServer = logServer;
    }

    public String getAppDownload() {
        return appDownload;
    }

    public void setAppDownload(String appDownload) {
        this.appDownload = appDownload;
    }

    public String getOfficialSite() {
        return officialSite;
    }

    public void setOfficialSite(String officialSite) {
        this.officialSite = officialSite;
    }

    public String getBbs() {
        return bbs;
    }

    public void setBbs(String bbs) {
        this.bbs = bbs;
    }

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public String getNewFetaure() {
        return newFetaure;
    }

    public void setNewFetaure(String newFetaure) {
        this.newFetaure = newFetaure;
    }

    public String getShopping() {
        return shopping;
    }

    public void setShopping(String shopping) {
        this.shopping = shopping;
    }

    public String getAccessServer() {
        return accessServer;
    }

    public void setAccessServer(String accessServer) {
        this.accessServer = accessServer;
    }

    public String getIpeiban() {
        return ipeiban;
    }

    public void setIpeiban(String ipeiban) {
        this.ipeiban = ipeiban;
    }

    public String getOpennemos() {
        return opennemos;
    }

    public void setOpennemos(String opennemos) {
        this.opennemos = opennemos;
    }

    public String getImageUpload() {
        return imageUpload;
    }

    public void setImageUpload(String imageUpload) {
        this.imageUpload = imageUpload;
    }

    public String getAlbumServerClearPrefix() {
        return albumServerClearPrefix;
    }

    public void setAlbumServerClearPrefix(String albumServerClearPrefix) {
        this.albumServerClearPrefix = albumServerClearPrefix;
    }

    public String getNemoConfigPageUrl() {
        return nemoConfigPageUrl;
    }

    public void setNemoConfigPageUrl(String nemoConfigPageUrl) {
        this.nemoConfigPageUrl = nemoConfigPageUrl;
    }

    public String getNemoConfigHelpPageUrl() {
        return nemoConfigHelpPageUrl;
    }

    public void setNemoConfigHelpPageUrl(String nemoConfigHelpPageUrl) {
        this.nemoConfigHelpPageUrl = nemoConfigHelpPageUrl;
    }

    public String getFeaturenemo() {
        return featurenemo;
    }

    public void setFeaturenemo(String featurenemo) {
        this.featurenemo = featurenemo;
    }

    public String getPstnOutNumbers() {
        return pstnOutNumbers;
    }

    public void setPstnOutNumbers(String pstnOutNumbers) {
        this.pstnOutNumbers = pstnOutNumbers;
    }

    public String getLiveCustomerService() {
        return liveCustomerService;
    }

    public void setLiveCustomerService(String liveCustomerService) {
        this.liveCustomerService = liveCustomerService;
    }

    public String getStunserver() {
        return stunserver;
    }

    public void setStunserver(String stunserver) {
        this.stunserver = stunserver;
    }

    public String getCloudMeetingRoom() {
        return cloudMeetingRoom;
    }

    public void setCloudMeetingRoom(String cloudMeetingRoom) {
        this.cloudMeetingRoom = cloudMeetingRoom;
    }

    public String getNemoNumberHelpUrl() {
        return nemoNumberHelpUrl;
    }

    public void setNemoNumberHelpUrl(String nemoNumberHelpUrl) {
        this.nemoNumberHelpUrl = nemoNumberHelpUrl;
    }

    public String getTos() {
        return tos;
    }

    public void setTos(String tos) {
        this.tos = tos;
    }

    public String getSharingServerUrl() {
        return sharingServerUrl;
    }

    public void setSharingServerUrl(String sharingServerUrl) {
        this.sharingServerUrl = sharingServerUrl;
    }

    public String getLiveEntryUrl() {
        return liveEntryUrl;
    }

    public void setLiveEntryUrl(String liveEntryUrl) {
        this.liveEntryUrl = liveEntryUrl;
    }

    public String getAppInviteMeetingUrl() {
        return appInviteMeetingUrl;
    }

    public void setAppInviteMeetingUrl(String appInviteMeetingUrl) {
        this.appInviteMeetingUrl = appInviteMeetingUrl;
    }

    public String getAppShareCenterUrl() {
        return appShareCenterUrl;
    }

    public void setAppShareCenterUrl(String appShareCenterUrl) {
        this.appShareCenterUrl = appShareCenterUrl;
    }

    public String getWebServerUrl() {
        return webServerUrl;
    }

    public void setWebServerUrl(String webServerUrl) {
        this.webServerUrl = webServerUrl;
    }

    public String getConferenceControlUrl() {
        return conferenceControlUrl;
    }

    public void setConferenceControlUrl(String conferenceControlUrl) {
        this.conferenceControlUrl = conferenceControlUrl;
    }

    public String getMeetingControlMemebersUrl() {
        return meetingControlMemebersUrl;
    }

    public void setMeetingControlMemebersUrl(String meetingControlMemebersUrl) {
        this.meetingControlMemebersUrl = meetingControlMemebersUrl;
    }

    /**
     * Stores the given list reference as is, replacing any earlier list; passing null clears it.
     */
    public void setConnectionTest(ArrayList<ConnectionTest> connectionTest) {
        this.connectionTest = connectionTest;
    }

    /**
     * matrixApplicationServer has no initializer, so this reads null until the setter below is
     * called.
     */
    public String getMatrixApplicationServer() {
        return matrixApplicationServer;
    }

    public void setMatrixApplicationServer(String matrixApplicationServer) {
        this.matrixApplicationServer = matrixApplicationServer;
    }
}
