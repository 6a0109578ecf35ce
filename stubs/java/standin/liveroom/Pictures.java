/*
 * Part of the live-class server stand-in (see LiveRoomServer): the slide pictures of a presentation, plain
 * placeholders (one solid colour per page, 320x240 PNG) in place of the converted slides a real server would keep.
 */
package standin.liveroom;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Pictures {
	private static final int W = 320, H = 240;
	private static final int[] COLOURS = { 0x2F5FA8, 0x2E8B57, 0xD2691E, 0x8B3A8B, 0x708090 };

	private Pictures() {
	}

	/** The colour (0xRRGGBB) of a page's placeholder. */
	public static int colour(int page) {
		return COLOURS[(page - 1) % COLOURS.length];
	}

	static byte[] slide(int page) {
		int c = colour(page);
		byte[] raw = new byte[H * (1 + W * 3)];
		for (int y = 0, i = 0; y < H; y++) {
			raw[i++] = 0;
			for (int x = 0; x < W; x++) {
				raw[i++] = (byte) (c >> 16);
				raw[i++] = (byte) (c >> 8);
				raw[i++] = (byte) c;
			}
		}
		try {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(png);
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			DataOutputStream h = new DataOutputStream(header);
			h.writeInt(W);
			h.writeInt(H);
			h.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(out, "IHDR", header.toByteArray());
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(data)) {
				z.write(raw);
			}
			chunk(out, "IDAT", data.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		out.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeInt((int) crc.getValue());
	}
}
