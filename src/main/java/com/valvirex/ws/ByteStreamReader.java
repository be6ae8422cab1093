/*
 * DataInputStream that adds reading a fixed count of bytes; readBytes blocks until all arrive and
 * throws EOFException if the stream ends first.
 */
package com.valvirex.ws;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @ingroup ainemorollers
 * @brief byte stream read
 */
public class ByteStreamReader extends DataInputStream {

    public ByteStreamReader(InputStream stream) {
        super(stream);
    }

    public byte[] readBytes(int count) throws IOException {
        byte[] buf = new byte[count];
        readFully(buf);
        return buf;
    }
    
}
