/*
 * A buffered request preset with the POST method and the given URI, carrying whatever body is set
 * on it.
 */
package android.http.request;

import java.net.URI;

/**
 * 提交Post表单的HttpRequest。
 */
public class Post extends BufferHttpRequest {

    /**
     * @param url 请求链接
     */
    public Post(URI url) {
        setMethod("POST");
        setUri(url);
    }
}
