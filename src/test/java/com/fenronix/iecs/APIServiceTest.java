/*
 * Checks the lookups APIService answers from the loaded sample map: by id, by containing point, by
 * point plus heading, the junction ahead of a road and the connector between two roads. Unknown
 * ids, and points outside every road or junction, give null rather than an exception. Points come
 * from SampleMap.at, so each expected id follows from the shapes of the sample map around its
 * origin.
 */
package com.fenronix.iecs;

import com.fenronix.iecs.beans.JunctionBean;
import com.fenronix.iecs.beans.RoadBean;
import org.junit.jupiter.api.Test;

import static com.fenronix.iecs.SampleMap.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class APIServiceTest {

    @Test
    void looksUpTheLoadedMapById() {
        // R1's record holds its end junction J1, heading 90, a two-point centre line and a
        // five-point polygon.
        RoadBean r1 = APIService.getRoadById("R1");
        assertEquals("J1", r1.getEjunctid());
        assertEquals(90.0, r1.getHeading());
        assertEquals(2, r1.getLine().size());
        assertEquals(5, r1.getPolygon().size());
        JunctionBean j1 = APIService.getJunctionById("J1");
        assertEquals(121.647, j1.getCpoint().getLng());
        assertEquals(31.336, j1.getCpoint().getLat());
        assertEquals("R3", APIService.getLaneById("L3").getRoadId());
        assertNull(APIService.getRoadById("R9"));
        assertNull(APIService.getJunctionById("J9"));
        assertNull(APIService.getLaneById("L9"));
    }

    @Test
    void findsTheRoadAtAPoint() {
        // A point 60 m east on the axis lies in R3 only; 60 m north of that it lies in no road.
        assertEquals("R3", APIService.getRoad(at(60, 0)).getId());
        assertNull(APIService.getRoad(at(60, 60)));
    }

    @Test
    void headingPicksBetweenOverlappingRoads() {
        // At 60 m west the R1 and R2 polygons overlap, so the heading decides: 90 gives R1
        // (heading 90) and 270 gives R2 (heading 270).
        assertEquals("R1", APIService.getRoad(at(-60, 0), 90).getId());
        assertEquals("R2", APIService.getRoad(at(-60, 0), 270).getId());
        // a negative difference is folded onto 0..180 too
        assertEquals("R2", APIService.getRoad(at(-60, 0), 300).getId());
        // a single candidate is returned whatever the heading
        assertEquals("R3", APIService.getRoad(at(60, 0), 270).getId());
        // Off every road, a heading still gives null.
        assertNull(APIService.getRoad(at(60, 60), 90));
    }

    @Test
    void headingPicksTheLaneOfTheMatchingRoad() {
        // With a heading, the lane follows the chosen road: L1 for R1, L2 for R2.
        assertEquals("L1", APIService.getLane(at(-60, 0), 90).getId());
        assertEquals("L2", APIService.getLane(at(-60, 0), 270).getId());
        // At 5 m south the point lies in L1 only, so heading 270 still yields L1 and not R2's
        // lane.
        assertEquals("L1", APIService.getLane(at(-60, -5)).getId());
        assertEquals("L1", APIService.getLane(at(-60, -5), 270).getId());
        assertNull(APIService.getLane(at(60, 60)));
        assertNull(APIService.getLane(at(60, 60), 90));
    }

    @Test
    void findsTheJunctionAtAPoint() {
        // at(3, -4) lies inside J1, while the road overlap at 60 m west lies outside every
        // junction.
        assertEquals("J1", APIService.getJunction(at(3, -4)).getId());
        assertNull(APIService.getJunction(at(-60, 0)));
    }

    @Test
    void findsTheJunctionAheadOfARoad() {
        // R1 ends at J1, R3 has no junction ahead, and an unknown road id gives null as well.
        assertEquals("J1", APIService.getFrontJunctionByRoadId("R1").getId());
        assertNull(APIService.getFrontJunctionByRoadId("R3"));
        assertNull(APIService.getFrontJunctionByRoadId("R9"));
        // The point test is true only inside R1's front junction; it is false for R3, which has
        // none.
        assertTrue(APIService.isPointInFrontJunctionOfRoadId("R1", at(3, -4)));
        assertFalse(APIService.isPointInFrontJunctionOfRoadId("R1", at(-60, 0)));
        assertFalse(APIService.isPointInFrontJunctionOfRoadId("R3", at(3, -4)));
    }

    @Test
    void findsTheConnectorBetweenTwoRoads() {
        // The connector from R1 to R4 is X2, a left turn with a three-point line; there is none
        // from R3 back to R1.
        assertEquals("X2", APIService.getJunctionNetwork("R1", "R4").getCrossrvid());
        assertEquals("left", APIService.getJunctionNetwork("R1", "R4").getTurndir());
        assertEquals(3, APIService.getJunctionNetwork("R1", "R4").getLine().size());
        assertNull(APIService.getJunctionNetwork("R3", "R1"));
    }
}
