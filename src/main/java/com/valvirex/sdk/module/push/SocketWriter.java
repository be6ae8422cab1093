/*
 * Writes outgoing frames to a socket from one background thread fed by a bounded queue. Callers
 * enqueue byte arrays, and start launches the writer for a given socket. clearQueue drops pending
 * data and interrupts the writer, which closes the socket on its way out.
 */
package com.valvirex.sdk.module.push;

import android.log.L;

import com.valvirex.util.IoUtil;
import com.valvirex.util.Strings;
import com.valvirex.ws.HandshakeDraft;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class SocketWriter implements HandshakeDraft{

    /**
     * Holds at most five pending frames, so a stalled socket makes enqueue wait instead of
     * buffering without limit.
     */
    private LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>(5);

    private Thread writerThread;

    @Override
    public void enqueue(byte[] data) {
        try {
            // Waits up to 3 seconds for room; on timeout the frame is dropped and only logged.
            if (!queue.offer(data, 3, TimeUnit.SECONDS)) {
                L.e("AndroidSocketWriter", "write: fail to write to queue: " + Strings.bytes2Hex(data, true));
            }
        } catch (InterruptedException e) {
            L.e("AndroidSocketWriter", "write time out", e);
        }
    }

    @Override
    public void clearQueue() {
        queue.clear();

        // Interrupting ends the blocking queue.take, and the writer's finally block then closes
        // the stream and the socket.
        if(writerThread != null && !writerThread.isInterrupted()){
            writerThread.interrupt();
        }
    }

    @Override
    public void start(final Socket socket) {
        writerThread = new Thread("AndroidSocketWriter") {
            @Override
            public void run() {
                OutputStream os = null;
                try {
                    os = socket.getOutputStream();
                    byte[] buf;
                    // Frames are written in enqueue order. The loop ends only on a write error or
                    // an interrupt.
                    while (true) {
                        buf = queue.take();
                        os.write(buf);
                        os.flush();
                        L.i("AndroidSocketWriter", String.format("websocket %d bytes sent.", buf.length));
                    }
                } catch (IOException e) {
                    L.e("AndroidSocketWriter", e.getMessage());
                } catch (InterruptedException e) {
                    L.w("AndroidSocketWriter", "thread interrupted");
                } finally {
                    IoUtil.closeQuietly(os, socket);
                }
            }
        };

        writerThread.start();
    }
}
