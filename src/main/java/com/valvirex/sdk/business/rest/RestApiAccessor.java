/*
 * Most public methods here share one shape: pass the inputs to a Uris builder, attach a JSON,
 * raw-text or PNG body where the endpoint needs one, send the request through HttpConnector, and
 * in the callback fill the Message captured for that call before handing it to the listener. The
 * request is identified by what and the outcome by arg1. The payload sits in obj or in the data
 * bundle, under keys that vary from method to method, so a listener has to know each request's
 * layout. Calls whose reply needs no parsing go through sendRequest, which reports all of them
 * under one shared what code. getServerConfig and configUri write static Uris fields that later
 * URI building reads, while logout, the string form of reportEvent and getUploadAlbumFileUri never
 * reach the listener.
 */
package com.valvirex.sdk.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.sdk.NemoSDK;
import com.valvirex.sdk.model.CreateMeetingParam;
import com.valvirex.sdk.model.OpenApiConf;
import com.valvirex.sdk.model.OpenApiUser;
import com.valvirex.sdk.rest.model.AlbumRestData;
import com.valvirex.sdk.rest.model.CallUrlInfoRestData;
import com.valvirex.sdk.rest.model.CloudMeetingRoom;
import com.valvirex.sdk.rest.model.CommunityRules;
import com.valvirex.sdk.rest.model.Config;
import com.valvirex.sdk.rest.model.FriendReqData;
import com.valvirex.sdk.rest.model.LoginParams;
import com.valvirex.sdk.rest.model.LoginResponse;
import com.valvirex.sdk.rest.model.NemoCircleOptRestData;
import com.valvirex.sdk.rest.model.NemoCircleRestData;
import com.valvirex.sdk.rest.model.NemoPrivacy;
import com.valvirex.sdk.rest.model.NemoReqInfo;
import com.valvirex.sdk.rest.model.OperationActivity;
import com.valvirex.sdk.rest.model.Promotion;
import com.valvirex.sdk.rest.model.RegisterParams;
import com.valvirex.sdk.rest.model.RestMessage;
import com.valvirex.sdk.rest.model.ServerConfigResponse;
import com.valvirex.sdk.rest.model.SimpleNemoInfo;
import com.valvirex.sdk.rest.model.UserConfig;
import com.valvirex.sdk.rest.model.UserDevice;
import com.valvirex.sdk.rest.model.UserProfile;
import com.valvirex.sdk.rest.model.VodFile;
import com.valvirex.sdk.rest.model.VodStorageSpace;
import com.valvirex.sdk.types.Uris;
import com.valvirex.shared.call.ReportEvent;
import com.valvirex.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.http.HttpConnector;
import android.http.request.BaseRequest;
import android.http.request.Delete;
import android.http.request.Get;
import android.http.request.Post;
import android.http.request.Put;
import android.http.response.HttpResponse;

/**
 * Builds REST requests from Uris, sends them through HttpConnector and turns each reply into an
 * android Message for the single listener. Each request obtains its own Message, which the
 * callbacks fill and hand over.
 */
public class RestApiAccessor {

    /**
     * Log tag passed to L only by handup and handdown. Every other log call in this class goes
     * without it, so filtering on this tag shows just those two requests.
     */
    private static final String TAG = "RAA";
    
    /**
     * Instance-level URI builder. Some state it relies on, such as the key and user id, is set
     * through static Uris calls.
     */
    private Uris mUris = new Uris();
    /**
     * Receives every reported result. It is assigned once in the constructor and not reassigned
     * anywhere in this class. Each callback calls it directly from onDone or onException, so it
     * has to be non-null before the first reply arrives; with null, the first result would throw
     * NullPointerException inside the callback instead of being delivered.
     */
    private RestApiListener mListener;

    public RestApiAccessor(RestApiListener listener) {
        this.mListener = listener;
    }

