/*
 * Checks how the planning services turn a list of route points into a ResultOfPlanning: its roads,
 * and a line of pixel points with headings. It covers PlanningService.transform, its pairwise step
 * transform2, the walking variant transform1 and PlanningUpdateService.transform2. Routes are
 * built from the fixed points below. Each check compares against the pixel of an expected point
 * and a heading, which is null where a point is placed on no road.
 */
package com.fenronix.iecs;

import com.fenronix.iecs.PlanningService.PlanningPoint;
import com.fenronix.iecs.PlanningService.ResultOfPlanning;
import com.fenronix.iecs.PlanningService.ResultPoint;
import com.fenronix.iecs.data.LngLat;
import com.fenronix.iecs.data.Pixel;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.fenronix.iecs.SampleMap.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class PlanningServiceTest {

    /**
     * All five lie 5 m south of the origin: two on R1, one inside J1, and two on R3.
     */
    private static final LngLat R1_A = at(-80, -5), R1_B = at(-30, -5), IN_J1 = at(0, -5), R3_A = at(30, -5), R3_B = at(80, -5);

    private static PlanningPoint point(LngLat coordinate, String roadId, Integer direction) {
        PlanningPoint point = new PlanningPoint();
        point.setCoordinate(coordinate);
        point.setRoadId(roadId);
        point.setOisDirection(direction);
        return point;
    }

    /** R1, R1, a point in J1 with no road id, R3, R3. */
    private static List<PlanningPoint> route() {
        // The junction point has a null road id. The distinct directions 1, 2 and 3 show which
        // input point supplied a road's direction.
        return new ArrayList<>(Arrays.asList(point(R1_A, "R1", 1), point(R1_B, "R1", 1), point(IN_J1, null, 2),
                point(R3_A, "R3", 3), point(R3_B, "R3", 3)));
    }

    /**
     * Position is compared within 1e-3 of LngLat.toPixel of the expected point, while the heading
     * must match exactly, including null.
     */
    private static void assertAt(LngLat expected, Double heading, ResultPoint actual) {
        Pixel pixel = expected.toPixel();
        assertEquals(pixel.getX(), actual.getX(), 1e-3);
        assertEquals(pixel.getY(), actual.getY(), 1e-3);
        assertEquals(heading, actual.getHeading());
    }

    private static void assertRoad(String id, LngLat start, LngLat end, int direction, PlanningService.ResultRoad actual) {
        assertEquals(id, actual.getId());
        assertEquals(start.toPixel(), actual.getStartPoint());
        assertEquals(end.toPixel(), actual.getEndPoint());
        assertEquals(Integer.valueOf(direction), actual.getDirection());
    }

    /**
     * Arguments alternate point and heading. Only the first length / 2 line points are checked, so
     * passing fewer pairs checks a prefix.
     */
    private static void assertLine(List<ResultPoint> line, Object... pointsAndHeadings) {
        for (int i = 0; i < pointsAndHeadings.length / 2; i++) {
            assertAt((LngLat) pointsAndHeadings[2 * i], (Double) pointsAndHeadings[2 * i + 1], line.get(i));
        }
    }

    @Test
    void transformJoinsTheRoadsThroughTheConnector() {
        // transform keeps each road's first and last point and replaces the junction point with
        // two connector points 10 m either side of the origin, giving 6 points; connector points
        // carry null heading.
        ResultOfPlanning result = PlanningService.transform(route());
        assertEquals(2, result.getRoads().size());
        assertRoad("R1", R1_A, R1_B, 1, result.getRoads().get(0));
        assertRoad("R3", R3_A, R3_B, 3, result.getRoads().get(1));
        assertEquals(6, result.getLine().size());
        assertLine(result.getLine(), R1_A, 90.0, R1_B, 90.0, at(-10, -5), null, at(10, -5), null, R3_A, 90.0, R3_B, 90.0);
    }

    @Test
    void transformGoesStraightBetweenRoadsWithNoConnector() {
        // R4 runs north 5 m east of the axis, and R2 runs west 5 m north of it.
        LngLat r4A = at(5, 30), r4B = at(5, 80), r2A = at(-30, 5), r2B = at(-80, 5);
        // The subList is a view that allows add, so addAll inserts into the backing list after the
        // first three points.
        List<PlanningPoint> route = route().subList(0, 3);
        // The point at the origin has an empty road id, not null.
        route.addAll(Arrays.asList(point(r4A, "R4", 4), point(r4B, "R4", 4), point(at(0, 0), "", 5),
                point(r2A, "R2", 6), point(r2B, "R2", 6)));
        ResultOfPlanning result = PlanningService.transform(route);
        // Nine line points: R1's two, the three of connector X2 ending at (5, 10), R4's two and
        // R2's two. R4 to R2 has no connector, so nothing comes between them.
        assertEquals(3, result.getRoads().size());
        assertRoad("R4", r4A, r4B, 4, result.getRoads().get(1));
        assertRoad("R2", r2A, r2B, 6, result.getRoads().get(2));
        assertEquals(9, result.getLine().size());
        assertLine(result.getLine().subList(4, 9), at(5, 10), null, r4A, 0.0, r4B, 0.0, r2A, 270.0, r2B, 270.0);
    }

    @Test
    void transformOfALastPairAddsItsRoad() {
        // The last pair, both on R3, adds R3 with the pair's direction 3, and both points get
        // heading 90.
        ResultOfPlanning result = PlanningService.transform2(route().subList(3, 5));
        assertEquals(1, result.getRoads().size());
        assertEquals(Integer.valueOf(3), result.getRoads().get(0).getDirection());
        assertEquals(2, result.getLine().size());
        assertLine(result.getLine(), R3_A, 90.0, R3_B, 90.0);
    }

    @Test
    void transformAddsNoRoadForStartPointsOnDifferentRoads() {
        // Points on different roads add no road, and both come out with null heading.
        ResultOfPlanning result = PlanningService.transform2(Arrays.asList(point(R1_B, "R1", 1), point(R3_A, "R3", 3)));
        assertEquals(0, result.getRoads().size());
        assertLine(result.getLine(), R1_B, null, R3_A, null);
    }

    @Test
    void walkingEndsARoadAtItsJunction() {
        // transform1 ends R1 at J1 and records that junction's name and centre pixel on the road.
        // The road takes direction 2 from the junction point.
        ResultOfPlanning result = PlanningService.transform1(route());
        assertEquals(2, result.getRoads().size());
        PlanningService.ResultRoad r1 = result.getRoads().get(0);
        assertEquals("R1", r1.getId());
        assertEquals("Gate Junction", r1.getFrontJunctionName());
        assertEquals(new LngLat(121.647, 31.336).toPixel(), r1.getFrontJunctionCPoint());
        assertEquals(Integer.valueOf(2), r1.getDirection());
        assertEquals("R3", result.getRoads().get(1).getId());
        // R3 has no junction ahead, so its front junction name stays null.
        assertNull(result.getRoads().get(1).getFrontJunctionName());
        assertEquals(6, result.getLine().size());
        assertLine(result.getLine(), R1_A, 90.0, R1_B, 90.0, at(-10, -5), null, at(10, -5), null, R3_A, 90.0, R3_B, 90.0);
    }

    @Test
    void walkingMovesTheEndOfARoadAndKeepsALastJunctionPoint() {
        List<PlanningPoint> route = route().subList(0, 3);
        // A third R1 point at 60 m west: R1 still ends at R1_B, the middle point is left out of
        // the line, and the trailing junction point stays with null heading.
        route.add(1, point(at(-60, -5), "R1", 1));
        ResultOfPlanning result = PlanningService.transform1(route);
        assertEquals(1, result.getRoads().size());
        assertEquals(R1_B.toPixel(), result.getRoads().get(0).getEndPoint());
        assertEquals(3, result.getLine().size());
        assertLine(result.getLine(), R1_A, 90.0, R1_B, 90.0, IN_J1, null);
    }

    @Test
    void walkingAddsPlainPointsWhereTheMapHasNoRoadConnectorOrJunction() {
        // R9 is not in the map, so no road is made and both points pass through with null heading.
        ResultOfPlanning unknown = PlanningService.transform1(Arrays.asList(point(R1_A, "R9", 1), point(R1_B, "R9", 1)));
        assertEquals(0, unknown.getRoads().size());
        assertLine(unknown.getLine(), R1_A, null, R1_B, null);

        LngLat r2A = at(-30, 5), r2B = at(-80, 5), offMap = at(-150, 5);
        List<PlanningPoint> route = route().subList(0, 3);
        // offMap, 150 m west, is outside every road and junction; it is kept as a plain last
        // point.
        route.addAll(Arrays.asList(point(r2A, "R2", 6), point(r2B, "R2", 6), point(offMap, null, 7)));
        ResultOfPlanning result = PlanningService.transform1(route);
        assertEquals(2, result.getRoads().size());
        assertNull(result.getRoads().get(1).getFrontJunctionName());
        // R2 has no front junction and takes its direction, 7, from the off-map point that follows
        // it.
        assertEquals(Integer.valueOf(7), result.getRoads().get(1).getDirection());
        // Between R1 and R2 no connector points are added, and the junction point stays in the
        // line.
        assertEquals(6, result.getLine().size());
        assertLine(result.getLine(), R1_A, 90.0, R1_B, 90.0, IN_J1, null, r2A, 270.0, r2B, 270.0, offMap, null);
    }

    @Test
    void updateReturnsItsRoadsAndTheRouteInOrder() {
        // The update service keeps all five input points, IN_J1 included, and each road spans from
        // its first to its last point.
        ResultOfPlanning result = PlanningUpdateService.transform2(route());
        assertEquals(2, result.getRoads().size());
        assertEquals("R1", result.getRoads().get(0).getId());
        assertEquals(R1_A.toPixel(), result.getRoads().get(0).getStartPoint());
        assertEquals("R3", result.getRoads().get(1).getId());
        assertEquals(R3_B.toPixel(), result.getRoads().get(1).getEndPoint());
        assertEquals(5, result.getLine().size());
        assertLine(result.getLine(), R1_A, 90.0, R1_B, 90.0, IN_J1, null, R3_A, 90.0, R3_B, 90.0);
    }

    @Test
    void updateMakesNoRoadOfPointsOnDifferentRoads() {
        // Unlike PlanningService.transform2, points on two different known roads keep heading 90;
        // only an unknown road gives null.
        ResultOfPlanning result = PlanningUpdateService.transform2(Arrays.asList(point(R1_B, "R1", 1), point(R3_A, "R3", 3)));
        assertEquals(0, result.getRoads().size());
        assertLine(result.getLine(), R1_B, 90.0, R3_A, 90.0);

        ResultOfPlanning unknown = PlanningUpdateService.transform2(Arrays.asList(point(R1_A, "R9", 1), point(R1_B, "R9", 1)));
        assertEquals(0, unknown.getRoads().size());
        assertLine(unknown.getLine(), R1_A, null, R1_B, null);
    }

    @Test
    void updateKeepsALastRoadPointWithNoPair() {
        // Cut after R3_A, R3 has a single point and makes no road, yet R3_A still enters the line
        // with heading 90.
        ResultOfPlanning result = PlanningUpdateService.transform2(route().subList(0, 4));
        assertEquals(1, result.getRoads().size());
        assertEquals(4, result.getLine().size());
        assertLine(result.getLine(), R1_A, 90.0, R1_B, 90.0, IN_J1, null, R3_A, 90.0);
    }
}
