/*
 * Reads and writes the FLV container layout: a 9-byte header, tags with 11-byte headers each
 * followed by a 4-byte previous-tag-size, and AMF-encoded script data. readHeader leaves the
 * stream at the first tag, after which readTag is called repeatedly. Each call hands the payload
 * to an ITagProcessor through a length-limited stream, then consumes the trailer. Writing mirrors
 * this: writeHeader, which also writes the first zero previous-tag-size, then for each tag either
 * writeTag or writeTagHeader, payload and writeTagTrailer.
 */
package com.quanoria.uv.fformat;

import com.quanoria.io.ByteArray;
import com.quanoria.io.ByteArrayInputStream;
import com.quanoria.io.LimitedInputStream;
import com.quanoria.io.NumberIo;
import com.quanoria.uv.amf.AmfDecoder;
import com.quanoria.uv.amf.AmfEncoder;
import com.quanoria.uv.amf.support.AmfContext;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Flv
{
    /**
     * Parsed tag fields; dataSize counts only the payload, not the 11-byte tag header.
     */
    public static final class Tag
    {
        public static final byte TYPE_AUDIO = 8;
        public static final byte TYPE_VIDEO = 9;
        public static final byte TYPE_DATA  = 18;

        public final byte type;
        public final int  dataSize;
        public final long timestamp;

        public Tag(final byte type, final int dataSize, final long timestamp)
        {
            this.type = type;
            this.dataSize = dataSize;
            this.timestamp = timestamp;
        }

        @Override
        public String toString()
        {
            return "Tag " + '[' + this.type + ", " + this.dataSize + ", " + this.timestamp + ']';
        }
    }

    public static final class Header
    {
        public final int     version;
        public final boolean audio;
        public final boolean video;
        /**
         * Byte offset of the first tag from the start of the file; 9 for the standard header.
         */
        public final long    dataOffset;

        public Header(final int version, final boolean audio, final boolean video, final long dataOffset)
        {
            this.version = version;
            this.audio = audio;
            this.video = video;
            this.dataOffset = dataOffset;
        }

        public Header(final boolean audio, final boolean video)
        {
            // Version 1 with a data offset of 9, the layout that writeHeader produces.
            this(1, audio, video, 9);
        }

        /**
         * Always 9 regardless of dataOffset: the size of the fixed header fields themselves.
         */
        public final int getSize()
        {
            return 9;
        }

        @Override
        public String toString()
        {
            return "Header " + '[' + this.version + ", " + this.audio + ", " + this.video + ", " + this.dataOffset + ']';
        }
    }

    public static class ScriptData
    {
        public final String name;
        public final Object value;

        public ScriptData(final String name, final Object value)
        {
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString()
        {
            return "ScriptData " + '[' + this.name + " : " + this.value + ']';
        }
    }

    public static interface ITagProcessor
    {
        /**
         * The first argument receives the tag type byte, size is the payload length, and stream is
         * limited to that payload; bytes left unread are skipped by readTag afterwards.
         */
        void onTag(int position, int size, long timestamp, InputStream stream) throws IOException;

        /**
         * Receives the previous-tag-size field that follows each tag's payload.
         */
        void onTagSize(int tagSize);
    }

    /**
     * No-op implementation to subclass when only one of the callbacks is needed.
     */
    public static class TagProcessorAdapter implements ITagProcessor
    {
        @Override
        public void onTag(final int position, final int size, final long timestamp, final InputStream stream) throws
                                                                                                              IOException
        {
        }

        @Override
        public void onTagSize(int tagSize)
        {
        }
    }

    private Flv()
    {

    }

    /**
     * Checks only the first three bytes, the ASCII signature "FLV", so the array must hold at
     * least three bytes.
     */
    public static void checkHeader(final byte[] header)
    {
        if (header[0] != 'F' || header[1] != 'L' || header[2] != 'V')
        {
            throw new IllegalArgumentException("Unknown FLV file header!");
        }
    }

    public static Header readHeader(final InputStream is) throws IOException
    {
        final byte[] header = new byte[9];
        // readFully throws EOFException if fewer than 9 bytes remain.
        new DataInputStream(is).readFully(header);
        checkHeader(header);
        final int version = header[3] & 255;
        // Flags byte: bit value 4 marks audio and 1 marks video; for example, 5 sets both.
        final boolean audio = (header[4] & 4) != 0;
        final boolean video = (header[4] & 1) != 0;
        // Big-endian 32-bit offset; the first byte is widened to long so a set high bit does not
        // make the value negative.
        final long dataOffset = ((long) (header[5] & 255) << 24) + ((header[6] & 255) << 16) + ((header[7] & 255) << 8) +
                                ((header[8] & 255) << 0);
        // Skips any header bytes beyond the 9 already read, plus the 4-byte zero previous-tag-size
        // before the first tag; with the usual offset 9 this skips exactly 4.
        final long dataSkip = dataOffset - header.length + 4;
        if (dataSkip > 0L)
        {
            is.skip(dataSkip);
        }
        return new Header(version, audio, video, dataOffset);
    }

    public static ScriptData[] readScriptData(final InputStream is, final int tagSize) throws IOException
    {
        // The whole tag payload is buffered first, so decoding cannot read past the tag.
        final ByteArray array = new ByteArray(tagSize);
        new DataInputStream(is).readFully(array.array);
        final List<ScriptData> scriptData = new ArrayList<ScriptData>(4);
        final ByteArrayInputStream s = new ByteArrayInputStream(array);
        while (s.available() > 0)
        {
            // A fresh AMF context is used for each name/value pair, so references do not carry
            // across entries.
            final AmfContext context = new AmfContext();
            final String name = (String) AmfDecoder.decode(s, context, null);
            // An empty name stops decoding even if buffered bytes remain.
            if (name.length() == 0)
            {
                break;
            }
            final Object value = AmfDecoder.decode(s, context, null);
            // copy maps into an insertion-ordered map
            scriptData.add(new ScriptData(name, (value instanceof Map) ? new LinkedHashMap<Object, Object>((Map) value)
                                                                      : value));
        }
        return scriptData.toArray(new ScriptData[scriptData.size()]);
    }

    public static boolean readTag(final InputStream is, final ITagProcessor tagProcessor) throws IOException
    {
        // End of input is detected through available(), not by a failed read; false means no tag
        // was consumed.
        if (is.available() == 0)
        {
            return false;
        }

        final int type = is.read();
        final int dataSize = NumberIo.readUInt24(is);
        final long timestampLow = NumberIo.readUInt24(is);
        final int timestampTopByte = is.read();
        // Extended timestamp: the fourth byte supplies bits 24–31 above the 24-bit low part; for
        // example, low 0x234567 with top 0x01 gives 0x01234567.
        final long timestamp = ((long) timestampTopByte << 24) + timestampLow;
        // stream id
        NumberIo.readUInt24(is);
        // The processor sees only dataSize bytes; skipping whatever it left unread puts the stream
        // at the 4-byte previous-tag-size, which keeps the next readTag aligned.
        final LimitedInputStream lis = new LimitedInputStream(is, dataSize);
        tagProcessor.onTag(type, dataSize, timestamp, lis);
        lis.skip(lis.available());
        final int previousTagSize = NumberIo.readUInt32(is);
        tagProcessor.onTagSize(previousTagSize);

        return true;
    }

    public static void writeHeader(final OutputStream os, final Header header) throws IOException
    {
        // Writes the signature "FLV", the version, the flags (4 audio, 1 video), then the data
        // offset as 32 bits with the upper three bytes zero and only the low byte taken from
        // header.dataOffset.
        os.write(new byte[] { 0x46, 0x4C, 0x56, (byte) header.version,
                              (byte) ((header.audio ? 4 : 0) + (header.video ? 1 : 0)),
                              0x00, 0x00, 0x00, (byte) header.dataOffset });
        // The zero previous-tag-size that precedes the first tag, which readHeader skips.
        NumberIo.writeUInt32(os, 0);
    }

    /**
     * Writes each name/value pair with one shared AMF context, then the bytes 0, 0, 9, the AMF0
     * object-end marker.
     */
    public static void writeScriptData(final OutputStream os, final ScriptData[] scriptData) throws IOException
    {
        final AmfContext context = new AmfContext();
        final DataOutputStream dos = new DataOutputStream(os);
        for (final ScriptData data : scriptData)
        {
            AmfEncoder.encodeString(dos, data.name);
            AmfEncoder.encode(dos, data.value, context, null);
        }
        os.write(0);
        os.write(0);
        os.write(9);
    }

    /**
     * Emits one complete tag: the header, size bytes of data starting at offset, then the trailer;
     * size must fit the 24-bit field.
     */
    public static void writeTag(final OutputStream os, final int type, final long timestamp, final byte[] data, final
                                int offset, final int size) throws IOException
    {
        writeTagHeader(os, type, timestamp, size);
        os.write(data, offset, size);
        writeTagTrailer(os, size);
    }

    public static void writeTagHeader(final OutputStream os, final int type, final long timestamp, final int size) throws
                                                                                                                    IOException
    {
        os.write(type);
        NumberIo.writeUInt24(os, size);
        // Writes the low 24 bits of the timestamp, then bits 24–31 as the extended byte, dropping
        // any higher bits; three zero stream-id bytes follow.
        NumberIo.writeUInt24(os, (int) (timestamp & 0x00ffffffL));
        os.write((int) ((timestamp >> 24) & 0xff));
        os.write(0);
        os.write(0);
        os.write(0);
    }

    public static void writeTagTrailer(final OutputStream os, final int size) throws IOException
    {
        // The previous-tag-size counts the 11-byte tag header plus the payload; for example, 100
        // bytes of data gives 111.
        NumberIo.writeUInt32(os, size + 11);
    }
}
