package com.fenronix.iecs;

import com.fenronix.iecs.data.LngLat;

/**
 * Points of the sample map: x metres east and y metres north of its origin.
 */
final class SampleMap {
    static LngLat at(double x, double y) {
        return new LngLat(121.647 + x * 0.0000105186, 31.336 + y * 0.0000090147);
    }
}
