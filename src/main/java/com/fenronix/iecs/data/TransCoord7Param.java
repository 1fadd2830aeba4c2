/*
 * Parameters filled by CoordEncryptImpl.Decode and read by BursaTransformK.
 */
package com.fenronix.iecs.data;

/**
 * 七参数坐标转换参数
 */
class TransCoord7Param {
    double m_lfDX;
    double m_lfDY;
    double m_lfDZ;
    double m_lfRX;
    double m_lfRY;
    double m_lfRZ;
    double m_lfK;
}
