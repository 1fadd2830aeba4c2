/*
 * Package-private facade over one CoordEncryptImpl: Ini loads the parameter file, and Trans
 * returns a new transformed LngLat, leaving the input untouched.
 */
package com.fenronix.iecs.data;

class CoordEncrypt_API {

    private CoordEncryptImpl m_impl = new CoordEncryptImpl();

    @Override
    protected void finalize() {

    }

    Boolean Ini(String encryptFilePath) {
        return m_impl.ini(encryptFilePath);
    }

    LngLat Trans(LngLat inputCoord) {
        LngLat outputCoord = new LngLat(0, 0);
        m_impl.coord_encryption(inputCoord, outputCoord);
        return outputCoord;
    }
}
