/*
 * Runs the SDK's remote API calls as RxJava Observables and turns HTTP responses into model
 * objects. Most public methods get an address from Uris, build a GET, POST or PUT request, add the
 * AppID header and pass it to observerConnect together with a mapper singleton. observerConnect
 * waits for the request's Future on the io scheduler, retries through RetryWithDelayFunction and
 * hands each HttpResponse to ResponseHandler, which calls handleObserverResponse: a successful
 * body goes to the mapper, and a failure becomes an HttpFailException. The static toObject,
 * toStringObject and parse methods decode ByteBuffer bodies into typed results. connectionTest
 * alone skips the header and the retry, and maps the raw response with ConnectionTestFunction
 * instead.
 */
package com.valvirex.sdk.module.rest;

import android.http.HttpConnector;
import android.http.request.BaseRequest;
import android.http.request.GetRequest;
import android.http.request.PostRequest;
import android.http.request.PutRequest;
import android.http.response.HttpResponse;
import android.log.L;
import android.util.Log;

import com.valvirex.sdk.model.AiUserInfoResponse;
import com.valvirex.sdk.model.FaceInfo;
import com.valvirex.sdk.module.biz.model.RestMessage;
import com.valvirex.sdk.module.rest.model.CallUrlInfoResponse;
import com.valvirex.sdk.module.rest.model.CheckRecordingStorageModel;
import com.valvirex.sdk.module.rest.model.CreateUserResponse;
import com.valvirex.sdk.module.rest.model.LoginParams;
import com.valvirex.sdk.module.rest.model.LoginResponse;
import com.valvirex.sdk.module.rest.model.RecordUrlInfoResponse;
import com.valvirex.sdk.module.rest.model.ServerConfig;
import com.valvirex.sdk.module.rest.model.UserConfig;
import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.util.JsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.channels.UnresolvedAddressException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Remote api call
 */

@SuppressWarnings("unchecked")
public class RestService {

    private static final String TAG = "RestService";
    /**
     * Shared mapper for replies whose content is not needed, taken from
     * StaticInitFunction.getInstance() once when the class loads.
     */
    public static Function<ByteBuffer, Void> VOID_MAPPER = StaticInitFunction.getInstance();

    /**
     * HttpConnector.postExecute is called when observerConnect runs, not when the Observable is
     * subscribed; fromFuture then blocks an io thread until that Future completes. retryWhen sits
     * upstream of map, so an HttpFailException thrown by handleObserverResponse inside
     * ResponseHandler reaches the subscriber without passing through RetryWithDelayFunction, which
     * is given the request itself.
     */
    static <T, R> Observable<R> observerConnect(BaseRequest<T> request, Function<T, R> mapper) {
        return Observable.fromFuture(HttpConnector.postExecute(request)).subscribeOn(Schedulers.io()).
                retryWhen(new RetryWithDelayFunction(request, 5, 1000))
                .subscribeOn(Schedulers.io())
                .map(ResponseHandler.wrap(mapper));
    }

    /**
     * Decodes the whole backing array as JSON of the given class. An empty body skips parsing and
     * returns Integer 0, which is what the Integer parsers such as parseLogout and parseHandUp
     * hand back for a blank reply.
     */
    static <T> T toObject(ByteBuffer responseData, Class<T> type) {
        if (responseData.array() == null || responseData.array().length == 0) {
            return (T) new Integer(0);
        }
        return JsonUtil.toObject(new ByteArrayInputStream(responseData.array()), type);
    }

    static Map<String, String> toStringMap(ByteBuffer responseData) {
        return JsonUtil.toStringMap(new ByteArrayInputStream(responseData.array()));
    }

    static String toStringObject(ByteBuffer responseData) {
        // A null buffer or a zero-length array gives an empty string; otherwise the bytes are
        // decoded with the platform default charset.
        if (responseData == null || responseData.array().length == 0) {
            return "";
        }
        return new String(responseData.array());
    }

    static <T> T toObject(ByteBuffer responseData, Type type) {
        return (T) JsonUtil.toObject(new ByteArrayInputStream(responseData.array()), type);
    }

