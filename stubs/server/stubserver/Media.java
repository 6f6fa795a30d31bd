// Stand-in for the stream, DVR and picture hosts whose URLs the app's back end hands out: HLS playlists
// (a live window, and VOD playlists for DVR ranges) over generated MPEG-TS segments of silent MPEG-1
// Layer III audio, and small solid-colour PNG pictures.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {

    static final int SEGMENT_SECONDS = 6;
    private static final int LIVE_SEGMENTS = 5;
    // MPEG-1 Layer III, 32 kbit/s, 48 kHz, mono: 1152 samples = 24 ms = 96 bytes a frame, 250 frames a segment
    private static final int FRAME_BYTES = 96;
    private static final int FRAME_TICKS = 2160; // 24 ms at 90 kHz
    private static final int FRAMES_PER_SEGMENT = SEGMENT_SECONDS * 1000 / 24;
    private static final int FRAMES_PER_PES = 10;
    private static final int PMT_PID = 0x1000;
    private static final int AUDIO_PID = 0x100;
    private static final long PTS_MASK = (1L << 33) - 1;

    private Media() {
    }

    /** The last few whole segments up to now; segment k covers [k·6 s, k·6 s + 6 s) since the epoch. */
    static String livePlaylist(long nowSec) {
        long last = nowSec / SEGMENT_SECONDS - 1;
        long first = last - LIVE_SEGMENTS + 1;
        StringBuilder sb = header(first);
        for (long k = first; k <= last; k++) entry(sb, k);
        return sb.toString();
    }

    /** A finished recording of [startSec, endSec). */
    static String rangePlaylist(long startSec, long endSec) {
        long first = startSec / SEGMENT_SECONDS;
        long last = (endSec + SEGMENT_SECONDS - 1) / SEGMENT_SECONDS - 1;
        StringBuilder sb = header(first);
        sb.append("#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (long k = first; k <= last; k++) entry(sb, k);
        sb.append("#EXT-X-ENDLIST\n");
        return sb.toString();
    }

    private static StringBuilder header(long sequence) {
        return new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:" + sequence + "\n");
    }

    private static void entry(StringBuilder sb, long k) {
        sb.append("#EXTINF:").append(SEGMENT_SECONDS).append(".000,\n/media/seg/").append(k).append(".ts\n");
    }

    /** Segment k as MPEG-TS: PAT, PMT, then PES packets of silent MP3 frames timed from k·6 s. */
    static byte[] segment(long k) {
        Ts ts = new Ts();
        ts.section(0, pat());
        ts.section(PMT_PID, pmt());
        byte[] frame = new byte[FRAME_BYTES];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB; // MPEG-1, Layer III, no CRC
        frame[2] = (byte) 0x14; // 32 kbit/s, 48 kHz, no padding
        frame[3] = (byte) 0xC0; // mono; side info and main data all zero = silence
        long pts0 = k * SEGMENT_SECONDS * 90_000L;
        for (int f = 0; f < FRAMES_PER_SEGMENT; f += FRAMES_PER_PES) {
            long pts = (pts0 + (long) f * FRAME_TICKS) & PTS_MASK;
            int frames = Math.min(FRAMES_PER_PES, FRAMES_PER_SEGMENT - f);
            ByteArrayOutputStream pes = new ByteArrayOutputStream();
            int length = 8 + frames * FRAME_BYTES;
            pes.write(new byte[]{0, 0, 1, (byte) 0xC0, (byte) (length >> 8), (byte) length, (byte) 0x80, (byte) 0x80, 5,
                    (byte) (0x21 | ((pts >> 29) & 0x0E)), (byte) (pts >> 22), (byte) (((pts >> 14) & 0xFE) | 1),
                    (byte) (pts >> 7), (byte) (((pts << 1) & 0xFE) | 1)}, 0, 14);
            for (int i = 0; i < frames; i++) pes.write(frame, 0, FRAME_BYTES);
            ts.payload(AUDIO_PID, pes.toByteArray(), pts);
        }
        return ts.out.toByteArray();
    }

    private static byte[] pat() {
        return crc(new byte[]{0x00, (byte) 0xB0, 13, 0x00, 0x01, (byte) 0xC1, 0, 0,
                0x00, 0x01, (byte) (0xE0 | (PMT_PID >> 8)), (byte) PMT_PID, 0, 0, 0, 0});
    }

    private static byte[] pmt() {
        return crc(new byte[]{0x02, (byte) 0xB0, 18, 0x00, 0x01, (byte) 0xC1, 0, 0,
                (byte) (0xE0 | (AUDIO_PID >> 8)), (byte) AUDIO_PID, (byte) 0xF0, 0x00,
                0x03, (byte) (0xE0 | (AUDIO_PID >> 8)), (byte) AUDIO_PID, (byte) 0xF0, 0x00, 0, 0, 0, 0});
    }

    /** Fills the last four bytes with the section's CRC-32/MPEG-2. */
    private static byte[] crc(byte[] section) {
        int crc = 0xFFFFFFFF;
        for (int i = 0; i < section.length - 4; i++) {
            crc ^= (section[i] & 0xFF) << 24;
            for (int b = 0; b < 8; b++) crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
        }
        for (int i = 0; i < 4; i++) section[section.length - 4 + i] = (byte) (crc >>> (24 - 8 * i));
        return section;
    }

    /** 188-byte transport packets with per-PID continuity counters. */
    private static final class Ts {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private final int[] counters = new int[0x2000];

        void section(int pid, byte[] section) {
            byte[] payload = new byte[184];
            java.util.Arrays.fill(payload, (byte) 0xFF);
            payload[0] = 0; // pointer_field
            System.arraycopy(section, 0, payload, 1, section.length);
            payload(pid, payload, -1);
        }

        /** Splits a payload unit into packets; the first carries PUSI and, when pcr >= 0, a PCR. */
        void payload(int pid, byte[] data, long pcr) {
            int pos = 0;
            boolean first = true;
            while (first || pos < data.length) {
                byte[] p = new byte[188];
                int cc = counters[pid];
                counters[pid] = (cc + 1) & 0x0F;
                p[0] = 0x47;
                p[1] = (byte) ((first ? 0x40 : 0) | ((pid >> 8) & 0x1F));
                p[2] = (byte) pid;
                boolean withPcr = first && pcr >= 0;
                int n = Math.min(data.length - pos, 184 - (withPcr ? 8 : 0));
                int adaptation = 184 - n; // bytes including its length byte
                int i = 4;
                if (adaptation > 0) {
                    p[3] = (byte) (0x30 | cc);
                    p[i++] = (byte) (adaptation - 1);
                    if (adaptation > 1) {
                        p[i++] = (byte) (withPcr ? 0x10 : 0x00);
                        if (withPcr) {
                            p[i++] = (byte) (pcr >> 25);
                            p[i++] = (byte) (pcr >> 17);
                            p[i++] = (byte) (pcr >> 9);
                            p[i++] = (byte) (pcr >> 1);
                            p[i++] = (byte) (((pcr & 1) << 7) | 0x7E);
                            p[i++] = 0;
                        }
                        while (i < 4 + adaptation) p[i++] = (byte) 0xFF;
                    }
                } else {
                    p[3] = (byte) (0x10 | cc);
                }
                System.arraycopy(data, pos, p, 4 + adaptation, n);
                pos += n;
                first = false;
                out.write(p, 0, 188);
            }
        }
    }

    /** A 32×18 PNG of one colour picked from the name, so different pictures look different. */
    static byte[] png(String name) {
        int rgb = name.hashCode() & 0x7F7F7F | 0x404040;
        int w = 32;
        int h = 18;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        png.write(int32(data.length));
        png.write(t);
        png.write(data);
        png.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
