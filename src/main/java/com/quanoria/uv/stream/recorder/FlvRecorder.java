package com.quanoria.uv.stream.recorder;

import com.quanoria.io.ByteArrayOutputStream;
import com.quanoria.uv.core.amf.AmfSerializer;
import com.quanoria.uv.protocol.message.NotifyEvent;
import com.quanoria.uv.amf.support.AmfContext;
import com.quanoria.uv.fformat.Flv;
import com.quanoria.uv.stream.IMediaStreamAcceptor;
import com.quanoria.uv.stream.MediaData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.concurrent.Executor;

/**
 * FLV file recorder.
 * 
 * <p>
 * This class does not support multiple output streams at once, use new instance
 * of FlvRecorder for each output stream.
 * </p>
 */
public final class FlvRecorder implements IMediaStreamAcceptor
{
    /**
     * Receives errors and messages of the recorder.
     */
    public static interface ErrorHandler
    {
        public void handleException(Exception exception);

        public void handleMessage(String message);
    }

    /**
     * No-op error handler.
     */
    public static class NullErrorHandler implements ErrorHandler
    {
        @Override
        public void handleException(Exception exception)
        {
        }

        @Override
        public void handleMessage(String message)
        {
        }
    }

    /**
     * One pending FLV tag: type 8 audio, 9 video or 18 script data; body is MediaData for 8 and 9
     * and NotifyEvent for 18.
     */
    final class Packet
    {
        public final int type;

        public final long timestamp;

        public final Object body;

        public Packet(final int type, final long timestamp, final Object body)
        {
            this.type = type;
            this.timestamp = timestamp;
            this.body = body;
        }
    };

    final String path;

    private final boolean append;

    private final int bufferSize;

    /**
     * Record output file
     */
    OutputStream output = null;

    /**
     * Executor used for serial processing
     */
    Executor executor = null;

    /**
     * Record error handler
     */
    ErrorHandler errorHandler = null;

    /**
     * Audio data queue
     */
    LinkedList<Packet> audioQueue = null;

    /**
     * Video data queue
     */
    LinkedList<Packet> videoQueue = null;

    /**
     * Timestamp base of audio stream
     */
    final long audioBase;

    /**
     * Current recorder timestamp for audio
     */
    long audioTimestamp = -1;

    /**
     * Timestamp base of video stream
     */
    final long videoBase;

    /**
     * Current recorder timestamp for video
     */
    long videoTimestamp = -1;

    /**
     * Relative time of first audio or video packet
     */
    long firstRtime = -1;

    /**
     * @param file
     *            file to open for writing
     * @param bufferSize
     *            output buffer size; no buffering if not positive
     */
    public FlvRecorder(File file, int bufferSize)
    {
        this(file.getAbsolutePath(), false, bufferSize);
    }

    /**
     * @param file
     *            file to open for writing
     * @param append
     *            if <b>true</b>, then data will be written to the end of the
     *            file rather than the beginning
     * @param bufferSize
     *            output buffer size; no buffering if not positive
     */
    public FlvRecorder(File file, boolean append, int bufferSize)
    {
        this(file.getAbsolutePath(), append, bufferSize);
    }

    /**
     * @param path
     *            the system-dependent filename
     * @param bufferSize
     *            output buffer size; no buffering if not positive
     */
    public FlvRecorder(String path, int bufferSize)
    {
        this(path, false, bufferSize);
    }

    /**
     * @param path
     *            the system-dependent filename
     * @param append
     *            if <b>true</b>, then data will be written to the end of the
     *            file rather than the beginning
     * @param bufferSize
     *            output buffer size; no buffering if not positive
     */
    public FlvRecorder(String path, boolean append, int bufferSize)
    {
        this.path = path;
        this.append = append;
        this.bufferSize = bufferSize;

        // Every errorHandler call relies on it being non-null until RecordCloseTask clears it.
        this.errorHandler = new NullErrorHandler( );

        if (append)
        {
            audioBase = 0;
            videoBase = 0;
        }
        else
        {
            audioBase = 0;
            videoBase = 0;
        }

        this.audioQueue = new LinkedList<Packet>( );
        this.videoQueue = new LinkedList<Packet>( );
    }

    private Packet pollPacket(final LinkedList<Packet> queue)
    {
        // Returns null on an empty queue; the counts in flushQueues never ask for more packets
        // than the queue holds.
        return queue.isEmpty( ) ? null : queue.removeFirst( );
    }

