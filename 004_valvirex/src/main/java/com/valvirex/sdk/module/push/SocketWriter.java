/*
 * Hands websocket frames through a bounded queue to a background thread that writes them to the
 * socket in order. write enqueues frames, open starts the thread that drains the queue, and close
 * empties the queue and interrupts that thread.
 */
package com.valvirex.sdk.module.push;

import android.log.L;

import com.valvirex.util.IoUtil;
import com.valvirex.util.Strings;
import com.valvirex.ws.Writer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class SocketWriter implements Writer {

    /**
     * Holds at most 5 frames; frames written before open wait here.
     */
    private LinkedBlockingQueue<byte[]> messageQueue = new LinkedBlockingQueue<>(5);
    private Thread writerThread;

    @Override
    public void write(final byte[] message) {
        try {
            // Waits up to 3 seconds for space; if the queue stays full, the frame is dropped and
            // logged as hex.
            boolean success = messageQueue.offer(message, 3, TimeUnit.SECONDS);
            if (!success) {
                L.e(AndroidSocketWriter, "write: fail to write to queue: " + Strings.bytes2Hex(message, true));
            }
        } catch (InterruptedException e) {
            L.e(AndroidSocketWriter, "write time out", e);
        }
    }

    @Override
    public void close() {
        messageQueue.clear();
        // Interrupting the thread ends its take(), and its finally block closes the stream and the
        // socket.
        if (writerThread != null && !writerThread.isInterrupted()) {
            writerThread.interrupt();
        }
    }

    @Override
    public void open(final Socket socket) {
        writerThread = new Thread(AndroidSocketWriter) {
            @Override
            public void run() {
                OutputStream outputStream = null;
                try {
                    outputStream = socket.getOutputStream();
                    byte[] bytes;
                    while (true) {
                        // Blocks until a frame is queued; the loop ends only on an IOException or
                        // an interrupt.
                        bytes = messageQueue.take();
                        outputStream.write(bytes);
                        outputStream.flush();
                        L.i(AndroidSocketWriter, String.format("websocket %d bytes sent.", bytes.length));
                    }
                } catch (IOException e) {
                    L.e(AndroidSocketWriter, e.getMessage());
                } catch (InterruptedException e) {
                    L.w(AndroidSocketWriter, "thread interrupted");
                } finally {
                    IoUtil.closeQuietly(outputStream, socket);
                }
            }
        };
        writerThread.start();
    }

    private static final String AndroidSocketWriter = "AndroidSocketWriter";
}