    /**
     * Unlike the other helpers, this passes the ByteBuffer itself to JsonUtil rather than a stream
     * over its array.
     */
    static <T> List<T> toList(ByteBuffer responseData) {
        Type collectionType = new TypeToken<List<T>>() {
        }.getType();
        return (List<T>) JsonUtil.toObject(responseData, collectionType);
    }

    /**
     * Uris puts extId and displayName in the query and adds externalUserId only when it is
     * non-empty; the GET carries no body.
     */
    public Observable<CreateUserResponse> createUser(String extId, String displayName ,String externalUserId) {
        URI uri = Uris.getCreateUserUrl(extId, displayName ,externalUserId);
        L.e(TAG, "createUserCSL called, loginExternalAccount=" + uri);
        GetRequest getRequest = new GetRequest(uri);
        addOpenAPIFlag2HttpHeader(getRequest);
        return observerConnect(getRequest, CreateUserFunction.getInstance());
    }

    /**
     * The JSON from LoginParams goes as the POST body, encoded by getBytes() with the platform
     * default charset.
     */
    public Observable<LoginResponse> login(LoginParams params) {
        URI uri = Uris.getLogin();
        String requestJson = params.getLoginRequestJson();
        PostRequest postRequest = new PostRequest(uri);
        addOpenAPIFlag2HttpHeader(postRequest);
        postRequest.setBody(requestJson.getBytes());
        return observerConnect(postRequest, LoginFunction.getInstance());
    }

    public Observable<ServerConfig> getServerConfig() {
        URI uri = Uris.getServerConfigUri();
        GetRequest getRequest = new GetRequest(uri);
        addOpenAPIFlag2HttpHeader(getRequest);
        return observerConnect(getRequest, GetServerConfigFunction.getInstance());
    }

    public Observable<UserConfig> getUserConfig() {
        URI uri = Uris.getUserConfig();
        GetRequest getRequest = new GetRequest(uri);
        addOpenAPIFlag2HttpHeader(getRequest);
        return observerConnect(getRequest, GetUserConfigFunction.getInstance());
    }

    public Observable<FaceInfo> getFaceInfo(String enterpriseId, long faceId) {
        URI uri = Uris.getFaceInfoUri(enterpriseId, faceId);
        GetRequest getRequest = new GetRequest(uri);
        addOpenAPIFlag2HttpHeader(getRequest);
        return observerConnect(getRequest, GetFaceInfoFunction.getInstance());
    }

    /**
     * The enterprise id goes in the query, while the faceIds array is sent as the JSON body of the
     * POST.
     */
    public Observable<List<FaceInfo>> getMultiFaceInfo(String enterpriseId, long[] faceIds) {
        URI uri = Uris.getMultiFaceInfoUri(enterpriseId);
        L.i(TAG, "getMultiFaceInfo, URI:" + uri.toString());
        PostRequest postRequest = new PostRequest(uri);
        addOpenAPIFlag2HttpHeader(postRequest);
        postRequest.setBody(JsonUtil.toJson(faceIds).getBytes());
        return observerConnect(postRequest, GetMultiFaceInfoFunction.getInstance());
    }

    /**
     * POST without a body: the user id sits in the path and the security key in the query, both
     * read from Uris' static state when the URI is built.
     */
    public Observable<Integer> logout() {
        URI uri = Uris.getLoginOut();
        PostRequest postRequest = new PostRequest(uri);
        L.i(TAG, "logout url:" + uri.getPath());
        addOpenAPIFlag2HttpHeader(postRequest);
        return observerConnect(postRequest, LogoutFunction.getInstance());
    }

    public Observable<CallUrlInfoResponse> getCallUrlInfo(String number) {
        URI uri = Uris.getCallUrlInfo(number);
        GetRequest getRequest = new GetRequest(uri);
        addOpenAPIFlag2HttpHeader(getRequest);
        return observerConnect(getRequest, GetCallUrlInfoFunction.getInstance());
    }


