/*
 * Converts a geodetic point (longitude, latitude in degrees, height) into new geodetic coordinates
 * using a seven-parameter Bursa transform on the WGS84 ellipsoid. encrypt first turns the point
 * into Earth-centred XYZ with blh2xyz. BursaTransformK then rotates, scales and shifts that XYZ in
 * place. xyz2blh turns the result back into degrees and height. The seven m_lf fields are not set
 * here and must be filled before encrypt is called, since zero rotations, shift and scale leave
 * the point unchanged apart from rounding.
 */
package com.fenronix.iecs.data;

//              七参数（Bursa）坐标转换
//              void encrypt( double[] src, double[] tag )
//              Method:
//              - 把大地坐标转换为空间坐标，并进行空间变换，然后再重新组织到大地坐标
//              src[0] -- 经度
//              src[1] -- 纬度
//              src[2] -- 高度
//
//              tag[0] -- 经度
//              tag[1] -- 纬度
//              tag[2] -- 高度
//

class CoordTranformParms7
{
    // 椭球体长轴： WGS84椭球
    private final double dSemiMajorAxis = 6378137;
    // 椭球体扁率
    private final double dFlattening = 1/298.257223563;

    // 坐标转换所需参数
    double m_lfDX;
    /**
     * DX, DY, DZ are added directly to the rotated and scaled XYZ, so they share the unit of
     * dSemiMajorAxis.
     */
    double m_lfDY;
    double m_lfDZ;
    /**
     * RX, RY, RZ are read as arc-seconds: BursaTransformK divides them by 3600 and then converts
     * them to radians.
     */
    double m_lfRX;
    double m_lfRY;
    double m_lfRZ;
    /**
     * K is a scale difference applied as the factor (1+K), so 0 keeps the scale.
     */
    double m_lfK;

    /**
     * src is only read and tag is fully overwritten; both use index 0 for longitude, 1 for
     * latitude and 2 for height.
     */
    void encrypt(double[] src, double[] tag)
    {
        // Step 1: 实现大地坐标到空间直角坐标的转换
        double[] pcc = new double[] { 0, 0, 0 };
        // pcc is scratch space that the Bursa step overwrites in place before it is read back.
        blh2xyz(src, pcc);

        // Step 2: 实现Bursa三维坐标变换，获取空间直角坐标
        BursaTransformK(pcc);

        // Step 3: 空间直角坐标到大地坐标的变换
        xyz2blh(pcc, tag);
    }

    private double D_RAD(double D)
    {
        return D/180*Math.PI;
    }

    /**
     * Converting the absolute value and then restoring the sign gives the same result as
     * Rad*180/PI, for example -PI/2 gives -90.
     */
    private double RAD_D(double Rad)
    {
        double AR = Rad;
        if(Rad<0) AR = -Rad;
        AR = AR*180/Math.PI;
        if(Rad<0) AR = -AR;
        return AR;
    }

    private void xyz2blh(double[] pcc, double[] pcg)
    {
        // 把空间直角坐标 XYZ 转换为大地坐标 BLH
        double X = pcc[0];
        double Y = pcc[1];
        double Z = pcc[2];

        // R is the distance from the polar axis and seeds the first latitude guess, atan2(Z, R).
        double R = Math.sqrt(X*X+Y*Y);
        // 迭代法计算，B0的初值
        double B0 = Math.atan2(Z, R);
        // 有效位数
        double dEffecDigit = 1E-10;
        // Eccentricity squared
        double dEccentricity2 = 2*dFlattening-dFlattening*dFlattening;

        double B_ = 0, L_;
        // Each pass recomputes N from the previous latitude and stops once the latitude changes by
        // less than 1e-10 radians.
        while(true)
        {
            // 卯酉圈曲率半径
            double N = dSemiMajorAxis/Math.sqrt(1-dEccentricity2*Math.sin(B0)*Math.sin(B0));
            // f*(2-f) equals the squared eccentricity, so this adds the e²·N·sin(B) offset along
            // Z.
            B_ = Math.atan2(Z + N*dFlattening*(2-dFlattening)*Math.sin(B0), R);
            if(Math.abs(B_-B0)<dEffecDigit)
            {
                L_ = Math.atan2(Y, X);
                // The height uses N from the last guess B0, which differs from B_ by less than the
                // tolerance.
                pcg[2] = R/Math.cos(B_) - N;
                break;
            }
            B0 = B_;
        }
        pcg[1] = RAD_D(B_);
        pcg[0] = RAD_D(L_);
    }

