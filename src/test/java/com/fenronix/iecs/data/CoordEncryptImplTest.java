package com.fenronix.iecs.data;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CoordEncryptImplTest {

    @Test
    void pixelTransformWritesTheOutputPoint() {
        // A new instance holds all-zero parameters, so the transform leaves the point as it is.
        Pixel in = new Pixel(-2850000, 4650000, 3300000);
        Pixel out = new Pixel();
        new CoordEncryptImpl().coord_encryption(in, out);
        assertEquals(in, out);
    }
}