    /**
     * The number and password travel as a two-key JSON object in the POST body, not in the URI;
     * the query carries only the security key.
     */
    public Observable<Integer> checkCloudMeetingPwd(String number, String passwd) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("number", number);
        requestMap.put("passwd", passwd);
        String request = JsonUtil.toJson(requestMap);
        URI uri = Uris.checkConferencePwd();
        PostRequest postRequest = new PostRequest(uri);
        addOpenAPIFlag2HttpHeader(postRequest);
        postRequest.setBody(request.getBytes());
        return observerConnect(postRequest, CheckCloudMeetingPwdFunction.getInstance());
    }

    /**
     * PUT with no body; the meeting number, a device identity derived from the Uris user id and
     * the security key all go in the query. handDown and endSpeech follow the same pattern against
     * their own paths.
     */
    public Observable<Integer> handup(String confNumber) {
        URI uri = Uris.handup(confNumber);
        L.i(TAG, "handup url:" + uri.getPath());
        PutRequest putRequest = new PutRequest(uri);
        addOpenAPIFlag2HttpHeader(putRequest);
        return observerConnect(putRequest, HandUpFunction.getInstance());
    }

    public Observable<Integer> handDown(String confNumber) {
        URI uri = Uris.handdown(confNumber);
        L.i(TAG, "handDown url:" + uri.getPath());
        PutRequest putRequest = new PutRequest(uri);
        addOpenAPIFlag2HttpHeader(putRequest);
        return observerConnect(putRequest, HandDownFunction.getInstance());
    }

    public Observable<Integer> endSpeech(String confNumber) {
        URI uri = Uris.endSpeech(confNumber);
        L.i(TAG, "endSpeech url:" + uri.getPath());
        PutRequest putRequest = new PutRequest(uri);
        addOpenAPIFlag2HttpHeader(putRequest);
        return observerConnect(putRequest, EndSpeechFunction.getInstance());
    }

    /**
     * Adds the AppID flag to the HTTP headers of the given request.
     * @param request request to add the header to
     */
    private void addOpenAPIFlag2HttpHeader(BaseRequest request){
        if(request==null){
            return;
        }
        // The map from getHeaders is written back through setHeaders, so the header is kept
        // whether the request hands out its live map or a copy. put replaces any AppID already
        // present.
        Map<String, String> headers = request.getHeaders();
        headers.put("AppID", NemoSDK.appId);
        request.setHeaders(headers);
        Log.i(TAG,"addOpenAPIFlag2HttpHeader=="+headers.toString());
    }
    /**
     * Check user has permission to start recording
     */
    public Observable<RecordUrlInfoResponse> checkRecordingPermission(String meetingNumber) {
        URI uri = Uris.getCheckRecordingPermission(meetingNumber);
        L.i(TAG, "checkRecordingPermission called, meetingNumber=" + uri.getPath());
        GetRequest getRequest = new GetRequest(uri);
        addOpenAPIFlag2HttpHeader(getRequest);
        return observerConnect(getRequest, CheckRecordingPermissionFunction.getInstance());
    }

    /**
     * check user's remain recording storage space
     */
    public Observable<CheckRecordingStorageModel> checkRecordingStorage(String meetingNumber) {
        L.e(TAG, "checkRecordingStorage called, meetingNumber=" + meetingNumber);
        URI uri = Uris.getCheckRecordingStorage(meetingNumber);
        L.e(TAG, "checkRecordingStorage called, meetingNumber=" + uri.getPath());
        GetRequest getRequest = new GetRequest(uri);
        addOpenAPIFlag2HttpHeader(getRequest);
        return observerConnect(getRequest, CheckRecordingStorageFunction.getInstance());
    }


    /**
     * Test server with given address
     *
     * @param addr     the address to test
     * @param timeout  connect timeout
     * @param expected expected contents
     * @return test result string
     */
    public Observable<String> connectionTest(String addr, int timeout, String expected, int delay) {
        // A malformed address is logged and turned into an immediate UNPARSABLE_RESPONSE without
        // any network call. For a valid address there is no AppID header and no retry stage; the
        // timeout and cache flag are set on the request before postExecute.
        URI uri = null;
        try {
            uri = new URI(addr);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (uri == null) {
            L.i(TAG, "addr is null");
            return Observable.just("UNPARSABLE_RESPONSE");
        }
        GetRequest request = new GetRequest(uri);
        request.setConnectTimeout(timeout);
        request.setUseCache(true);
        return Observable.fromFuture(HttpConnector.postExecute(request))
                .subscribeOn(Schedulers.io())
                .map(ConnectionTestFunction.create(expected));
    }

    /**
     * Commit the result of a connection test
     *
     * @param sequence sequence of test result
     * @param addr     test address
     * @param result   test result code
     * @param reason   test result description
     * @return return test result string
     */
    public Observable<String> commitConnectionTestResult(int sequence, String addr, String result, String reason) {

        // Sends one result wrapped in a ResultCommit. For example, sequence 3 with result TIMEOUT
        // becomes a ResultCommit of sequence 3 whose test list holds a single entry with that
        // addr, result and reason.
        URI uri = Uris.commitConnectionTestResult();
        L.i(TAG, String.format(Locale.US, "seq=%d, addr=%s, result=%s, reason=%s",
                sequence, addr, result, reason));
        ServerConfig.TestCommit testCommit = new ServerConfig.TestCommit();
        testCommit.setAddr(addr);// 测试地址
        testCommit.setReason(reason); // 返回结果描述
        testCommit.setResult(result); // 返回结果值

        ArrayList<ServerConfig.TestCommit> commitList = new ArrayList<ServerConfig.TestCommit>();
        commitList.add(testCommit);

        ServerConfig.ResultCommit resultCommit = new ServerConfig.ResultCommit();
        resultCommit.setSequence(sequence);
        resultCommit.setTest(commitList);
        String body = JsonUtil.toJson(resultCommit);

        PostRequest request = new PostRequest(uri);

        request.setBody(body.getBytes());
        addOpenAPIFlag2HttpHeader(request);
        return observerConnect(request, CommitConnectionTestResultFunction.getInstance());
    }

    /**
     * Returns the raw body as text, or an empty string for a missing or empty body.
     */
    static String parseCommitResult(ByteBuffer data) throws Exception {
        return toStringObject(data);
    }

    /**
     * Maps a connection test response to a result code. Success with body "OK" and expected "ok"
     * gives an empty string, because the match ignores case; success with any other body gives
     * UNPARSABLE_RESPONSE. Failure with a SocketTimeoutException gives TIMEOUT, failure with any
     * other exception gives UNREACHABLE, and failure with no exception gives UNPARSABLE_RESPONSE.
     */
    static String checkConnectionTestResult(String expected, HttpResponse response) throws Exception {
        String result;
        if (response.isSuccess()) {
            ByteBuffer data = (ByteBuffer) response.getData();
            // The whole backing array is compared without trimming, so a trailing newline or space
            // in the body prevents a match.
            String dataStr = new String(data.array());
            L.i(TAG, "connectTest respose data:" + dataStr);
            if (dataStr.equalsIgnoreCase(expected)) {
                result = "";
            } else {
                result = "UNPARSABLE_RESPONSE";// 返回值异常
            }
        } else {
            if (response.getException() != null) {
                if (response.getException() instanceof SocketTimeoutException) {
                    L.i(TAG, "onException reason:TIMEOUT");
                    result = "TIMEOUT";
                } else if (response.getException() instanceof UnresolvedAddressException) {
                    L.i(TAG, "onException reason:UNREACHABLE");
                    result = "UNREACHABLE";// 网络问题
                } else {
                    L.i(TAG, "onException reason:UNREACHABLE");
                    result = "UNREACHABLE";// 网络问题
                }
            } else {
                result = "UNPARSABLE_RESPONSE";// 返回值异常
            }
        }
        return result;
    }

    /**
     * parse recording storage response
     *
     * @param data data from http
     * @return recording storage info
     * @throws Exception exception
     */
    static CheckRecordingStorageModel parseRecordingStorage(ByteBuffer data) throws Exception {
        return toObject(data, CheckRecordingStorageModel.class);
    }

    /**
     * parse recording permission response
     *
     * @param data data from http
     * @return recording permission info
     * @throws Exception exception
     */
    static RecordUrlInfoResponse parseRecordingPermission(ByteBuffer data) throws Exception {
        return toObject(data, RecordUrlInfoResponse.class);
    }

    static Integer parseEndSpeech(ByteBuffer data) throws Exception {
        return toObject(data, Integer.class);
    }

    static Integer parseHandDown(ByteBuffer data) throws Exception {
        return toObject(data, Integer.class);
    }

    static Integer parseHandUp(ByteBuffer data) throws Exception {
        return toObject(data, Integer.class);
    }

    static Integer parseCheckCloudMeetingPwd(ByteBuffer data) throws Exception {
        return toObject(data, Integer.class);
    }

    static CallUrlInfoResponse parseCallUrlInfo(ByteBuffer data) throws Exception {
        return toObject(data, CallUrlInfoResponse.class);
    }

    static Integer parseLogout(ByteBuffer data) throws Exception {
        return toObject(data, Integer.class);
    }

    /**
     * Reads the body as a JSON array and builds one FaceInfo per element. Each object is
     * round-tripped through JSON into AiUserInfoResponse, whose userId, userName and userTitle
     * become faceId, name and position. A null or empty array yields an empty list; an element
     * that is not a JSON object makes getAsJsonObject throw IllegalStateException.
     */
    static List parseMultiFaceInfo(ByteBuffer body) throws Exception {
        String data = toStringObject(body);
        L.i(TAG, "data:" + data);
        JsonArray array = JsonUtil.toObject(data, JsonArray.class);
        List<FaceInfo> faceInfoList = new ArrayList<>();
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JsonObject object = array.get(i).getAsJsonObject();
                L.i(TAG, "object:" + object);
                AiUserInfoResponse response = JsonUtil.toObject(JsonUtil.toJson(object), AiUserInfoResponse.class);
                L.i(TAG, "response:" + object);
                FaceInfo faceInfo = new FaceInfo();
                faceInfo.setFaceId(response.getUserId());
                faceInfo.setName(response.getUserName());
                faceInfo.setPosition(response.getUserTitle());
                faceInfoList.add(faceInfo);
            }
        }
        return faceInfoList;
    }

    static FaceInfo parseFaceInfo(ByteBuffer body) throws Exception {
        return toObject(body, FaceInfo.class);
    }

    static UserConfig parseUserConfig(ByteBuffer body) throws Exception {
        return toObject(body, UserConfig.class);
    }

    static ServerConfig parseServerConfig(ByteBuffer body) throws Exception {
        return toObject(body, ServerConfig.class);
    }

    static LoginResponse parseLogin(ByteBuffer data) throws Exception {
        return toObject(data, LoginResponse.class);
    }

    static CreateUserResponse parseCreateUser(ByteBuffer data) throws Exception {
        return toObject(data, CreateUserResponse.class);
    }


    /**
     * Called by ResponseHandler for every response. On success the converter receives the raw
     * data. On failure a ByteBuffer body is logged, and with status 400 it is parsed as
     * RestMessage and thrown inside HttpFailException, so the caller gets the server's message.
     * Any other status, or data that is not a ByteBuffer, ends in HttpFailException built from
     * RestMessage.notExpectedResponse with that status code, for example 503.
     */
    @SuppressWarnings("unchecked")
    static Object handleObserverResponse(Function converter, HttpResponse httpResponse) throws Exception {
        if (httpResponse.isSuccess()) {
            ByteBuffer buf = (ByteBuffer) httpResponse.getData();
            return converter.apply(httpResponse.getData());
        } else {
            Object responseData = httpResponse.getData();
            if (responseData instanceof ByteBuffer) {
                ByteBuffer buf = (ByteBuffer) responseData;
                L.e(TAG, "Http request ByteBuffer: " + new String(buf.array()));
                if (httpResponse.getStatusCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                    RestMessage restMessage = toObject(buf, RestMessage.class);
                    throw new HttpFailException(restMessage);
                } else {
                    L.e(TAG, "Http request failed: " + new String(buf.array()));
                }
            }
            throw new HttpFailException(RestMessage.notExpectedResponse(httpResponse.getStatusCode()));
        }
    }

    /**
     * Ignores the body and returns null.
     */
    static Void parseVoid(ByteBuffer data) throws Exception {
        return null;
    }


}
