/*
 * Contract for an HTTP request: copying the start of its body into a buffer, writing the whole
 * body out, and creating the matching response.
 */
package android.http.request;

import android.http.response.HttpResponse;

import java.io.IOException;
import java.io.OutputStream;

public interface Request<ResultType> {
    int readHeadData(byte[] buffer);

    void writeAllData(OutputStream os) throws IOException ;

    boolean hasData() ;

    HttpResponse<ResultType> createResponse();

}
