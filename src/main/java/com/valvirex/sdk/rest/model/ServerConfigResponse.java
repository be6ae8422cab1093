/*
 * Stores one set of configuration strings as a single ORMLite table row and passes it between
 * Android components as a Parcel. Each string column is read and written through plain accessors,
 * and none is checked or derived. Parcelling goes through Java serialization of the whole object,
 * so writeToParcel and createFromParcel depend on the class staying Serializable with a stable
 * serialVersionUID. ORMLite, in turn, depends on the DatabaseField annotations. toString joins
 * most fields into one line of text.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class ServerConfigResponse implements Parcelable,Serializable {

    /**
     * A fixed serialVersionUID keeps serialized bytes readable. Changing it makes readSerializable
     * fail on data written with the old value, and parcelling relies on exactly that path.
     */
    private static final long serialVersionUID= 52550482602219544L;
    public static final long STATIC_ID = 1;

    /**
     * id is the primary key column. Because it is a primitive long, it is 0 unless setId is
     * called, so rows saved without setting it all use key 0.
     */
    @DatabaseField(id = true)
    private long id;


    @DatabaseField
    private String serviceLine;

    /**
     * This field is stored in the vodBrokerHost column, but its accessors are named getVodBroker
     * and setVodBroker, and toString labels it vodBroker.
     */
    @DatabaseField
    private String vodBrokerHost;

    @DatabaseField
    private String vodPub;
 
    @DatabaseField
    private String vodUpload;
 

    @DatabaseField
    private String logServer;

    @DatabaseField
    private String appDownload;
 
    @DatabaseField
    private String officialSite;
 
    @DatabaseField
    private String bbs;

    @DatabaseField
    private String faq;
 
    /**
     * ORMLite takes the column name from the field name by default, so renaming this field also
     * changes the column it maps to.
     */
    @DatabaseField
    private String newFetaure;
 
   
    @DatabaseField
    private String shopping;

    @DatabaseField
    private String accessServer;

    @DatabaseField
    private String ipeiban;

    @DatabaseField
    private String opennemos;

    @DatabaseField
    private String  imageUpload;

    @DatabaseField
    private  String albumServerClearPrefix;

    @DatabaseField
    private String nemoConfigPageUrl;

    @DatabaseField
    private String nemoConfigHelpPageUrl;

    @DatabaseField
    private String featurenemo;

    public String getOpennemos() {
        return opennemos;
    }

    public void setOpennemos(String opennemos) {
        this.opennemos = opennemos;
    }

    @DatabaseField
    private String pstnOutNumbers;

    @DatabaseField
    private String liveCustomerService;

    @DatabaseField
    private String stunserver;

    @DatabaseField
    private String cloudMeetingRoom;

    public String getStunserver() {
        return stunserver;
    }

    public void setStunserver(String stunserver) {
        this.stunserver = stunserver;
    }

    @DatabaseField
    private String nemoNumberHelpUrl;


    /**
     * tos starts as an empty string rather than null, as do sharingServerUrl and liveEntryUrl.
     * Every other string field starts as null.
     */
    @DatabaseField
    private String tos = "";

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

	public String getVodBroker() {
		return vodBrokerHost;
	}

	public void setVodBroker(String vodBroker) {
		this.vodBrokerHost = vodBroker;
	}

	public String getVodPub() {
		return vodPub;
	}

	public void setVodPub(String vodPub) {
		this.vodPub = vodPub;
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

	public String getImageUpload() {
		return imageUpload;
	}

	public void setImageUpload(String imageUpload) {
		this.imageUpload =  imageUpload;
	}

	public String getShopping() {
		return shopping;
	}

	public void setShopping(String shopping) {
		this.shopping = shopping;
	}

	/**
	 * The accessors use IPeiban while the field is ipeiban. ORMLite maps the field, not the
	 * accessor, so the column follows the field name.
	 */
	public String getIPeiban() {
		return ipeiban;
	}

	public void setIPeiban(String iPeiban) {
		this.ipeiban = iPeiban;
	}

	public String getAccessServer() {
		return accessServer;
	}

	public void setAccessServer(String accessServer) {
		this.accessServer = accessServer;
	}

	public String getVodUpload() {
		return vodUpload;
	}

	public void setVodUpload(String vodUpload) {
		this.vodUpload = vodUpload;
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

    public static final Parcelable.Creator<ServerConfigResponse> CREATOR = new Parcelable.Creator<ServerConfigResponse>() {
		
		@Override
		public ServerConfigResponse[] newArray(int size) {
			return new ServerConfigResponse[size];
		}
		
		@Override
		public ServerConfigResponse createFromParcel(Parcel source) {
			// Reads back the whole object written by writeToParcel. The cast assumes that the next
			// value in the Parcel is a ServerConfigResponse.
			return (ServerConfigResponse) source.readSerializable();
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes this object through Java serialization, so every field is carried without being
		// listed here, and adding a field needs no change to this method.
		dest.writeSerializable(this);
	}

	@Override
	public int describeContents() {
		return 0;
	}
 
	/**
	 * This is a database column like the fields above, despite being declared after the Parcelable
	 * code; it starts as an empty string.
	 */
	@DatabaseField
	private String sharingServerUrl = "";

	@DatabaseField
	private String liveEntryUrl = "";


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

	@Override
	public String toString() {
		// Leaves out id, newFetaure, opennemos, albumServerClearPrefix and stunserver. Unset
		// strings print as null, except tos, liveEntryUrl and sharingServerUrl, which print as
		// empty.
		return "[ServerConfigResponse] serviceLine:"+serviceLine+", vodBroker:"+vodBrokerHost+", vodPub:"+vodPub+", vodUpload:"+vodUpload+", logServer:"+logServer+", appDownload:"+appDownload+", officialSite:"+officialSite+", bbs:"+bbs+", faq:"+faq+", shopping:"+shopping+", accessServer:"+accessServer+", iPeiban:"+ipeiban+", imageUpload:"+imageUpload+", nemoConfigPageUrl:"+nemoConfigPageUrl +", featurenemo:"+ featurenemo +", pstnOutNumbers:"+pstnOutNumbers+", liveCustomerService:"+liveCustomerService+", cloudMeetingRoom:"+cloudMeetingRoom+", nemoConfigHelpPageUrl:"+nemoConfigHelpPageUrl+", nemoNumberHelpUrl:"+nemoNumberHelpUrl+", tos:"+tos+", liveEntryUrl:"+liveEntryUrl+", sharingServerUrl:"+sharingServerUrl;
	}
}
