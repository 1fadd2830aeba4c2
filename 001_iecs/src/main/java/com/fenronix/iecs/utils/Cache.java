/*
 * Holds road and lane lookup maps keyed by id, filled once from bundled GeoJSON when the class
 * first initializes, so all callers share the same maps.
 */
package com.fenronix.iecs.utils;

import com.fenronix.iecs.beans.LaneBean;
import com.fenronix.iecs.beans.RoadBean;

import java.io.IOException;
import java.util.HashMap;

public class Cache {

    /**
     * 道路信息
     */
    public static final HashMap<String, RoadBean> ROADS;

    /**
     * 车道信息
     */
    public static final HashMap<String, LaneBean> LANES;

    static {
        try {
            ROADS = Loader.loadRoads();
            LANES = Loader.loadLanes();

        } catch (IOException e) {
            e.printStackTrace();
            // Both static final fields must be assigned or class initialization must fail, so the
            // error is rethrown and any later access to Cache raises an error.
            throw new RuntimeException(e);
        }
    }
}
