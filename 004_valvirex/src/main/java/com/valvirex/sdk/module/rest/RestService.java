/*
 * Issues the SDK's REST calls and turns their responses into typed results. Each public method
 * builds a URI through Uris, wraps it in a Get or Put request, adds the AppID header, then hands
 * it to observerConnect with a mapper singleton. ResponseMapper later sends each HttpResponse
 * through mapResponse, which calls that mapper's to* helper to parse the JSON body on success and
 * throws HttpFailException otherwise.
 */
package com.valvirex.sdk.module.rest;

import android.http.HttpConnector;
import android.http.request.Get;
import android.http.request.HttpRequest;
import android.http.request.Put;
import android.http.response.HttpResponse;
import android.log.L;

import com.valvirex.sdk.module.biz.model.RestMessage;
import com.valvirex.sdk.module.rest.model.CallUrlInfoResponse;
import com.valvirex.sdk.module.rest.model.CreateUserResponse;
import com.valvirex.sdk.module.rest.model.LoginParams;
import com.valvirex.sdk.module.rest.model.LoginResponse;
import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.util.JsonUtil;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Type;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RestService {
    private static final String TAG = "RestService";
    /**
     * Mapper that discards the body and yields null, for calls where only success or failure
     * matters.
     */
    public static Func1<ByteBuffer, Void> VOID_MAPPER = VoidMapper.getInstance();

    /**
     * postExecute is called right here, when the Observable is assembled, not when it is
     * subscribed; the io scheduler then carries the subscription and the mapping step off the
     * caller's thread.
     */
    static <T, R> Observable<R> observerConnect(HttpRequest<T> request, Func1<T, R> mapper) {
        Observable<HttpResponse<T>> from = Observable.from(HttpConnector.postExecute(request));
        Scheduler scheduler = Schedulers.io();
        return from.subscribeOn(scheduler).map(ResponseMapper.create(mapper, request));
    }

    /**
     * array() needs a heap buffer with an accessible backing array, and the whole array is read
     * regardless of the buffer's position and limit.
     */
    static <T> T toObject(ByteBuffer byteBuffer, Class<T> type) {
        return (T) JsonUtil.toObject(new ByteArrayInputStream(byteBuffer.array()), type);
    }

    static Map<String, String> toStringMap(ByteBuffer byteBuffer) {
        return JsonUtil.toStringMap(new ByteArrayInputStream(byteBuffer.array()));
    }

    /**
     * Same parsing as the Class overload, but a Type also allows generic targets such as
     * parameterised lists.
     */
    static <T> T toObject(ByteBuffer byteBuffer, Type type) {
        return (T) JsonUtil.toObject(new ByteArrayInputStream(byteBuffer.array()), type);
    }

    /**
     * GET with all three values in the query string; externalUserId is left out of the query when
     * empty.
     */
    public Observable<CreateUserResponse> createUser(String extId, String displayName, String externalUserId) {
        URI createUserUrl = Uris.getCreateUserUrl(extId, displayName, externalUserId);
        Get getRequest = new Get(createUserUrl);
        addOpenAPIFlag2HttpHeader(getRequest);
        return observerConnect(getRequest, CreateUserMapper.getInstance());
    }

    /**
     * PUT whose body is the JSON from LoginParams, encoded with the platform default charset by
     * getBytes().
     */
    public Observable<LoginResponse> login(LoginParams loginParams) {
        URI uri = Uris.getLogin();
        String requestJson = loginParams.getLoginRequestJson();
        Put putRequest = new Put(uri);
        addOpenAPIFlag2HttpHeader(putRequest);
        putRequest.putData(requestJson.getBytes());
        return observerConnect(putRequest, LoginMapper.getInstance());
    }

    public Observable<CallUrlInfoResponse> getCallUrlInfo(String dialNumber) {
        URI callUrlInfoUrl = Uris.getCallUrlInfo(dialNumber);
        Get getRequest = new Get(callUrlInfoUrl);
        addOpenAPIFlag2HttpHeader(getRequest);
        return observerConnect(getRequest, CallUrlInfoMapper.getInstance());
    }

    /**
     * Sends {"number": ..., "passwd": ...} as a PUT body; HashMap gives no fixed key order in the
     * JSON. The reply body is parsed as a single Integer.
     */
    public Observable<Integer> checkCloudMeetingPwd(String dialNumber, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("number", dialNumber);
        map.put("passwd", password);
        String json = JsonUtil.toJson(map);
        URI restUri = Uris.checkConferencePwd();
        Put putRequest = new Put(restUri);
        addOpenAPIFlag2HttpHeader(putRequest);
        putRequest.putData(json.getBytes());
        return observerConnect(putRequest, CheckPwdMapper.getInstance());
    }

    /**
     * Must run before observerConnect, since the request is executed there. Writing the map back
     * keeps the header whether getHeaders returns the live map or a copy.
     */
    private void addOpenAPIFlag2HttpHeader(HttpRequest put) {
        Map headers = put.getHeaders();
        headers.put("AppID", NemoSDK.appId);
        put.setHeaders(headers);
    }

    static Integer toIntegerResult(ByteBuffer byteBuffer) {
        return toObject(byteBuffer, Integer.class);
    }

    static CallUrlInfoResponse toCallUrlInfo(ByteBuffer byteBuffer) {
        return toObject(byteBuffer, CallUrlInfoResponse.class);
    }

    static LoginResponse toLoginResponse(ByteBuffer byteBuffer) {
        return toObject(byteBuffer, LoginResponse.class);
    }

    static CreateUserResponse toCreateUserResponse(ByteBuffer byteBuffer) {
        return toObject(byteBuffer, CreateUserResponse.class);
    }

    /**
     * Example: a failed GET returning 404 logs "GET 404, uri=..." first; a JSON error body then
     * becomes the exception's RestMessage, any other body is logged as text.
     */
    static Object mapResponse(Func1 mapper, HttpRequest request, HttpResponse response) {
        if (response.isSuccess()) {
            // The mapper casts the data to ByteBuffer, so a success with another data type fails
            // with ClassCastException.
            return mapper.call(response.getData());
        }
        L.e(TAG, String.format("%s %d, uri=%s", new Object[]{request.getMethod(), Integer.valueOf(response.getCode()), response.getUrl()}));
        Object data = response.getData();
        if (data instanceof ByteBuffer) {
            ByteBuffer buf = (ByteBuffer) data;
            // Exact string match: a header such as "application/json; charset=utf-8" does not
            // match and falls through to plain-text logging.
            if ("application/json;charset=UTF-8".equals(response.getHeader("Content-Type"))) {
                throw new HttpFailException(toObject(buf, RestMessage.class));
            }
            L.e(TAG, "Http request failed: " + new String(buf.array()));
        }
        // Reached for a non-JSON body or a body that is not a ByteBuffer; callers must allow msg
        // to be null.
        throw new HttpFailException(null);
    }

    static Void ignoreBuffer(ByteBuffer byteBuffer) {
        return null;
    }
}