    private void blh2xyz(double[] pcg, double[] pcc)
    {
        // 把大地坐标 BLH 转换为空间直角坐标 XYZ
        double B = pcg[1];
        double L = pcg[0];
        double H = pcg[2];

        double B_ = D_RAD(B);
        double L_ = D_RAD(L);

        // Eccentricity squared
        double dEccentricity2 = 2*dFlattening-dFlattening*dFlattening;
        // 卯酉圈曲率半径
        double N = dSemiMajorAxis/Math.sqrt(1-dEccentricity2*Math.sin(B_)*Math.sin(B_));

        pcc[0] = (N+H)*Math.cos(B_)*Math.cos(L_);
        pcc[1] = (N+H)*Math.cos(B_)*Math.sin(L_);
        // Z is scaled by (1-e²) because points on the ellipsoid lie closer to the equatorial plane
        // than on a sphere of radius N.
        pcc[2] = (N*(1-dEccentricity2)+H)*Math.sin(B_);
    }

    /**
     * Applies X' = D + (1+K)·R·X to xyz_in in place; with all rotations zero R is the identity, so
     * the result is D + (1+K)·X.
     */
    private void BursaTransformK(double[] xyz_in)
    {
        // Bursa 三维坐标变换
        double Phi = D_RAD((m_lfRX)/3600.0);
        double Theta = D_RAD((m_lfRY)/3600.0);
        double Psi = D_RAD((m_lfRZ)/3600.0);
        double[][] R = new double[3][3];
        R[0][0] = Math.cos(Theta)*Math.cos(Phi);
        R[0][1] = Math.sin(Psi)*Math.sin(Theta)*Math.cos(Phi) - Math.cos(Psi)*Math.sin(Phi);
        R[0][2] = Math.cos(Psi)*Math.sin(Theta)*Math.cos(Phi) + Math.sin(Psi)*Math.sin(Phi);
        R[1][0] = Math.cos(Theta)*Math.sin(Phi);
        R[1][1] = Math.sin(Psi)*Math.sin(Theta)*Math.sin(Phi) + Math.cos(Psi)*Math.cos(Phi);
        R[1][2] = Math.cos(Psi)*Math.sin(Theta)*Math.sin(Phi) - Math.sin(Psi)*Math.cos(Phi);
        R[2][0] = -Math.sin(Theta);
        R[2][1] = Math.sin(Psi)*Math.cos(Theta);
        R[2][2] = Math.cos(Psi)*Math.cos(Theta);

        // The results go into temporaries because each row reads all three inputs, and an early
        // write to xyz_in would corrupt the later rows.
        double tX = m_lfDX + (1+m_lfK)*(R[0][0]*xyz_in[0] + R[0][1]*xyz_in[1] + R[0][2]*xyz_in[2]);
        double tY = m_lfDY + (1+m_lfK)*(R[1][0]*xyz_in[0] + R[1][1]*xyz_in[1] + R[1][2]*xyz_in[2]);
        double tZ = m_lfDZ + (1+m_lfK)*(R[2][0]*xyz_in[0] + R[2][1]*xyz_in[1] + R[2][2]*xyz_in[2]);
        xyz_in[0] = tX;
        xyz_in[1] = tY;
        xyz_in[2] = tZ;
    }

}
