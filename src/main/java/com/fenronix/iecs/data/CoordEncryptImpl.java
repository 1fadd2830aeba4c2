/*
 * Seven-parameter similarity transform of coordinates, with its parameters read from an encoded
 * file. ini reads the file and Decode unmasks it into m_para. coord_encryption then converts a
 * geodetic point to earth-centred XYZ, rotates, scales and shifts it in BursaTransformK, and
 * converts it back, using Pixel as the XYZ holder. m_para starts with every field 0.0, so ini has
 * to succeed before a transform uses the file's values.
 */
package com.fenronix.iecs.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class CoordEncryptImpl {

    private TransCoord7Param m_para = new TransCoord7Param();

    /**
     * WGS84 ellipsoid constants shared by both geodetic/XYZ conversions.
     */
    final double dSemiMajorAxis = 6378137.0;
    final double dFlattening = 1.0 / 298.257223563; // WGS84
    /**
     * XOR mask that Decode applies to every file byte before the bit reversal.
     */
    final byte KEY = 0x35;

    /**
     * Returns false if the file is missing, unreadable or rejected by Decode. The buffer has one
     * spare byte past the file length, and Decode unmasks only the first len bytes.
     */
    Boolean ini(String encryptFilePath) {
        // 1、先读取文件
        File file = new File(encryptFilePath);
        if (!file.exists()) {
            return false;
        }

        long len = file.length();
        byte[] buf = new byte[(int) len + 1];
        int index = 0;
        int data = 0;
        try (FileInputStream fs = new FileInputStream(file)) {
            while ((data = fs.read()) != -1) {
                buf[index] = (byte) data;
                index++;
            }
        } catch (IOException e) {
            return false;
        }

        //2、对文件进行解码得到参数
        if (!Decode(buf, (int) len, this.m_para)) {
            return false;
        }
        return true;
    }

    /**
     * Reverses the bit order: bit 0 moves to bit 7, bit 1 to bit 6 and so on, so 0x01 becomes 0x80
     * and 0x0F becomes 0xF0.
     */
    private byte SYMM_SWAP(byte ch) {
        int xx = 0;
        int bit0 = (ch & 1) << 7;
        int bit1 = (ch & 2) << 5;
        int bit2 = (ch & 4) << 3;
        int bit3 = (ch & 8) << 1;
        int bit4 = (ch & 0x10) >> 1;
        int bit5 = (ch & 0x20) >> 3;
        int bit6 = (ch & 0x40) >> 5;
        int bit7 = (ch & 0x80) >> 7;
        xx = bit0 | bit1 | bit2 | bit3 | bit4 | bit5 | bit6 | bit7;
        return (byte) xx;
    }

    /**
     * Reads 8 bytes as a little-endian IEEE 754 double: byte i fills bits 8i to 8i+7, so
     * {0,0,0,0,0,0,0xF0,0x3F} gives 0x3FF0000000000000, which is 1.0.
     */
    private double bytes2double(byte[] bytes) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value |= ((long) (bytes[i] & 0xff)) << (8 * i);
        }
        return Double.longBitsToDouble(value);
    }

    /**
     * Unmasks in place, then reads seven consecutive 8-byte doubles at offsets 0 to 48 in the
     * order DX, DY, DZ, RX, RY, RZ, K. Bytes past the first 56 are ignored.
     */
    private Boolean Decode(byte[] buf, int len, TransCoord7Param para) {
        for (int i = 0; i < len; i++) {
            buf[i] = (byte) (buf[i] ^ KEY);
            buf[i] = SYMM_SWAP(buf[i]);
        }
        int npos = 0;
        byte[] temp = new byte[8];
        System.arraycopy(buf, npos, temp, 0, 8);
        para.m_lfDX = bytes2double(temp);
        npos += 8;

        System.arraycopy(buf, npos, temp, 0, 8);
        para.m_lfDY = bytes2double(temp);
        npos += 8;

        System.arraycopy(buf, npos, temp, 0, 8);
        para.m_lfDZ = bytes2double(temp);
        npos += 8;

        System.arraycopy(buf, npos, temp, 0, 8);
        para.m_lfRX = bytes2double(temp);
        npos += 8;

        System.arraycopy(buf, npos, temp, 0, 8);
        para.m_lfRY = bytes2double(temp);
        npos += 8;

        System.arraycopy(buf, npos, temp, 0, 8);
        para.m_lfRZ = bytes2double(temp);
        npos += 8;

        System.arraycopy(buf, npos, temp, 0, 8);
        para.m_lfK = bytes2double(temp);

        return true;
    }

    private byte[] double2byte(double dbl) {
        byte[] b = new byte[8];
        return b;
    }

    private Boolean Encode(TransCoord7Param para, byte[] buf, int len) {
        return false;
    }

    /**
     * Converts the degrees and metres in pcg to XYZ, transforms them, and writes the result back
     * as degrees into pcg_e, leaving pcg unmodified.
     */
    public void coord_encryption(LngLat pcg, LngLat pcg_e) {
        Pixel pcc = new Pixel();
        blh2xyz(pcg, pcc);
        BursaTransformK(pcc);
        xyz2blh(pcc, pcg_e);
    }

    /**
     * pcg is only read; the transformed point is written into pcg_e.
     */
    public void coord_encryption(Pixel pcg, Pixel pcg_e) {
        pcg_e.setX(pcg.getX());
        pcg_e.setY(pcg.getY());
        pcg_e.setZ(pcg.getZ());
        BursaTransformK(pcg_e);
    }


    private double D_RAD(double D) {
        return (D / 180.0) * Math.PI;
    }

    private double RAD_D(double Rad) {
        double AR = Rad;
        if (Rad < 0) {
            AR = -Rad;
        }
        AR = 180.0 * AR / Math.PI;
        if (Rad < 0) {
            AR = -AR;
        }
        return AR;
    }

    /**
     * Starts latitude at atan2(Z, R) and iterates until successive values differ by under 1e-10
     * rad, with no iteration cap. For X = 6378137 and Y = Z = 0, the first pass already gives B =
     * 0, so the result is lat 0, lng 0, alt 0.
     */
    private Boolean xyz2blh(Pixel pcc, LngLat pcg) {
        double X = pcc.getX();
        double Y = pcc.getY();
        double Z = pcc.getZ();

        double a = dSemiMajorAxis;
        double f = dFlattening;
        double e = f * (2 - f);  // 第一偏心率的平方

        double B_ = 0;
        double B = 0;
        double L = 0;
        double H = 0;

        double R, B0;
        double N;

        R = Math.sqrt(X * X + Y * Y);
        B0 = Math.atan2(Z, R);

        do {
            N = a / Math.sqrt(1 - e * Math.sin(B0) * Math.sin(B0));
            B_ = Math.atan2(Z + N * f * (2 - f) * Math.sin(B0), R);
            if (Math.abs(B_ - B0) < 1e-10) {
                break;
            }
            B0 = B_;
        } while (true);

        double L_ = Math.atan2(Y, X);
        H = R / Math.cos(B_) - N;

        B = RAD_D(B_);
        L = RAD_D(L_);

        pcg.setAlt(H);
        pcg.setLat(B);
        pcg.setLng(L);

        return true;
    }

    /**
     * Lat 0, lng 0, alt 0 gives X = 6378137 and Y = Z = 0, the reverse of the xyz2blh example.
     */
    private Boolean blh2xyz(LngLat pcg, Pixel pcc) {

        double B = pcg.getLat();
        double L = pcg.getLng();
        double H = pcg.getAlt();

        double B_ = D_RAD(B);
        double L_ = D_RAD(L);

        double a = dSemiMajorAxis;
        double f = dFlattening;
        double e = f * (2 - f);  // 第一偏心率的平方

        double N = a / Math.sqrt(1 - e * Math.sin(B_) * Math.sin(B_));

        pcc.setX((N + H) * Math.cos(B_) * Math.cos(L_));
        pcc.setY((N + H) * Math.cos(B_) * Math.sin(L_));
        pcc.setZ((N * (1 - e) + H) * Math.sin(B_));

        return false;
    }

    /**
     * Rotations are read as arc-seconds (divided by 3600, then turned into radians), and K is
     * applied as the scale 1 + K. With zero rotations R is the identity, so DX = 100 with every
     * other parameter at 0 adds 100 m to X.
     */
    private void BursaTransformK(Pixel xyz_in) {
        double Phi = D_RAD(m_para.m_lfRX / 3600);
        double Theta = D_RAD(m_para.m_lfRY / 3600);
        double Psi = D_RAD(m_para.m_lfRZ / 3600);

        double[][] R = new double[3][3];
        R[0][0] = Math.cos(Theta) * Math.cos(Phi);
        R[0][1] = Math.sin(Psi) * Math.sin(Theta) * Math.cos(Phi) - Math.cos(Psi) * Math.sin(Phi);
        R[0][2] = Math.cos(Psi) * Math.sin(Theta) * Math.cos(Phi) + Math.sin(Psi) * Math.sin(Phi);

        R[1][0] = Math.cos(Theta) * Math.sin(Phi);
        R[1][1] = Math.sin(Psi) * Math.sin(Theta) * Math.sin(Phi) + Math.cos(Psi) * Math.cos(Phi);
        R[1][2] = Math.cos(Psi) * Math.sin(Theta) * Math.sin(Phi) - Math.sin(Psi) * Math.cos(Phi);

        R[2][0] = -Math.sin(Theta);
        R[2][1] = Math.sin(Psi) * Math.cos(Theta);
        R[2][2] = Math.cos(Psi) * Math.cos(Theta);

        double tX, tY, tZ;

        // All three outputs use the unmodified input, which is why they are staged in tX, tY and
        // tZ before being written back.
        tX = (m_para.m_lfDX + (1 + m_para.m_lfK) * (R[0][0] * xyz_in.getX() + R[0][1] * xyz_in.getY() + R[0][2] * xyz_in.getZ()));
        tY = (m_para.m_lfDY + (1 + m_para.m_lfK) * (R[1][0] * xyz_in.getX() + R[1][1] * xyz_in.getY() + R[1][2] * xyz_in.getZ()));
        tZ = (m_para.m_lfDZ + (1 + m_para.m_lfK) * (R[2][0] * xyz_in.getX() + R[2][1] * xyz_in.getY() + R[2][2] * xyz_in.getZ()));

        xyz_in.setX(tX);
        xyz_in.setY(tY);
        xyz_in.setZ(tZ);
    }
}
