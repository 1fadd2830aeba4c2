/*
 * Checks what Cache holds once the sample map is loaded: six entries in the road table, including
 * connectors, with headings on ordinary roads, and four lanes with road ids and polygons.
 */
package com.fenronix.iecs;

import com.fenronix.iecs.utils.Cache;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CacheTest {

    @Test
    void holdsTheRoadsWithHeadingsAndTheLanes() {
        assertEquals(6, Cache.ROADS.size());
        assertEquals(270.0, Cache.ROADS.get("R2").getHeading());
        assertEquals(5, Cache.ROADS.get("R2").getPolygon().size());
        // Connector X1 sits in the road table but has no heading.
        assertEquals(null, Cache.ROADS.get("X1").getHeading());
        assertEquals(4, Cache.LANES.size());
        assertEquals("R4", Cache.LANES.get("L4").getRoadId());
        assertEquals(5, Cache.LANES.get("L4").getPolygon().size());
    }
}
