/*
 * At class load, fills the shared TRANSFORM's seven parameters from the resource /CoordParas.bin.
 * Each byte is XORed with KEY and then bit-reversed. The first 56 bytes are then read as seven
 * little-endian doubles, in the order DX, DY, DZ, RX, RY, RZ, K. An IOException becomes a
 * RuntimeException, so class initialization fails.
 */
package com.fenronix.iecs.data;

import com.fenronix.iecs.utils.Resources;

import java.io.IOException;

class EncryptConfig {
    private static final byte KEY = 0x35;
    /**
     * A single instance is shared by every caller of LngLat.toEncrypt, and its fields are set only
     * here.
     */
    static final CoordTranformParms7 TRANSFORM = new CoordTranformParms7();

    static {
        try {
            byte[] buf = Resources.readBytes("/CoordParas.bin", 32);
            for (int i = 0; i < buf.length; i++) {
                buf[i] ^= KEY;
                buf[i] = SYMM_SWAP(buf[i]);
            }
            int npos = 0;
            byte[] temp = new byte[8];
            // buf must hold at least 56 bytes; otherwise arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(buf, npos, temp, 0, 8);
            TRANSFORM.m_lfDX = bytes2double(temp);
            npos += 8;
            System.arraycopy(buf, npos, temp, 0, 8);
            TRANSFORM.m_lfDY = bytes2double(temp);
            npos += 8;
            System.arraycopy(buf, npos, temp, 0, 8);
            TRANSFORM.m_lfDZ = bytes2double(temp);
            npos += 8;
            System.arraycopy(buf, npos, temp, 0, 8);
            TRANSFORM.m_lfRX = bytes2double(temp);
            npos += 8;
            System.arraycopy(buf, npos, temp, 0, 8);
            TRANSFORM.m_lfRY = bytes2double(temp);
            npos += 8;
            System.arraycopy(buf, npos, temp, 0, 8);
            TRANSFORM.m_lfRZ = bytes2double(temp);
            npos += 8;
            System.arraycopy(buf, npos, temp, 0, 8);
            TRANSFORM.m_lfK = bytes2double(temp);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private static byte SYMM_SWAP(byte ch) {
        // Reverses the bit order, so bit 0 moves to bit 7 and so on; for example, 0x03 becomes
        // 0xC0.
        int xx = ((ch & 0x01) << 7) | ((ch & 0x02) << 5) | ((ch & 0x04) << 3) | ((ch & 0x08) << 1) | ((ch & 0x10) >> 1) | ((ch & 0x20) >> 3) | ((ch & 0x40) >> 5) | ((ch & 0x80) >> 7);
        return (byte) xx;
    }

    private static double bytes2double(byte[] bytes) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            // Masking with 0xff stops sign extension, and bytes[0] becomes the least significant
            // byte.
            value |= ((long) (bytes[i] & 0xff)) << (8 * i);
        }
        return Double.longBitsToDouble(value);
    }
}
