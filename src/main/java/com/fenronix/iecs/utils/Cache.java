/*
 * Reads the road and lane tables once, at class initialization, into shared static maps.
 */
package com.fenronix.iecs.utils;

import com.fenronix.iecs.beans.LaneBean;
import com.fenronix.iecs.beans.RoadBean;

import java.io.IOException;
import java.util.Map;

public class Cache {

    public static final Map<String, RoadBean> ROADS;
    public static final Map<String, LaneBean> LANES;

    static {
        try {
            ROADS = Loader.loadRoads();
            LANES = Loader.loadLanes();
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrowing unchecked makes any read failure abort class initialization.
            throw new RuntimeException(e);
        }
    }
}