    /**
     * Reads the request's header map, adds the AppID entry and sets it back. Only the calls that
     * invoke this carry AppID: event reports, login, call URL info, conference password check,
     * conference and user creation.
     */
    private void addOpenAPIFlag2HttpHeader(BaseRequest get) {
        // The map is read, extended and written back, so the AppID entry lands whether getHeaders
        // hands out the request's own map or a copy. NemoSDK.wrappedAppID is read at call time, so
        // each request carries whatever that static field holds when the request is built. An
        // existing AppID entry is replaced, since Map.put overwrites the value for a key that is
        // already present.
        Map<String, String> header = get.getHeaders();
        header.put("AppID", NemoSDK.wrappedAppID);
        get.setHeaders(header);
    }

    
    /**
     * Posts one event report and answers under what 4021. The Message is obtained before the
     * request is built and captured by the callback, so the id stored in arg2 is still there when
     * onDone or onException logs it and hands the message on. Each report therefore arrives with
     * its own id and can be matched to the event that produced it.
     */
    public void reportEvent(ReportEvent event) {
        Message message = Message.obtain();
        message.what = 4021;
        // 使用无用的变量arg2，存储事件的id，作为日志打印时的唯一id
        message.arg2 = event.getId();
        L.i("RestApiAccessor.CDRReport, id=" + message.arg2);
        // Both reportEvent forms post to the event URI from mUris. This form serializes the event
        // itself with JsonUtil, adds the AppID header and reports back; the string form does none
        // of these.
        URI uri = mUris.getEvent();
        Post post = new Post(uri);
        addOpenAPIFlag2HttpHeader(post);
        post.setData(JsonUtil.toJson(event));
        // onDone receives the HttpResponse and checks isSuccess itself, so HTTP failures arrive
        // there too. onException receives only the Exception, so nothing from the server is
        // available on that path.
        HttpConnector.postExecute(post, new HttpConnector.Callback() {
            @Override
            public void onDone(HttpResponse resp) {
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    // CDR results use their own arg1 values: 4321 for success, 4322 for a
                    // non-success reply and 4320 for an exception. The 200/500 scheme used by the
                    // other requests does not apply here.
                    message.arg1 = 4321;
                    L.i("RestApiAccessor.CDRReport, onSuccess "+message.arg2);
                } else {
                    message.arg1 = 4322;
                    L.w("RestApiAccessor.CDRReport, onFail "+message.arg2);
                }
                // The reply body is not parsed for this request. In onDone obj stays unset, and
                // the listener sees only arg1 and the event id in arg2.
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                message.arg1 = 4320;
                // The exception text goes into the data bundle rather than obj, so listeners for
                // 4021 read it from the "exception" key.
                message.getData().putString("exception", e.toString());
                L.e("RestApiAccessor.CDRReport, onException:" + e.toString());
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Fire-and-forget variant. It takes the payload as a ready string, sends no AppID header and
     * has no callback, so nothing reaches the listener.
     */
    public void reportEvent(String reportInfo) {
        URI uri = mUris.getEvent();
        Post post = new Post(uri);
        post.setData(reportInfo);

        HttpConnector.postExecute(post, null);
    }

    /**
     * Logs in with the JSON that LoginParams produces and answers under what 4080. On success obj
     * is the parsed LoginResponse. login itself does not call configUri, so the security key and
     * user id inside the response reach the shared Uris state only when configUri is invoked with
     * it. On an HTTP failure obj is a RestMessage; on an exception it is the Exception.
     */
    public void login(final LoginParams params) {
        final Message message = Message.obtain();
        message.what = 4080;
        URI uri = mUris.getLogin();
        String jsonReq = params.getLoginRequestJson();

        // The login is sent as a PUT; the local is named post but holds a Put. The AppID header is
        // added before the body is set.
        Put post = new Put(uri);
        addOpenAPIFlag2HttpHeader(post);
        post.setData(jsonReq);
        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                L.i("login onDone:", resp.toString());
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    message.arg1 = 200;
                    LoginResponse res = JsonUtil.toObject(buf, LoginResponse.class);
                    // Carries the identity from the request params over to the parsed response, so
                    // the listener gets it together with the login result.
                    res.setIndentity(params.getIndentity());
                    message.obj = res;
                } else {
                    // On failure the HTTP status goes into arg1 and the error body into obj as a
                    // RestMessage. Most requests below follow this same pattern.
                    message.arg1 = resp.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.i("DatabaseAccessor login onException", e);
                // Transport exceptions are reported as arg1 = 500 with the Exception in obj. This
                // is the same value a server 500 would give, so obj's type is what tells them
                // apart.
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

    }

    /**
     * Fetches server configuration under what 4087 with a plain GET that carries no AppID header.
     * On success the same ServerConfigResponse object is stored in Uris and placed in obj, so the
     * listener and later URI building share one instance. A failure or exception never calls
     * setServerConfig, so whatever configuration Uris held before stays in place.
     */
    public void getServerConfig() {
        final Message message = Message.obtain();
        message.what = 4087;
        // The server config URI comes from a static method, unlike the per-instance mUris calls
        // elsewhere.
        URI uri = Uris.getServerConfigUri();
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {
            
            @Override
            public void onException(Exception ex) {
                message.arg1 = 500;
                message.obj = ex;
                mListener.onRestApiResult(message);
            }
            
            @Override
            public void onDone(HttpResponse resp) {
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    message.arg1 = 200;
                    ServerConfigResponse serverCofig = JsonUtil.toObject(buf, ServerConfigResponse.class);
                    // The shared Uris state is updated before the listener runs. Code reacting to
                    // 4087 already sees the new configuration.
                    Uris.setServerConfig(serverCofig);
                    message.obj = serverCofig;
                    L.i("RestApiAccessor.getServerConfig, onSuccess: " + serverCofig);
                } else {
                    message.arg1 = resp.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                    L.w("RestApiAccessor.getServerConfig, onFail");
                }
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Pulls the contact list under what 4063. putParcelableArrayList accepts only an ArrayList of
     * Parcelable elements, so UserProfile has to be Parcelable for this to compile. Unlike the
     * other list syncs in this class, the parsed list is stored without a null check, so a null
     * parse leaves the key present with a null value rather than absent.
     */
    public void syncContact() {
        final Message message = Message.obtain();
        message.what = 4063;
        URI uri = mUris.getContactList();
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    message.arg1 = 200;
                    ArrayList<UserProfile> res = (ArrayList<UserProfile>) JsonUtil.toObject(buf,
                            TypeDefine.TYPE_CONTACT_LIST.getType());
                    // Lists are returned in the data bundle under "business.response.list.data",
                    // not in obj. Several list requests share this key and are told apart by what.
                    message.getData().putParcelableArrayList("business.response.list.data", res);
                } else {
                    message.arg1 = resp.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Fetches pending contact requests as FriendReqData elements under what 4069.
     * syncFriendInvitation parses the same element type and writes the same bundle key, so only
     * what separates the two results. The exception path logs through L.e before reporting 500.
     */
    public void syncContactsRequested() {
        final Message message = Message.obtain();
        message.what = 4069;
        URI uri = mUris.getContactRequestedList();
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                L.i("syncContactsRequested onDone:" + resp);
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    message.arg1 = 200;
                    ArrayList<FriendReqData> res = (ArrayList<FriendReqData>) JsonUtil.toObject(buf,
                            TypeDefine.TYPE_FRIENDREQ_LIST.getType());
                    // A null parse result leaves the bundle without the key. Listeners must allow
                    // for the key being absent on a 200.
                    if (res != null) {
                        message.getData().putParcelableArrayList("business.response.list.data", res);
                    }
                } else {
                    message.arg1 = resp.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Fetches pending nemo requests under what 4075, parsed as a list of NemoReqInfo. The list
     * goes under the shared list key only when the parse is non-null, so a 200 with an unparsable
     * or null body reaches the listener with an empty bundle.
     */
    public void syncNemosRequested() {
        final Message message = Message.obtain();
        message.what = 4075;
        URI uri = mUris.getNemoRequestedList();
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                L.i("syncNemosRequested onDone:" + resp);
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    message.arg1 = 200;
                    ArrayList<NemoReqInfo> res = (ArrayList<NemoReqInfo>) JsonUtil.toObject(buf,
                            TypeDefine.TYPE_NEMO_LIST.getType());
                    if (res != null) {
                        message.getData().putParcelableArrayList("business.response.list.data", res);
                    }
                } else {
                    message.arg1 = resp.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Fetches friend invitations under what 4072. The list handling matches syncContactsRequested:
     * a reply that parses to null still reports arg1 200, but with no list in the bundle, so
     * listeners should check for the key before reading it.
     */
    public void syncFriendInvitation() {
        final Message message = Message.obtain();
        message.what = 4072;
        URI uri = mUris.getGetFriendInvitation();
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                L.i("syncContactsRequested onDone:" + resp);
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    message.arg1 = 200;
                    ArrayList<FriendReqData> res = (ArrayList<FriendReqData>) JsonUtil.toObject(buf,
                            TypeDefine.TYPE_FRIENDREQ_LIST.getType());
                    if (res != null) {
                        message.getData().putParcelableArrayList("business.response.list.data", res);
                    }
                } else {
                    message.arg1 = resp.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Fetches storage space under what 4047. The success result is one object in obj, not a list
     * in the bundle. syncUserConfig follows the same pattern of a fixed id on the parsed record
     * and a status-only failure.
     */
    public void syncVodStorageSpace() {
        final Message message = Message.obtain();
        message.what = 4047;
        URI uri = mUris.getVodStorageSpace();
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    message.arg1 = 200;
                    VodStorageSpace res = (VodStorageSpace) JsonUtil.toObject(buf,
                            TypeDefine.TYPE_STORAGE_SPACE_LIST.getType());
                    // The storage-space record is always given id 1.
                    res.setId(1L);
                    message.obj = res;
                } else {
                    // A non-success reply here leaves obj unset; no RestMessage is parsed.
                    message.arg1 = resp.getStatusCode();
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Fetches the user's devices under what 4100, as UserDevice elements under the shared list
     * key. The raw reply body is written to the log only after a non-null parse, so empty or
     * unparsable replies leave no body in the log.
     */
    public void syncDevicesList() {
        final Message message = Message.obtain();
        message.what = 4100;
        URI uri = mUris.getDevicesList();
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    message.arg1 = 200;
                    ArrayList<UserDevice> res = (ArrayList<UserDevice>) JsonUtil.toObject(buf,
                            TypeDefine.TYPE_DEVICE_LIST.getType());
                    if (res != null) {
                        message.getData().putParcelableArrayList("business.response.list.data", res);
                        L.i("sdsl", new String(buf.array()));
                    }
                } else {
                    message.arg1 = resp.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }


    /**
     * Fetches cloud meeting rooms under what 4520, parsed as CloudMeetingRoom elements and placed
     * under the shared list key. A null parse leaves the key absent while arg1 is still 200.
     */
    public void syncCmrList() {
        final Message message = Message.obtain();
        message.what = 4520;
        URI uri = mUris.getCloudMettingRoomsList();
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    message.arg1 = 200;
                    ArrayList<CloudMeetingRoom> res = (ArrayList<CloudMeetingRoom>) JsonUtil.toObject(buf,
                            TypeDefine.TYPE_CLOUD_MEETING_ROOM_LIST.getType());
                    if (res != null) {
                        message.getData().putParcelableArrayList("business.response.list.data", res);
                    }
                } else {
                    message.arg1 = resp.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Fetches the album of one nemo under what 4200. Unlike the list syncs, the album list goes in
     * obj, not the bundle. The nemo id is written to arg2 only on success, so a failure or
     * exception leaves arg2 at 0, the value Message.obtain hands out.
     */
    public void syncAlbum( final long nemoId) {
        final Message message = Message.obtain();
        message.what = 4200;
        URI uri = mUris.getAlbumList(nemoId);
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    message.arg1 = 200;
                    ArrayList<AlbumRestData> res = (ArrayList<AlbumRestData>) JsonUtil.toObject(buf,
                            TypeDefine.TYPE_ALBUM_LIST.getType());
                    message.obj = res;
                    // The nemo id is echoed in arg2 as an int. Only the low 32 bits survive, so
                    // 4294967297 arrives as 1.
                    message.arg2 = (int) (nemoId);
                    
                } else {
                    message.arg1 = resp.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                L.i("ai sa rp : " + nemoId);
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Deletes one album record with a DELETE under what 4202. nemoId, recordId and operatorId are
     * all passed to the URI builder and no body is set. On success the reply body is ignored.
     */
    public void deleteAlbumFromNemo( final long nemoId, final String recordId, long operatorId) {
        final Message message = Message.obtain();
        message.what = 4202;
        URI uri = mUris.getDeleteAlbumFromNemo(nemoId, recordId, operatorId);
        HttpConnector.postExecute(new Delete(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {
                ByteBuffer buf = ((ByteBuffer) response.getData());
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    // On success, the record id passed in is echoed back so the listener knows
                    // which record went.
                    message.obj = recordId;
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Looks up an advert URL by id under what 4222. On success the bytes of the reply buffer
     * become a String through the String(byte[]) constructor, which uses the platform default
     * charset.
     */
    public void getAdvertUrl(final String urlId) {
        final Message message = Message.obtain();
        message.what = 4222;
        URI uri = mUris.getAdvertUrl(urlId);
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {
                ByteBuffer buf = ((ByteBuffer) response.getData());
                L.i("DatabaseAccessor onDone:", response.toString());
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    // The body is passed on as raw text, without JSON decoding.
                    String sk = new String((buf).array());
                    message.obj = sk;
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

    }
    
    /**
     * Resolves call URL information for a dialled number under what 4600. It is one of the GET
     * requests that carry the AppID header, which is added before the request reaches
     * HttpConnector so it goes out with the call.
     */
    public void getCallUrlInfo(final String number) {
        final Message message = Message.obtain();
        message.what = 4600;
        URI uri = mUris.getCallUrlInfo(number);
        Get get = new Get(uri);
        addOpenAPIFlag2HttpHeader(get);
        HttpConnector.postExecute(get, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    message.arg1 = 200;
                    CallUrlInfoRestData restData = JsonUtil.toObject(buf, CallUrlInfoRestData.class);
                    // The dialled number is attached to the response so the listener can match the
                    // result to the number it asked about.
                    restData.setDialNumber(number);
                    message.obj = restData;
                } else {
                    message.arg1 = resp.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                L.i("getCallUrlInfo: number = " + number);
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }
    
    /**
     * Checks a conference password under what 4601, as a PUT with the AppID header. The success
     * branch sets only arg1 to 200 and ignores the body, so the listener learns the outcome from
     * arg1 alone.
     */
    public void checkConferencePwd(final String number, final String pwd) {
        final Message message = Message.obtain();
        message.what = 4601;
        // For example, number "12345" with password "9999" yields a body holding "number":"12345"
        // and "passwd":"9999". The key order follows HashMap iteration, so the order in the text
        // is not fixed.
        Map<String, String> arg = new HashMap<String, String>();
        arg.put("number", number);
        arg.put("passwd", pwd);
        String argString = JsonUtil.toJson(arg);
        // Number and password go into the URI builder as well as into the JSON body.
        URI uri = mUris.checkConferencePwd(number, pwd);
        Put post = new Put(uri);
        addOpenAPIFlag2HttpHeader(post);
        post.setData(argString);
        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    message.arg1 = 200;
                } else {
                    // Every non-success reply is reported as 402, whatever the real status, and
                    // obj stays unset.
                    message.arg1 = 402;
                }
                L.i("checkConferencePwd: number = " + number);
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Fetches one nemo circle by id under what 4120 and parses the whole reply into a
     * NemoCircleRestData in obj. updateNemoCircle builds its PUT URI with the same getNemoCircle
     * builder.
     */
    public void syncNemoCircle(final long circleId) {
        final Message message = Message.obtain();
        message.what = 4120;
        URI uri = mUris.getNemoCircle(circleId);
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    message.arg1 = 200;
                    NemoCircleRestData restData = JsonUtil.toObject(buf,
                            NemoCircleRestData.class);
                    message.obj = restData;
                } else {
                    message.arg1 = resp.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                L.i("ai snc rp : " + circleId);
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Strict UTF-8 decode of the remaining bytes. Malformed input or any other failure returns ""
     * after printing the stack trace. Decoding consumes the buffer, leaving its position at the
     * limit.
     */
    public String decode(ByteBuffer buffer) {

        Charset charset = null;
        CharsetDecoder decoder = null;
        CharBuffer charBuffer = null;
        try {
            // A new decoder is created on each call, so calls share no decoder state. For example,
            // the bytes 0x68 0x69 decode to "hi", and the buffer's position then equals its limit.
            charset = Charset.forName("UTF-8");
            decoder = charset.newDecoder();
            charBuffer = decoder.decode(buffer);
            return charBuffer.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Lists a nemo's favourite VOD files under what 4040 with a GET on the favourites URI.
     * requestFavorities POSTs and updateFavoriteName PUTs to that same URI for a given nemo, so
     * the HTTP method alone picks list, add or rename.
     */
    public void syncFavoriteFiles( final long nemoId) {
        final Message message = Message.obtain();
        message.what = 4040;
        URI uri = mUris.getFavoritiesUri(nemoId);
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    message.arg1 = 200;
                    ArrayList<VodFile> res = (ArrayList<VodFile>) JsonUtil.toObject(buf,
                            TypeDefine.TYPE_VOD_FILE_LIST.getType());
                    if (res != null) {
                        message.getData().putParcelableArrayList("business.response.list.data", res);
                    }
                } else {
                    message.arg1 = resp.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                L.i("ai srf rp : " + nemoId);
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Fetches key events as strings under what 4041. Because the elements are Strings, the list is
     * stored with putStringArrayList under the same key the Parcelable lists use, so a listener
     * for 4041 must read it back with getStringArrayList.
     */
    public void syncNemoKeyEvents() {
        final Message message = Message.obtain();
        message.what = 4041;
        URI uri = mUris.getKeyEvents();
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    message.arg1 = 200;
                    ArrayList<java.lang.String> res = (ArrayList<java.lang.String>) JsonUtil.toObject(buf,
                            TypeDefine.TYPE_STRING.getType());
                    if (res != null) {
                        message.getData().putStringArrayList("business.response.list.data", res);
                    }
                } else {
                    message.arg1 = resp.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Fetches the user configuration under what 4074. As in syncVodStorageSpace, the single parsed
     * object is given id 1 and goes in obj, and a failure reports only the status in arg1, with no
     * RestMessage parsed.
     */
    public void syncUserConfig() {
        final Message message = Message.obtain();
        message.what = 4074;
        URI uri = mUris.getGetUserConfig();
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    message.arg1 = 200;
                    UserConfig res = (UserConfig) JsonUtil.toObject(buf, TypeDefine.TYPE_USER_CONFIG.getType());
                    res.setId(1L);
                    message.obj = res;
                } else {
                    message.arg1 = resp.getStatusCode();
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Registers a push token for a device. Token and device id are passed only to the URI builder,
     * and the POST has no body. The result reaches the listener as what 4900 with arg2 4088, not
     * as what 4088, and with no resultType a success carries nothing in obj.
     */
    public void sendPushNotificationToken(String token, long deviceId) {
        L.d("RestApiAccessor, sendPushNotificationToken, token:" + token);
        URI uri = mUris.getSendPushNotificationToken(token, deviceId);
        Post post = new Post(uri);
        this.sendRequest(post, 4088, null);
    }

    /**
     * Requests a registration verification code, reported as what 4900 with arg2 4081. The channel
     * selects the URI, while phone and deviceSn form the JSON body. sendActivationCodeForResetPwd
     * builds the same body against the reset URI and reports arg2 4084, so arg2 is the only way to
     * tell the two results apart.
     */
    public void sendActivationCode(String phoneNumber, String deviceSn, String channel) {
        L.d("RestApiAccessor, sendActivationCode, phoneNumber:" + phoneNumber + "deviceSn:" + deviceSn);
        Map<String, String> arg = new HashMap<String, String>();
        arg.put("phone", phoneNumber);
        arg.put("deviceSn", deviceSn);
        String argString = JsonUtil.toJson(arg);
        URI uri = mUris.getVerificationCodeForRegister(channel);
        Post post = new Post(uri);
        post.setData(argString);
        this.sendRequest(post, 4081, null);
    }

    public void requestGenVodPublicUrl(long favoriteId, long vodFileId, long operatorId, boolean isDelete) {
        L.d("RestApiAccessor, requestGenVodPublicUrl, vodFileId:" + vodFileId);
        final Message message = Message.obtain();
        // One method serves both directions: 4051 with DELETE removes the public URL, and 4050
        // with POST creates it.
        if (isDelete) {
            message.what = 4051;
        } else {
            message.what = 4050;
        }
        // The URI does not depend on isDelete; only the HTTP method separates creating from
        // removing. favoriteId is never sent and is carried only so the listener can tie the
        // result to a favourite.
        URI uri = mUris.genVodPublicUrl(vodFileId, operatorId);
        BaseRequest req = null;
        if (isDelete) {
            req = new Delete(uri);
        } else {
            req = new Post(uri);
        }
        HttpConnector.postExecute(req, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    message.arg1 = 200;
                    // Only creation returns a URL body. Both directions echo the vod file and
                    // favourite ids.
                    if (!isDelete) {
                        // The public URL is taken as raw body text, decoded with the platform
                        // default charset and not parsed as JSON.
                        String publicUrl = new String(buf.array());
                        message.getData().putString("publicUrl", publicUrl);
                    }
                    message.getData().putLong("vodFileId", vodFileId);
                    message.getData().putLong("favoriteId", favoriteId);
                } else {
                    message.arg1 = resp.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    public void sendActivationCodeForResetPwd(String phoneNumber, String deviceSn, String channel) {
        L.d("RestApiAccessor, sendActivationCodeForResetPwd, phoneNumber:" + phoneNumber + ", deviceSn:" + deviceSn);
        Map<String, String> arg = new HashMap<String, String>();
        arg.put("phone", phoneNumber);
        arg.put("deviceSn", deviceSn);
        String argString = JsonUtil.toJson(arg);
        URI uri = mUris.getVerificationCodeForResetPwd(channel);

        Post post = new Post(uri);
        post.setData(argString);
        this.sendRequest(post, 4084, null);
    }

    /**
     * Phone and code are passed to the URI builder for a GET with no body. The result arrives as
     * what 4900 with arg2 4082, and a success carries nothing in obj.
     */
    public void checkVerificationCode(String phone, String code) {
        L.d("RestApiAccessor, checkVerificationCode, phone:" + phone);
        URI uri = mUris.checkVerificationCode(phone, code);
        this.sendRequest(new Get(uri), 4082, null);
    }

    /**
     * Posts the JSON produced by RegisterParams. The listener sees what 4900 with arg2 4061. On
     * success obj is empty, because the reply body is dropped when resultType is null.
     */
    public void register(RegisterParams params) {
        String regRequest = params.toRegisterParamsJson();
        URI uri = mUris.getRegister();

        Post post = new Post(uri);
        post.setData(regRequest);
        this.sendRequest(post, 4061, null);
    }

    /**
     * Invites a user by identifier, sharing a list of nemo ids, reported as what 4900 with arg2
     * 4071. authorityRules is left out of the map when rules is null, so the body then holds only
     * identifier and nemos.
     */
    public void inviteFriend(String friendUserId, long[] nemoIds, NemoPrivacy rules) {
        L.d("RestApiAccessor, inviteFriend, friendUserId:" + friendUserId + ", nemoIds:" + nemoIds);
        Map<String, Object> arg = new HashMap<String, Object>();
        arg.put("identifier", friendUserId);
        arg.put("nemos", nemoIds);
        if (rules != null) {
            arg.put("authorityRules", rules);
        }
        String argString = JsonUtil.toJson(arg);
        URI uri = mUris.getInviteFriend();
        Post post = new Post(uri);
        post.setData(argString);
        this.sendRequest(post, 4071, null);
    }

    /**
     * Sends a friend request to a numeric user id, which is passed to the URI builder rather than
     * put in the body. The body carries the message text, the nemo ids and, when present, the
     * rules. The result arrives as what 4900 with arg2 4065.
     */
    public void addFriend(long friendUserId, String stringMessage, long[] nemoIds, NemoPrivacy rules) {
        L.d("RestApiAccessor, addFriend, friendUserId:" + friendUserId + ", nemoIds:" + nemoIds);
        Map<String, Object> arg = new HashMap<String, Object>();
        arg.put("message", stringMessage);
        arg.put("nemos", nemoIds);
        if (rules != null) {
            arg.put("authorityRules", rules);
        }
        String argString = JsonUtil.toJson(arg);
        URI uri = mUris.getAddFriend(friendUserId);

        Post post = new Post(uri);
        post.setData(argString);
        this.sendRequest(post, 4065, null);
    }

    /**
     * Changes the password using the old one. changePasswordReset PUTs to the same getSetPassword
     * URI but sends verificationCode in place of password, and arg2 4083 here versus 4085 there is
     * what tells the two results apart.
     */
    public void changePassword(String oldPwd, String newPwd, String account) {
        Map<String, String> arg = new HashMap<String, String>();
        arg.put("account", account);
        arg.put("password", oldPwd);
        arg.put("newPassword", newPwd);
        String argString = JsonUtil.toJson(arg);
        URI uri = mUris.getSetPassword();
        Put post = new Put(uri);
        post.setData(argString);
        this.sendRequest(post, 4083, null);
    }

    public void changePasswordReset(String account, String verificationCode, String newPwd) {
        Map<String, String> arg = new HashMap<String, String>();
        arg.put("account", account);
        arg.put("verificationCode", verificationCode);
        arg.put("newPassword", newPwd);
        String argString = JsonUtil.toJson(arg);
        URI uri = mUris.getSetPassword();
        Put post = new Put(uri);
        post.setData(argString);
        this.sendRequest(post, 4085, null);
    }

    /**
     * Adds a file to a nemo's favourites under what 4044. The map holds Object values, so fid and
     * openToCircle go in as a Long and a Boolean rather than as strings, unlike the String-valued
     * maps in doBindDeviceByCode.
     */
    public void requestFavorities(long nemoId, long fid, String displayName, boolean openToCircle) {
        final Message message = Message.obtain();
        message.what = 4044;
        URI uri = mUris.getFavoritiesUri(nemoId);
        Post post = new Post(uri);

        Map<String, Object> arg = new HashMap<String, Object>();
        arg.put("fileId", fid);
        arg.put("displayName", displayName);
        arg.put("openToCircle", openToCircle);

        String argString = JsonUtil.toJson(arg);
        post.setData(argString);

        HttpConnector.postExecute(post, new HttpConnector.Callback() {
            @Override
            public void onDone(HttpResponse response) {
                ByteBuffer buf = ((ByteBuffer) response.getData());
                if (response.isSuccess()) {
                    // The success body is a bare JSON number, the new favourite id. The request
                    // fields are echoed in the bundle alongside it.
                    long favoriteId = JsonUtil.toObject(buf, Long.class);
                    message.arg1 = 200;
                    message.getData().putLong("fileId", fid);
                    message.getData().putLong("favoriteId", favoriteId);
                    message.getData().putString("displayName", displayName);
                    message.getData().putBoolean("openToCircle", openToCircle);
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Renames a favourite under what 4053. nemoId is passed both to the URI builder and in the
     * body. On success the reply is not parsed, and all three inputs are echoed in the bundle.
     */
    public void updateFavoriteName(final long nemoId, final long fileId, final String displayName) {
        final Message message = Message.obtain();
        message.what = 4053;
        URI uri = mUris.getFavoritiesUri(nemoId);
        Put put = new Put(uri);
        Map<String, Object> arg = new HashMap<String, Object>();
        arg.put("fileId", fileId);
        arg.put("nemoId", nemoId);
        arg.put("displayName", displayName);
        String argString = JsonUtil.toJson(arg);
        put.setData(argString);
        HttpConnector.postExecute(put, new HttpConnector.Callback() {
            @Override
            public void onDone(HttpResponse response) {
                ByteBuffer buf = ((ByteBuffer) response.getData());
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    message.getData().putLong("fileId", fileId);
                    message.getData().putLong("nemoId", nemoId);
                    message.getData().putString("displayName", displayName);
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Looks up a user by identifier under what 4064 and returns a UserProfile in obj on success.
     * The status code is logged before the branch, so failures appear in the log with their code.
     */
    public void queryUser(final String identifier) {
        final Message message = Message.obtain();
        message.what = 4064;
        URI uri = mUris.getQueryUser(identifier);
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {
                L.i("queryUser onDone, response code:" + response.getStatusCode());
                ByteBuffer buf = ((ByteBuffer) response.getData());
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    UserProfile responseData = JsonUtil.toObject(buf, UserProfile.class);
                    message.obj = responseData;
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * General path for requests whose result needs no per-call parsing. Every result goes out with
     * what = 4900, and the caller's own result code rides in arg2, so the listener has to check
     * arg2 to tell these results apart. The method always returns null. The parsed value reaches
     * the listener only through message.obj.
     */
    public <T> T sendRequest(BaseRequest request, final int resultMsg, final Class<T> resultType, final Object obj) {
        final Message message = Message.obtain();
        message.what = 4900;
        // arg2 is set before sending, so it is present on all three outcomes: success, HTTP
        // failure and exception. For example, removeMetadata(9) on success arrives as what 4900,
        // arg2 4052, arg1 200, with obj the Long 9.
        message.arg2 = resultMsg;
        HttpConnector.postExecute(request, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {
                ByteBuffer buf = ((ByteBuffer) response.getData());
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    // With no resultType, the body is ignored and the caller's obj, if any, is
                    // echoed back. removeMetadata uses this to hand metadataId back to the
                    // listener.
                    if (null == resultType) {
                        if (null != obj) {
                            message.obj = obj;
                        }
                    } else if (resultType == String.class) {
                        // A String resultType returns the body as raw text, so a reply that is a
                        // JSON string keeps its quotes. Any other type is parsed by JsonUtil.
                        // Within this class every caller passes null for resultType, so neither
                        // branch runs for these calls.
                        String responseData = new String(((ByteBuffer) response.getData()).array());
                        message.obj = responseData;
                    } else {
                        T responseData = JsonUtil.toObject(((ByteBuffer) response.getData()), resultType);
                        message.obj = responseData;
                    }
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
        return null;
    }

    /**
     * Three-argument form with no echo object. Calls like sendRequest(post, 4088, null) resolve
     * here, with resultType null, so the body of a success is dropped.
     */
    public <T> T sendRequest(BaseRequest request, final int resultMsg, final Class<T> resultType) {
        return this.sendRequest(request, resultMsg, resultType, null);
    }

    /**
     * Binds a device with a GET; device id and serial both go to the URI builder. The result
     * arrives as what 4900 with arg2 4101.
     */
    public void doBindDevice(long devId, String deviceSn) {
        L.d("RestApiAccessor, doBindDevice, deviceId:" + devId + " ,deviceSn:" + deviceSn);

        URI uri = mUris.getBindDevice(devId, deviceSn);
        this.sendRequest(new Get(uri), 4101, null);
    }

    /**
     * metadataId is boxed to a Long when it is passed as the echo object, so the listener reads
     * obj as a Long. The DELETE reports as what 4900 with arg2 4052.
     */
    public void removeMetadata(long metadataId) {
        L.d("RestApiAccessor, removeMetadata, metadataId:" + metadataId);
        URI uri = mUris.getRemoveMetadata(metadataId);
        this.sendRequest(new Delete(uri), 4052, null, metadataId);
    }

    /**
     * Binds a device with a bind code. All three values go into a String-valued JSON body, and the
     * result arrives as what 4900 with arg2 4107.
     */
    public void doBindDeviceByCode(String deviceCode, final long devId, String deviceSn) {
        L.d("RestApiAccessor, doBindDeviceByCode, deviceCode:" + deviceCode + "deviceSn:" + deviceSn);
        Map<String, String> arg = new HashMap<String, String>();
        arg.put("bindCode", deviceCode);
        arg.put("deviceSn", deviceSn);
        // devId is sent as a decimal string, since the body map is String to String. For example,
        // 42 becomes "42".
        arg.put("deviceId", "" + devId);
        String argString = JsonUtil.toJson(arg);
        URI uri = mUris.getBindDeviceByCode();

        Post post = new Post(uri);
        post.setData(argString);
        this.sendRequest(post, 4107, null);
    }

    /**
     * Reported as what 4111, with arg2 also set to 4111 in two of the three success shapes. With
     * checkVirtualNemo true and a two-device list, obj is that list and arg2 is 4111. With
     * checkVirtualNemo false and an admin set, obj is a SimpleNemoInfo and arg2 stays at the 0
     * from Message.obtain. With an admin of "", obj is Integer 0 and arg2 is 4111.
     */
    public void doAddOrBindNemoByCode(String code, final long devId, String mobileSn, final boolean isCheckVirtualNemo) {
        L.d("RestApiAccessor, doAddOrBindNemoByCode, code:" + code + "deviceId:" + devId + "mobileSn:" + mobileSn);
        final Message message = Message.obtain();
        message.what = 4111;
        Map<String, String> arg = new HashMap<String, String>();
        arg.put("code", code);
        arg.put("mobileSn", mobileSn);
        arg.put("deviceId", "" + devId);
        // The flag is sent as the string "true" or "false", not as a JSON boolean.
        arg.put("checkVirtualNemo", isCheckVirtualNemo ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
        String argString = JsonUtil.toJson(arg);
        URI uri = mUris.getAddOrBindNemoByCode();
        Post post = new Post(uri);
        post.setData(argString);
        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }

            @Override
            public void onDone(HttpResponse response) {
                L.i("doAddOrBindNemoByCode onDone, response code:" + response.getStatusCode() + ", "
                        + isCheckVirtualNemo);
                ByteBuffer buf = ((ByteBuffer) response.getData());
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    List<UserDevice> udList = null;
                    // When the caller asks about virtual nemos, the body is first tried as a list
                    // of devices. On success, arg2 is set to 4111 to mark that shape.
                    if (isCheckVirtualNemo) {
                        try {
                            udList = (List<UserDevice>) JsonUtil.toObject(buf, new TypeToken<List<UserDevice>>() {
                            }.getType());
                            message.obj = udList;
                            message.arg2 = 4111;
                        } catch (Exception e) {
                            // A failed list parse may have moved the buffer position. Rewinding
                            // lets the single-object parse below start from byte zero.
                            buf.rewind();
                            L.e("failed to converto to List<UserDevice>", e);
                        }
                    }
                    // The single-object form is read only when the list attempt was not made,
                    // failed, or yielded an empty list. A non-empty list leaves obj as that list.
                    if (udList == null || udList.size() == 0) {
                        SimpleNemoInfo responseData = JsonUtil.toObject(buf, SimpleNemoInfo.class);
                        // A null or empty admin is reported as Integer 0 with arg2 = 4111 instead
                        // of the parsed info. Only a response with an admin set passes the
                        // SimpleNemoInfo through.
                        if (responseData == null || responseData.getAdmin() == null || responseData.getAdmin().equals("")) {
                            // Before this, a non-empty list skips this block. After it, obj is
                            // exactly one of: a List<UserDevice>, Integer 0, or a SimpleNemoInfo.
                            message.obj = new Integer(0);
                            message.arg2 = 4111;
                        } else {
                            message.obj = responseData;
                        }
                    }
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(((ByteBuffer) response.getData()), RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);

            }
        });

    }

    /**
     * Renames a nemo under what 4105 with a PUT whose body holds only displayName; the nemo id
     * goes to the URI builder. On success both values are echoed in the bundle under nemoId and
     * nemoName, not in obj.
     */
    public void updateNemoName(final String nemoName, final long nemoId) {
        L.d("RestApiAccessor, updateNemoName, nemoName:" + nemoName + ", nemoId:" + nemoId);
        final Message message = Message.obtain();
        message.what = 4105;

        Map<String, Object> arg = new HashMap<String, Object>();
        arg.put("displayName", nemoName);
        String argString = JsonUtil.toJson(arg);
        URI uri = mUris.getUpdateNemoName(nemoId);
        Put put = new Put(uri);
        put.setData(argString);
        HttpConnector.postExecute(put, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    message.getData().putLong("nemoId", nemoId);
                    message.getData().putString("nemoName", nemoName);
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(((ByteBuffer) response.getData()), RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    public void doUnBindDevice(final long deviceId, String deviceSn) {
        // The request URI is built from deviceSn alone. deviceId is only echoed back to the
        // listener on success.
        L.d("RestApiAccessor, doBindDevice, deviceId:" + deviceId + ", deviceSn:" + deviceSn);
        final Message message = Message.obtain();
        message.what = 4102;

        URI uri = mUris.getUnBindDevice(deviceSn);
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    // The primitive long is boxed, so obj is a Long holding the id that was passed
                    // in, not anything read from the reply.
                    message.obj = deviceId;
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(((ByteBuffer) response.getData()), RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Leaves a nemo circle with a DELETE under what 4108. On success the device id is echoed as a
     * Long in obj and the reply body is ignored.
     */
    public void doExitCircle(final long deviceId) {
        L.d("RestApiAccessor, doExitCircle, deviceId:" + deviceId);
        final Message message = Message.obtain();
        message.what = 4108;

        URI uri = mUris.getExitCircle(deviceId);
        HttpConnector.postExecute(new Delete(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    message.obj = deviceId;
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(((ByteBuffer) response.getData()), RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Removes a friend with a DELETE under what 4070. On success obj is the friend's numeric id as
     * a Long. Failures carry the parsed RestMessage as usual.
     */
    public void doRemoveFriend(final long friendUserId) {
        L.d("RestApiAccessor, doRemoveFriend, friendUserId:" + friendUserId);
        final Message message = Message.obtain();
        message.what = 4070;

        URI uri = mUris.getRemoveFriend(friendUserId);
        HttpConnector.postExecute(new Delete(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    message.obj = friendUserId;
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(((ByteBuffer) response.getData()), RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Updates the user's display name under what 4067. On success obj is the name that was sent,
     * not a value read from the reply.
     */
    public void updateDisplayName(final String newDisplayName) {
        L.d("RestApiAccessor, updateDisplayName, newDisplayName:" + newDisplayName);
        final Message message = Message.obtain();
        message.what = 4067;

        // The body takes the form {"fields":[{"name":"displayName","value":<new name>}]}, a set of
        // name/value pairs, of which only the display name is sent.
        Map<String, Set<Map<String, String>>> arg = new HashMap<String, Set<Map<String, String>>>();
        // A HashSet holds the single field map. With one element its iteration order does not
        // affect the body.
        Set<Map<String, String>> fields = new HashSet<Map<String, String>>();
        Map<String, String> displayName = new HashMap<String, String>();
        displayName.put("name", "displayName");
        displayName.put("value", newDisplayName);
        fields.add(displayName);
        arg.put("fields", fields);
        String argString = JsonUtil.toJson(arg);
        URI uri = mUris.getSetUserProfile();
        Put put = new Put(uri);
        put.setData(argString);
        HttpConnector.postExecute(put, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    message.obj = newDisplayName;
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(((ByteBuffer) response.getData()), RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Updates a device's notification switches under what 4106. Both switches are copied from
     * Config getters into a String map, and the config id selects the URI. On success obj is the
     * same Config instance the caller passed, so changes made to it after the call show in the
     * result.
     */
    public void updateUserDeviceConfig(final Config config) {
        L.d("RestApiAccessor, updateUserDeviceConfig, observerNotify:" + config.getReceiveWatchNemoNotification()
                + " callNotify: " + config.getReceiveCallNemoNotification());
        final Message message = Message.obtain();
        message.what = 4106;

        Map<String, String> arg = new HashMap<String, String>();
        arg.put("receiveCallNemoNotification", config.getReceiveCallNemoNotification());
        arg.put("receiveWatchNemoNotification", config.getReceiveWatchNemoNotification());
        String argString = JsonUtil.toJson(arg);
        URI uri = mUris.getUserDeviceConfig(config.getId());
        Put put = new Put(uri);
        put.setData(argString);
        HttpConnector.postExecute(put, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    message.obj = config;
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(((ByteBuffer) response.getData()), RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Uploads the user's profile picture under what 4068. putData carries the byte array, where
     * string bodies elsewhere use setData, and on success obj is the URL text from the reply.
     */
    public void uploadProfilePicture(byte[] picture) {
        final Message message = Message.obtain();
        message.what = 4068;

        URI uri = mUris.getProfilePicture();
        Post post = new Post(uri);
        // The image bytes are posted raw, with a PNG content type. A success body is the picture
        // URL as text.
        post.getHeaders().put("Content-Type", "image/png");
        post.putData(picture);
        HttpConnector.postExecute(post, new HttpConnector.Callback() {
            @Override
            public void onDone(HttpResponse response) {
                ByteBuffer buf = ((ByteBuffer) response.getData());
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    String pictureUrl = new String(buf.array());
                    message.obj = pictureUrl;
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    public void uploadNemoAvatar(final long nemoId, byte[] picture) {
        final Message message = Message.obtain();
        message.what = 4076;

        // The nemo id selects the upload URI. The body is the raw PNG bytes, as in
        // uploadProfilePicture.
        URI uri = mUris.getUploadNemoAvatar(nemoId);
        Post post = new Post(uri);
        post.getHeaders().put("Content-Type", "image/png");
        post.putData(picture);
        HttpConnector.postExecute(post, new HttpConnector.Callback() {
            @Override
            public void onDone(HttpResponse response) {
                ByteBuffer buf = ((ByteBuffer) response.getData());
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    String pictureUrl = new String(buf.array());
                    // The nemo avatar result goes in the bundle with the nemo id, not in obj as
                    // for the user picture.
                    message.getData().putLong("nemoId", nemoId);
                    message.getData().putString("avatar", pictureUrl);
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Accepts a friend request and shares the chosen nemo ids. The user id goes to the URI
     * builder, and the result arrives as what 4900 with arg2 4066.
     */
    public void agreeFriendReq(String friendUserId, long[] nemoIds) {
        L.d("RestApiAccessor, agreeFriendReq, friendUserId:" + friendUserId + ", nemoIds:" + nemoIds);
        Map<String, Object> arg = new HashMap<String, Object>();
        arg.put("nemos", nemoIds);
        String argString = JsonUtil.toJson(arg);
        URI uri = mUris.getAgreeFriendReq(friendUserId);

        Post post = new Post(uri);
        post.setData(argString);
        this.sendRequest(post, 4066, null);
    }

    /**
     * Accepts an invitation with the nemos key mapped to null; how that null is written depends on
     * JsonUtil. The result arrives as what 4900 with arg2 4073.
     */
    public void agreeInviteReq(String friendUserId) {
        L.d("RestApiAccessor, agreeInviteReq, friendUserId:" + friendUserId);
        Map<String, Object> arg = new HashMap<String, Object>();
        arg.put("nemos", null);
        String argString = JsonUtil.toJson(arg);
        URI uri = mUris.getAgreeInviteReq(friendUserId);

        Post post = new Post(uri);
        post.setData(argString);
        this.sendRequest(post, 4073, null);
    }

    /**
     * Reported as what 4900 with arg2 4121, and a success carries nothing in obj. The URI builder
     * is the one syncNemoCircle uses; there it is given a circle id, here a nemo id.
     */
    public void updateNemoCircle(long nemoId, String nemoCircleData) {
        L.d("RestApiAccessor, updateNemoCircle, nemoId:" + nemoId + ", nemoCircleData:" + nemoCircleData);
        URI uri = mUris.getNemoCircle(nemoId);
        Put put = new Put(uri);
        // nemoCircleData is sent as the body exactly as given.
        put.setData(nemoCircleData);
        this.sendRequest(put, 4121, null);
    }

    /**
     * Deletes a favourite record under what 4045. nemoId, fileId and operatorId go to the URI
     * builder. favoriteId is never sent and exists only for the echo list built on success.
     */
    public void deleteRecordFile( final long nemoId, final long favoriteId, long fileId,
            long operatorId) {
        L.d("RestApiAccessor, deleteRecordFile,nemoId:" + nemoId + " fileId:" + fileId+",favoriteId:"+favoriteId);
        final Message message = Message.obtain();
        message.what = 4045;
        URI uri = mUris.getDeleteFavorite(nemoId, fileId, operatorId);
        HttpConnector.postExecute(new Delete(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {
                ByteBuffer buf = ((ByteBuffer) response.getData());
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    // The order is fixed: index 0 is favoriteId and index 1 is fileId.
                    List<Long> lst = new ArrayList<Long>();
                    lst.add(favoriteId);
                    lst.add(fileId);
                    message.obj = lst;
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Reported as what 4122. deleteNemoCircleMember goes through sendRequest, so removals come
     * back as what 4900 with arg2 4123 instead, and a listener handling membership changes has to
     * watch both.
     */
    public void addNemoCircleMember(long nemoId, long memberId, String type, CommunityRules[] rules) {
        L.d("RestApiAccessor, addNemoCircleMember, nemoId:" + nemoId + ", memberId:" + memberId + ", type:" + type);
        final Message message = Message.obtain();
        message.what = 4122;
        // Adding and removing a member use the same URI and differ only in POST versus DELETE.
        URI uri = mUris.getChangeNemoCircle(nemoId, memberId, type);
        Post post = new Post(uri);

        // The rules array is the whole body. The result echoes nemoId, memberId, type and rules,
        // because nothing is parsed from the reply.
        String dataString = JsonUtil.toJson(rules);
        post.setData(dataString);

        HttpConnector.postExecute(post, new HttpConnector.Callback() {
            @Override
            public void onDone(HttpResponse response) {
                L.i("change memember auth onDone, response code:" + response.getStatusCode());
                ByteBuffer buf = ((ByteBuffer) response.getData());
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    NemoCircleOptRestData restData = new NemoCircleOptRestData();
                    restData.setMemberId(memberId);
                    restData.setMemberType(type);
                    restData.setNemoId(nemoId);
                    restData.setRules(rules);
                    message.obj = restData;
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    public void deleteNemoCircleMember(long nemoId, long memberId, String type) {
        L.d("RestApiAccessor, deleteNemoCircleMember, nemoId:" + nemoId + ", memberId:" + memberId + ", type:" + type);

        URI uri = mUris.getChangeNemoCircle(nemoId, memberId, type);
        this.sendRequest(new Delete(uri), 4123, null);
    }

    /**
     * Looks up a nemo by its number under what 4112. The number goes only to the URI builder, and
     * on success obj is a SimpleNemoInfo.
     */
    public void queryNemoByNumber(final String nemoNumber, final boolean isFromDail) {
        final Message message = Message.obtain();
        message.what = 4112;
        URI uri = mUris.getQueryNemoByNumber(nemoNumber);
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {
                L.i("queryUser onDone, response code:" + response.getStatusCode());
                ByteBuffer buf = ((ByteBuffer) response.getData());
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    SimpleNemoInfo responseData = JsonUtil.toObject(buf, SimpleNemoInfo.class);
                    // The caller's dial flag is stored on the parsed result so the listener can
                    // tell where the query came from.
                    responseData.setFromDail(isFromDail);
                    message.obj = responseData;
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Asks to add a nemo by number under what 4109. Number and request type go to the URI builder.
     * The body holds the message, the requester id as a Long and, when non-null, the rules. On
     * success the nemo number string is echoed in obj; agreeAddNemoReq has the same result shape
     * under 4110.
     */
    public void addNemoByNumber(long requesterId, String sendMessage, final String nemoNumber, String requestType,
            CommunityRules[] rules) {
        final Message message = Message.obtain();
        message.what = 4109;
        URI uri = mUris.getAddNemoByNumber(nemoNumber, requestType);
        Post post = new Post(uri);

        Map<String, Object> arg = new HashMap<String, Object>();
        arg.put("message", sendMessage);
        arg.put("requesterId", requesterId);
        if (rules != null) {
            arg.put("authorityRules", rules);
        }
        String jsonString = JsonUtil.toJson(arg);
        post.setData(jsonString);

        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {
                L.i("addNemoByNumber onDone, response code:" + response.getStatusCode());
                ByteBuffer buf = ((ByteBuffer) response.getData());
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    message.obj = nemoNumber;
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    public void agreeAddNemoReq(long requesterId, final String nemoNumber, String requestType, CommunityRules[] rules) {
        final Message message = Message.obtain();
        message.what = 4110;
        URI uri = mUris.getAgreeAddNemoReq(nemoNumber, requestType);
        Post post = new Post(uri);

        Map<String, Object> arg = new HashMap<String, Object>();
        // Agreeing sends an empty message text. Otherwise the body has the same shape as
        // addNemoByNumber.
        arg.put("message", "");
        arg.put("requesterId", requesterId);
        if (rules != null) {
            arg.put("authorityRules", rules);
        }
        String jsonString = JsonUtil.toJson(arg);
        post.setData(jsonString);
        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {
                L.i("agreeAddNemoReq onDone, response code:" + response.getStatusCode());
                ByteBuffer buf = ((ByteBuffer) response.getData());
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    message.obj = nemoNumber;
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Lists virtual nemos under what 4114. The anonymous TypeToken subclass keeps List<UserDevice>
     * as a runtime type, so JsonUtil receives the full generic type. The list goes in obj, as
     * doAddOrBindNemoByCode also does for the same element type.
     */
    public void getVirtualNemos() {
        final Message message = Message.obtain();
        message.what = 4114;
        URI uri = mUris.getVirtualNemos();

        Get get = new Get(uri);
        HttpConnector.postExecute(get, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {
                L.i("getVirtualNemos onDone, response code:" + response.getStatusCode());
                ByteBuffer buf = ((ByteBuffer) response.getData());
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    List<UserDevice> responseData = (List<UserDevice>) JsonUtil.toObject(buf,
                            new TypeToken<List<UserDevice>>() {
                            }.getType());
                    message.obj = responseData;
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Changes a member's authority rules under what 4124. The rules array alone is the body, and
     * the reply is not parsed: success echoes the inputs in a NemoCircleOptRestData, the same
     * result type addNemoCircleMember builds under 4122.
     */
    public void requestOptPrivacy(final long nemoId, final String memberType, final long memberId, CommunityRules[] rule) {
        final Message message = Message.obtain();
        message.what = 4124;
        URI uri = mUris.getOptMemeberAuth(nemoId, memberType, memberId);
        Post post = new Post(uri);

        String dataString = JsonUtil.toJson(rule);
        post.setData(dataString);

        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {
                L.i("change memember auth onDone, response code:" + response.getStatusCode());
                ByteBuffer buf = ((ByteBuffer) response.getData());
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    NemoCircleOptRestData restData = new NemoCircleOptRestData();
                    restData.setMemberId(memberId);
                    restData.setMemberType(memberType);
                    restData.setNemoId(nemoId);
                    restData.setRules(rule);
                    message.obj = restData;
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Stores the security key and, when a profile is present, the user id in shared Uris state.
     * Later URIs are built from these.
     */
    public void configUri(LoginResponse response) {
        Uris.setSecureKey(response.getSecurityKey());
        // Without a profile the user id is left untouched, so Uris keeps whatever id it held
        // before. The security key is set in both cases.
        if (response.getUserProfile() != null) {
            Uris.setUserid(response.getUserProfile().getId());
        }
    }

    /**
     * Fetches a temporary key for a device id under what 4904. The device id goes to the URI
     * builder, and the request carries no AppID header.
     */
    public void getTmpKey(String deviceId) {
        final Message message = Message.obtain();
        message.what = 4904;
        URI uri = mUris.getTmpKey(deviceId);
        Get get = new Get(uri);
        HttpConnector.postExecute(get, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                L.i("DatabaseAccessor onDone:", resp.toString());

                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    message.arg1 = 200;
                    // Unlike getAdvertUrl, this body is parsed as a JSON string, so surrounding
                    // quotes are removed.
                    String sk = JsonUtil.toObject(buf, String.class);
                    message.obj = sk;
                } else {
                    message.arg1 = resp.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;

                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.i("DatabaseAccessor login onException", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Lists homeless VOD files under what 4057. They are parsed with the same VodFile list type as
     * syncFavoriteFiles and stored under the shared list key only when the parse is non-null.
     */
    public void syncHomelessVod() {
        final Message message = Message.obtain();
        message.what = 4057;
        URI uri = mUris.getHomelessVodUri();
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    message.arg1 = 200;
                    ArrayList<VodFile> res = (ArrayList<VodFile>) JsonUtil.toObject(buf,
                            TypeDefine.TYPE_VOD_FILE_LIST.getType());
                    if (res != null) {
                        message.getData().putParcelableArrayList("business.response.list.data", res);
                    }
                } else {
                    message.arg1 = resp.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Only builds the album upload URI for a nemo. Nothing is sent and no Message is produced, so
     * the upload and its result handling happen wherever this URI is used.
     */
    public URI getUploadAlbumFileUri(long nemoId) {
        return mUris.getUploadAlbumUrl(nemoId);
    }

    /**
     * Deletes one homeless VOD file with a DELETE under what 4059. On success fileId is echoed as
     * a Long in obj.
     */
    public void deleteHomelessVod( final long fileId) {
        L.d("RestApiAccessor, deleteHomelessVod, fileId:" + fileId);
        
        final Message message = Message.obtain();
        message.what = 4059;

        URI uri = mUris.getDeleteHomelessVodFileUri(fileId);
        HttpConnector.postExecute(new Delete(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {
                ByteBuffer buf = ((ByteBuffer) response.getData());
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    message.obj = fileId;
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Fetches promotions under what 4211. A null or empty list still reports arg1 200, with obj
     * null.
     */
    public void syncPromotion() {
        final Message message = Message.obtain();
        message.what = 4211;
        URI uri = mUris.getPromotionUri();
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    message.arg1 = 200;
                    ArrayList<Promotion> lst = (ArrayList<Promotion>) JsonUtil.toObject(buf,
                            TypeDefine.TYPE_PROMOTION_LIST.getType());
                    // Only the first promotion of the returned list is passed on.
                    message.obj = (lst != null && !lst.isEmpty()) ? lst.get(0) : null;
                } else {
                    message.arg1 = resp.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Fetches operation activities under what 4220 and stores them under the shared list key when
     * the parse is non-null.
     */
    public void syncOperationActivity() {
        final Message message = Message.obtain();
        message.what = 4220;
        URI uri = mUris.getOperationActivityUri();
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    message.arg1 = 200;
                    ArrayList<OperationActivity> res = (ArrayList<OperationActivity>) JsonUtil.toObject(buf,
                            TypeDefine.TYPE_OPERATION_ACTIVITY_LIST.getType());
                    if (res != null) {
                        message.getData().putParcelableArrayList("business.response.list.data", res);
                    }
                } else {
                    message.arg1 = resp.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Logout reports to no listener. The outcome is only logged.
     */
    public void logout(String pushToken) {
        // The push token goes into the body as deviceToken and is sent by PUT; the local named get
        // holds a Put.
        Map<String, String> arg = new HashMap<String, String>();
        arg.put("deviceToken", pushToken);
        String argString = JsonUtil.toJson(arg);
        URI uri = mUris.getLogout();
        Put get = new Put(uri);
        get.setData(argString);
        HttpConnector.postExecute(get, new HttpConnector.Callback() {
            @Override
            public void onDone(HttpResponse resp) {
                L.i("logout onDone: " + resp.getStatusCode());
            }

            @Override
            public void onException(Exception e) {
                L.i("logout onException", e);
            }
        });
    }

    /**
     * 
     * @Title: requestCmrShareUrl 
     * @Description: 获取指定云会议室共享链接
     */
    public void requestCmrShareUrl(final String cmrId) {
        // Reported as what 4611. On success the raw body text and the cmrId asked for both go into
        // the bundle, under shareUrl and cmrId, so a result can be matched to the room it belongs
        // to.
        final Message message = Message.obtain();
        message.what = 4611;
        URI uri = mUris.getCmrShareUrl(cmrId);
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {
                ByteBuffer buf = ((ByteBuffer) response.getData());
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    String url = new String(buf.array());
                    message.getData().putString("shareUrl", url);
                    message.getData().putString("cmrId", cmrId);
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }
    
    /**
     * Creates a conference under what 5000, by POST with the AppID header. extId selects the URI,
     * five fields of CreateMeetingParam form the body, and the reply is parsed into an OpenApiConf
     * in obj.
     */
    public void requestCreateConf(String extId, final CreateMeetingParam confParam) {
        final Message message = Message.obtain();
        message.what = 5000;
        URI uri = mUris.getCreateConfUrl(extId);
        Post post = new Post(uri);
        addOpenAPIFlag2HttpHeader(post);
        
        Map<String, Object> arg = new HashMap<String, Object>();
        // The map is Object-valued, so each field keeps the type its CreateMeetingParam getter
        // returns. requirePassword comes from the is-getter.
        arg.put("startTime", confParam.getStartTime());
        arg.put("duration", confParam.getDuration());
        arg.put("meetingName", confParam.getMeetingName());
        arg.put("maxParticipantCount", confParam.getMaxParticipantCount());
        arg.put("requirePassword", confParam.isRequirePassword());
        
        String jsonString = JsonUtil.toJson(arg);
        post.setData(jsonString);
        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {
                ByteBuffer buf = ((ByteBuffer) response.getData());
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    OpenApiConf conf = JsonUtil.toObject(buf, OpenApiConf.class);
                    message.obj = conf;
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

    }
    
    /**
     * Creates a user under what 5001 with a GET: extId, display name and external user id all go
     * to the URI builder, and the AppID header is added. On success obj is an OpenApiUser.
     */
    public void requestCreateUser(String extId, String displayName, String externalUserId) {
        final Message message = Message.obtain();
        message.what = 5001;
        URI uri = mUris.getCreateUserUrl(extId, displayName, externalUserId);
        Get get = new Get(uri);
        addOpenAPIFlag2HttpHeader(get);
        
        HttpConnector.postExecute(get, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {
                ByteBuffer buf = ((ByteBuffer) response.getData());
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    OpenApiUser user = JsonUtil.toObject(buf, OpenApiUser.class);
                    message.obj = user;
                } else {
                    message.arg1 = response.getStatusCode();
                    RestMessage msg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = msg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
        
    }

    /**
     * Sends a hand-up for a cloud conference number under what 4905, as a POST with no body set. A
     * failure sets only arg1 to the status and leaves obj unset, unlike most requests here.
     */
    public void handup(String cloudConfNo) {
        final Message message = Message.obtain();
        message.what = 4905;
        URI uri = mUris.getHandup(cloudConfNo);
        Post post = new Post(uri);

        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    // On success the reply body is logged and 200 is reported, as for hand-down.
                    L.i(TAG, "handup resp: " + new String(buf.array()));
                    message.arg1 = 200;
                } else {
                    message.arg1 = resp.getStatusCode();
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e(TAG, "handup, onException:"+e.toString());
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Hand-down under what 4906 on its own URI. The result has the same shape as handup: the
     * success body is only logged, and a failure carries only the status in arg1.
     */
    public void handdown(String cloudConfNo) {
        final Message message = Message.obtain();
        message.what = 4906;
        URI uri = mUris.getHanddown(cloudConfNo);
        Post post = new Post(uri);

        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                ByteBuffer buf = ((ByteBuffer) resp.getData());
                if (resp.isSuccess()) {
                    L.i(TAG, "handdown resp: " + new String(buf.array()));
                    message.arg1 = 200;
                } else {
                    message.arg1 = resp.getStatusCode();
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e(TAG, "handdown, onException:"+e.toString());
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Receives every result as a Message. what names the request, and arg1 holds 200, the HTTP
     * status or 500 for an exception, except for the CDR codes. Payloads travel in obj or the data
     * bundle, depending on the request.
     */
    public interface RestApiListener {

        public void onRestApiResult(Message msg);
    }

}
