/*
 * Checks the geometry of LngLat on sample-map points: distance, point-in-polygon, projection to a
 * map pixel, bearing and the seven-parameter transform. Each expected value is a fixed number,
 * compared within the tolerance that method must meet.
 */
package com.fenronix.iecs;

import com.fenronix.iecs.data.LngLat;
import com.fenronix.iecs.data.Pixel;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.fenronix.iecs.SampleMap.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LngLatTest {

    @Test
    void measuresDistanceInMetresToFourDecimals() {
        // haversine on a sphere of 6378137 m, worked out apart from the code
        assertEquals(141.6784, at(0, 0).distanceTo(at(100, 100)), 1e-9);
    }

    @Test
    void tellsWhetherAPointLiesInAPolygon() {
        // an L shape: its notch at (15, 15) lies outside
        List<LngLat> shape = Arrays.asList(at(0, 0), at(20, 0), at(20, 10), at(10, 10), at(10, 20), at(0, 20));
        assertTrue(at(5, 15).isInPolygon(shape));
        // (15, 15) lies inside the shape's bounding box but in the notch, so a bounding-box check
        // alone would wrongly accept it.
        assertFalse(at(15, 15).isInPolygon(shape));
        assertFalse(at(25, 5).isInPolygon(shape));
        // An empty polygon contains no point.
        assertFalse(at(5, 5).isInPolygon(Collections.emptyList()));
    }

    @Test
    void turnsAPointIntoAPixelOfTheMapImage() {
        // EPSG:4549 worked out apart from the code: x 656751.2836, y 3469399.2974
        Pixel pixel = at(0, 0).toPixel();
        // A 0.01-pixel tolerance absorbs rounding in the separately computed expected pixel.
        assertEquals(3423.3835, pixel.getX(), 0.01);
        assertEquals(2687.7726, pixel.getY(), 0.01);
    }

    @Test
    void measuresTheBearingCounterclockwiseFromEast() {
        // degreeTo gives the direction from its argument to this point. From the origin, 100 m
        // north is 90 and 100 m south is 270.
        assertEquals(90.0, at(0, 100).degreeTo(at(0, 0)), 1e-9);
        assertEquals(270.0, at(0, -100).degreeTo(at(0, 0)), 1e-9);
    }

    @Test
    void appliesTheShippedSevenParameters() {
        // The transform also sets an altitude: a point built from longitude and latitude alone
        // comes back at about 60.914.
        LngLat moved = new LngLat(121.647, 31.336).toEncrypt();
        assertEquals(121.6472907, moved.getLng(), 1e-7);
        assertEquals(31.3361348, moved.getLat(), 1e-7);
        assertEquals(60.914, moved.getAlt(), 1e-3);
    }
}
