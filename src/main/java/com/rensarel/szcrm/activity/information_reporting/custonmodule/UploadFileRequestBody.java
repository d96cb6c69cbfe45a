/*
 * Decorates another OkHttp request body so each chunk written toward the network is counted and
 * reported to a ProgressListener, while content type and length come straight from the wrapped
 * body. writeTo puts a counting sink over the real one, lets the wrapped body write into it, and
 * then flushes.
 */
package com.rensarel.szcrm.activity.information_reporting.custonmodule;

import com.rensarel.szcrm.activity.information_reporting.downutil.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and reports to the listener how many of its bytes have been written.
 */
public class UploadFileRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final ProgressListener listener;

    public UploadFileRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing. If the wrapped body reports -1 for an unknown length, the
        // count never equals it, so done is never passed as true.
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Counted after super.write, so progress covers only bytes already handed to the
                // real sink.
                written += byteCount;
                listener.onProgress(written, total, written == total);
            }
        });
        delegate.writeTo(counting);
        // Without this flush, bytes still held in the wrapper's buffer would not reach the real
        // sink, and the last progress calls would not fire.
        counting.flush();
    }
}
