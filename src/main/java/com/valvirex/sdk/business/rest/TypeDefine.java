/*
 * Gson TypeToken constants that keep the full generic type at runtime. Each anonymous subclass,
 * the trailing {}, records its type argument, so a JSON array can be read into List<X> with the
 * element type intact despite erasure. A caller passes TOKEN.getType() to Gson's fromJson. Most
 * tokens describe lists. TYPE_STORAGE_SPACE_LIST and TYPE_USER_CONFIG describe single objects. The
 * tokens are static finals created once and can be shared.
 */
package com.valvirex.sdk.business.rest;

import com.valvirex.sdk.rest.model.AlbumRestData;
import com.valvirex.sdk.rest.model.CloudMeetingRoom;
import com.valvirex.sdk.rest.model.FriendReqData;
import com.valvirex.sdk.rest.model.KeyNemoEvent;
import com.valvirex.sdk.rest.model.NemoReqInfo;
import com.valvirex.sdk.rest.model.OperationActivity;
import com.valvirex.sdk.rest.model.Promotion;
import com.valvirex.sdk.rest.model.UserConfig;
import com.valvirex.sdk.rest.model.UserDevice;
import com.valvirex.sdk.rest.model.UserProfile;
import com.valvirex.sdk.rest.model.VodFile;
import com.valvirex.sdk.rest.model.VodStorageSpace;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 *Web api return json data type constants
 */
public class TypeDefine {

    public final static TypeToken<List<UserProfile>> TYPE_CONTACT_LIST = new TypeToken<List<UserProfile>>() {};

    public final static TypeToken<List<FriendReqData>> TYPE_FRIENDREQ_LIST = new TypeToken<List<FriendReqData>>() {};

    public final static TypeToken<List<NemoReqInfo>> TYPE_NEMO_LIST = new TypeToken<List<NemoReqInfo>>() {};

    public final static TypeToken<List<VodFile>> TYPE_VOD_FILE_LIST = new TypeToken<List<VodFile>>() {};

    public final static TypeToken<List<KeyNemoEvent>> TYPE_KEY_EVENT_LIST = new TypeToken<List<KeyNemoEvent>>() {};

    public final static TypeToken<List<UserDevice>> TYPE_DEVICE_LIST = new TypeToken<List<UserDevice>>() {};

    public final static TypeToken<List<CloudMeetingRoom>> TYPE_CLOUD_MEETING_ROOM_LIST = new TypeToken<List<CloudMeetingRoom>>() {};

    /**
     * Despite the _LIST suffix, this token describes a single VodStorageSpace object, so the JSON
     * must be an object, not an array.
     */
    public final static TypeToken<VodStorageSpace> TYPE_STORAGE_SPACE_LIST = new TypeToken<VodStorageSpace>() {};

    public final static TypeToken<UserConfig> TYPE_USER_CONFIG = new TypeToken<UserConfig>() {};

    /**
     * Despite its name, this token describes a list of strings, so a single JSON string will not
     * match it.
     */
    public final static TypeToken<List<String>> TYPE_STRING = new TypeToken<List<String>>() {};

    public final static TypeToken<List<AlbumRestData>> TYPE_ALBUM_LIST = new TypeToken<List<AlbumRestData>>() {};

    public final static TypeToken<List<Promotion>> TYPE_PROMOTION_LIST = new TypeToken<List<Promotion>>() {};

    public final static TypeToken<List<OperationActivity>> TYPE_OPERATION_ACTIVITY_LIST = new TypeToken<List<OperationActivity>>() {};
}
