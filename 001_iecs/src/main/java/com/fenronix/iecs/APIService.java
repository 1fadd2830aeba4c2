/*
 * Answers point queries against the cached road and lane maps. Each polygon lookup scans every
 * entry and returns the first one, in the map's iteration order, whose points contain the LngLat
 * according to isInPolygon. It returns null when none does, while getRoadById is a direct lookup
 * by key.
 */
package com.fenronix.iecs;

import com.fenronix.iecs.beans.LaneBean;
import com.fenronix.iecs.beans.RoadBean;
import com.fenronix.iecs.data.LngLat;
import com.fenronix.iecs.utils.Cache;

import java.util.Map;

public class APIService {

    public static RoadBean getRoadById(String roadId) {
        return Cache.ROADS.get(roadId);
    }

    public static RoadBean getRoad(LngLat point) {
        for (Map.Entry<String, RoadBean> entry : Cache.ROADS.entrySet()) {
            RoadBean value = entry.getValue();
            if (point.isInPolygon(value.getPoints())) {
                return value;
            }
        }
        return null;
    }

    /**
     * Delegates to the one-argument lookup, so heading takes no part in the result.
     */
    public static RoadBean getRoad(LngLat point, double heading) {
        return getRoad(point);
    }

    public static LaneBean getLane(LngLat point) {
        for (Map.Entry<String, LaneBean> entry : Cache.LANES.entrySet()) {
            LaneBean value = entry.getValue();
            if (point.isInPolygon(value.getPoints())) {
                return value;
            }
        }
        return null;
    }

    public static LaneBean getLane(LngLat point, double heading) {
        return getLane(point);
    }

}