    /**
     * Flush queues down to the specified size.
     */
    final void flushQueues(final int audioSize, final int videoSize)
    {
        final int a = this.audioQueue.size( );
        final int v = this.videoQueue.size( );

        int count = 0;

        if (a == 0) // no audio data
        {
            // Holding video back lets audio that arrives later with earlier timestamps still go in
            // front of it.
            count = videoSize == 0 ? v : v >= 8 ? v / 2 : 0;

            for (int i = 0; i < count; ++i)
            {
                writePacket(pollPacket(videoQueue));
            }
        }
        else if (v == 0) // no video data
        {
            count = audioSize == 0 ? a : a >= 16 ? a / 2 : 0;

            for (int i = 0; i < count; ++i)
            {
                writePacket(pollPacket(audioQueue));
            }
        }
        else
        // have audio and video data
        {
            // Writes the earlier head until either queue is down to its limit; e.g. audio [20,
            // 40], video [10, 30] with (1, 1): only video 10 is written.
            while (audioQueue.size( ) > audioSize && videoQueue.size( ) > videoSize)
            {
                final Packet first = audioQueue.getFirst( );
                // Equal timestamps write video first.
                writePacket(videoQueue.getFirst( ).timestamp <= first.timestamp ? pollPacket(videoQueue)
                        : pollPacket(audioQueue));
            }
        }
    }

    /**
     * Write packet to the output.
     */
    private void writePacket(final Packet p)
    {
        try
        {
            final OutputStream output = openOutput( );

            switch (p.type)
            {
                case 8 : // audio
                case 9 : // video
                    final MediaData data = (MediaData) p.body;
                    final int size = data.size( );

                    // write tag header
                    Flv.writeTagHeader(output, p.type, p.timestamp, size);

                    // write tag body
                    data.write(output, 0, size);

                    // write tag trailer
                    Flv.writeTagTrailer(output, size);
                    break;

                case 18 : // notify
                    final NotifyEvent n = (NotifyEvent) p.body;
                    final byte[] ba = new byte[16 * 1024];

                    final ByteArrayOutputStream code = new ByteArrayOutputStream(ba);
                    // The body is serialized into ba first because the tag header needs its length
                    // before the body is written.
                    AmfSerializer.tabLabels(code, n, new AmfContext(), null);
                    final int length = code.getWritten( );

                    // write tag header
                    Flv.writeTagHeader(output, p.type, p.timestamp, length);

                    // write tag body
                    output.write(ba, 0, length);

                    // write tag trailer
                    Flv.writeTagTrailer(output, length);
                    break;

                // Other tag types are dropped.
                default :
            }
        }
        catch (final Exception e)
        {
            this.errorHandler.handleException(e);
        }
    }

    /**
     * Synchronized so submissions are ordered; with no executor the task runs on the caller's
     * thread under this lock, otherwise serial execution depends on the executor.
     */
    private synchronized void dispatch(final Runnable command)
    {
        if (executor == null) // no executor for serial processing
        {
            command.run( );
        }
        else
        {
            executor.execute(command);
        }
    }

    /**
     * Compute timestamp value from <tt>data</tt> object.
     */
    static long computeTimestamp(final long timestamp, final MediaData data)
    {
        // An absolute timestamp wins; otherwise an rtime above the current time is taken as the
        // new time, else it is added. E.g. current 1000, rtime 40 gives 1040; current 20, rtime 40
        // gives 40.
        return data.hasAbsoluteTimestamp( ) ? data.timestamp : data.rtime > timestamp ? data.rtime : data.rtime + timestamp;
    }

    /**
     * Open output file for writing.
     * 
     * @throws IOException
     *             if an I/O error occurs
     */
    public final OutputStream openOutput() throws IOException
    {
        // Opened once; later calls return the same stream until RecordCloseTask clears it.
        if (output != null)
        {
            return output;
        }
        output = new FileOutputStream(path, append);
        output = bufferSize > 0 ? new BufferedOutputStream(output, bufferSize) : output;

        // Header flags both audio and video present, whatever is recorded.
        Flv.writeHeader(output, new Flv.Header(true, true));

        return output;
    }

    /**
     * Sets the error handler that receives errors thrown by the recorder.
     * 
     * @param errorHandler
     *            the error handler that receives errors thrown by the recorder.
     * 
     */
    public void setErrorHandler(ErrorHandler errorHandler)
    {
        // null is replaced so the recorder never has to check the handler.
        this.errorHandler = (errorHandler == null) ? new NullErrorHandler( ) : errorHandler;
    }

    /**
     * Sets the executor used to dispatch events.
     * 
     * @param executor
     *            The executor used to dispatch events. May be <b>null</b>.
     */
    public void setExecutor(Executor executor)
    {
        // null makes every task run inline on the calling thread.
        this.executor = executor;
    }

    @Override
    public void onAudioData(MediaData data)
    {
        dispatch(new RecordAudioTask(this, data));
    }

    @Override
    public void onNotify(Object data)
    {
        // Other objects are ignored, since writePacket casts the body to NotifyEvent.
        if (data instanceof NotifyEvent)
        {
            dispatch(new RecordNotifyTask(this, data));
        }
    }

    @Override
    public void onVideoData(MediaData data)
    {
        dispatch(new RecordVideoTask(this, data));
    }

    @Override
    public void release()
    {
        // Queued packets are written first; the close task runs only once a write has opened the output.
        dispatch(new Runnable( )
        {
            @Override
            public void run()
            {
                flushQueues(0, 0);
                flushQueues(0, 0);
                if (output != null)
                {
                    new RecordCloseTask(FlvRecorder.this).run( );
                }
            }
        });
    }
}
