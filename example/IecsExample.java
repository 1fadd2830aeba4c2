/*
 * Demonstrates the library's main calls on the sample map, using at to turn metre offsets into
 * points. It looks up the road and lane under one point for two opposite headings, then the
 * junction holding a point, the junction ahead of R1 and the connector from R1 to R4. It then
 * turns a five-point route into a planning result and prints it as JSON. Last, it converts the map
 * origin to a pixel and applies the coordinate transform.
 */
import com.alibaba.fastjson.JSON;
import com.fenronix.iecs.APIService;
import com.fenronix.iecs.PlanningService;
import com.fenronix.iecs.PlanningService.PlanningPoint;
import com.fenronix.iecs.beans.RoadBean;
import com.fenronix.iecs.data.LngLat;

import java.util.ArrayList;
import java.util.List;

/**
 * What a caller does with the library on the sample map; run as the README shows.
 */
public class IecsExample {

    /** x metres east and y metres north of the sample map's origin. */
    static LngLat at(double x, double y) {
        return new LngLat(121.647 + x * 0.0000105186, 31.336 + y * 0.0000090147);
    }

    /**
     * Every point built here has direction 1; the road id may be null, as for the route point
     * inside the junction.
     */
    static PlanningPoint point(double x, double y, String roadId) {
        PlanningPoint point = new PlanningPoint();
        point.setCoordinate(at(x, y));
        point.setRoadId(roadId);
        point.setOisDirection(1);
        return point;
    }

    public static void main(String[] args) {
        LngLat onWestRoad = at(-60, 0);
        // The point 60 m west lies where R1 and R2 overlap, so headings 90 and 270 pick different
        // roads; a null road here would make road.getId() throw.
        for (double heading : new double[]{90, 270}) {
            RoadBean road = APIService.getRoad(onWestRoad, heading);
            System.out.println("road at " + onWestRoad + " heading " + heading + ": " + road.getId() + " " + road.getName()
                    + ", lane " + APIService.getLane(onWestRoad, heading).getId());
        }
        System.out.println("junction at " + at(3, -4) + ": " + APIService.getJunction(at(3, -4)).getName());
        System.out.println("junction ahead of R1: " + APIService.getFrontJunctionByRoadId("R1").getId());
        System.out.println("connector R1 -> R4: " + APIService.getJunctionNetwork("R1", "R4").getCrossrvid());

        // All five points lie 5 m south of the origin: two on R1, one inside the junction with no
        // road id, and two on R3.
        List<PlanningPoint> route = new ArrayList<>();
        route.add(point(-80, -5, "R1"));
        route.add(point(-30, -5, "R1"));
        route.add(point(0, -5, null));
        route.add(point(30, -5, "R3"));
        route.add(point(80, -5, "R3"));
        System.out.println("route: " + JSON.toJSONString(PlanningService.transform(route)));

        // This is the same point as at(0, 0), so its pixel is the one LngLatTest checks.
        LngLat origin = new LngLat(121.647, 31.336);
        System.out.println("pixel of " + origin + ": " + origin.toPixel());
        System.out.println("transformed " + origin + ": " + origin.toEncrypt());
    }
}
