/*
 * Answers map queries against the in-memory roads, junctions, lanes and junction connectors held
 * in GeoDataCache's static collections, either by direct id lookup or by scanning every cached
 * polygon for one that contains a point. Point queries go through getRoads or getLanes, which test
 * each polygon with LngLat.isInPolygon. When several roads or lanes contain the point and a
 * heading is given, matchHeading breaks the tie by picking a road whose heading is within 90
 * degrees. Lookups that find nothing return null, and the first access to GeoDataCache loads all
 * of its data.
 */
package com.fenronix.iecs;

import com.fenronix.iecs.beans.JunctionBean;
import com.fenronix.iecs.beans.JunctionNetworkBean;
import com.fenronix.iecs.beans.LaneBean;
import com.fenronix.iecs.beans.RoadBean;
import com.fenronix.iecs.data.LngLat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class APIService {

    /**
     * 查询po是否位于道路终点路口内
     */
    public static boolean isPointInFrontJunctionOfRoadId(String roadId, LngLat po) {
        // An unknown road id, or a road whose end junction id is not in the cache, both lead here,
        // so the answer is false rather than an exception.
        JunctionBean junctionBean = getFrontJunctionByRoadId(roadId);
        if(junctionBean == null) {
            return false;
        }
        return po.isInPolygon(junctionBean.getPolygon());
    }
    /**
     * 根据道路ID查询道路终点路口
     * @param id 道路ID
     * @return 路口
     */
    public static JunctionBean getFrontJunctionByRoadId(String id) {
        RoadBean road = getRoadById(id);
        if(road == null) {
            return null;
        }
        // Uses the road's ejunctid, so the result is the junction at the road's end, not its start
        // (sjunctid).
        return getJunctionById(road.getEjunctid());
    }
    /**
     * 根据ID查询道路
     * @param id 道路ID
     * @return 道路
     */
    public static RoadBean getRoadById(String id) {
        // Plain map lookup by rvid, so an unknown id gives null.
        return GeoDataCache.ROADS.get(id);
    }

    /**
     * 根据ID查询路口
     * @param id 路口ID
     * @return 路口
     */
    public static JunctionBean getJunctionById(String id) {
        return GeoDataCache.JUNCTIONS.get(id);
    }

    /**
     * 根据ID查询车道
     * @param id 车道ID
     * @return 车道
     */
    public static LaneBean getLaneById(String id) {
        return GeoDataCache.LANES.get(id);
    }

    /**
     * 从道路列表中获得航向匹配的道路
     */
    private static RoadBean matchHeading(List<RoadBean> roads, double heading) {
        // 没有候选
        if(roads.size() == 0) {
            return null;
        }
        for(RoadBean road : roads) {
            if(road.getHeading() == null) {
                continue;
            }
            // Example: road heading 10, vehicle heading 350 gives (10-350)%360 = -340 in Java, abs
            // 340, which the next step folds to 20 degrees.
            double diff = Math.abs((road.getHeading() - heading) % 360);
            // 航向差按圆周取最小夹角
            if(diff > 180) {
                diff = 360 - diff;
            }
            // Any road within 90 degrees counts as a match and the first one in list order wins,
            // not the closest one.
            if(diff <= 90) {
                return road;
            }
        }
        // If every heading is null or more than 90 degrees off, this falls back to the first
        // candidate instead of null.
        return roads.get(0);
    }

    /**
     * Scans every cached road, and the result follows HashMap iteration order, so among
     * overlapping roads the order is not geometric.
     */
    private static List<RoadBean> getRoads(LngLat po) {
        List<RoadBean> roads = new ArrayList<>();
        for(Map.Entry<String, RoadBean> entry : GeoDataCache.ROADS.entrySet()) {
            RoadBean road = entry.getValue();
            if(po.isInPolygon(road.getPolygon())) {
                roads.add(road);
            }
        }
        return roads;
    }
    /**
     * 根据经纬度查询对应的道路
     * @param po 空间点坐标
     * @return 道路
     */
    public static RoadBean getRoad(LngLat po) {
        List<RoadBean> roads = getRoads(po);
        if(roads.size() == 0) {
            return null;
        }
        // With overlapping polygons this is simply the first hit in map iteration order.
        return roads.get(0);
    }

    /**
     * 根据经纬度和航向查询对应的道路
     * @param po 空间点坐标
     * @return 道路
     */
    public static RoadBean getRoad(LngLat po, double heading) {
        List<RoadBean> roads = getRoads(po);
        int size = roads.size();
        if(size == 0) {
            return null;
        }
        // A single candidate is returned even if it points the opposite way, because the heading
        // is only used to break ties.
        if(size == 1) {
            return roads.get(0);
        }
        return matchHeading(roads, heading);
    }

    /**
     * 根据经纬度查询对应的路口。
     * @param po 空间点坐标
     * @return 路口
     */
    public static JunctionBean getJunction(LngLat po) {
        // Stops at the first containing junction in map iteration order and scans every junction
        // when none matches.
        for(Map.Entry<String, JunctionBean> entry : GeoDataCache.JUNCTIONS.entrySet()) {
            JunctionBean junction = entry.getValue();
            if(po.isInPolygon(junction.getPolygon())) {
                return junction;
            }
        }
        return null;
    }

    /**
     * 根据进口道和出口道ID查询对应的路口连接道。
     * @param inRoadId 进口道ID
     * @param outRoadId 出口道ID
     * @return 路口连接道
     */
    public static JunctionNetworkBean getJunctionNetwork(String inRoadId, String outRoadId) {
        // Needs an exact match on both in and out road ids, and returns the first match in the
        // list's file order.
        for(JunctionNetworkBean junctionNetwork : GeoDataCache.JUNCTION_NETWORKS) {
            if(junctionNetwork.getInrvid().equals(inRoadId) && junctionNetwork.getOutrvid().equals(outRoadId)) {
                return junctionNetwork;
            }
        }
        return null;
    }

    private static List<LaneBean> getLanes(LngLat po) {
        List<LaneBean> lanes = new ArrayList<>();
        for(Map.Entry<String, LaneBean> entry : GeoDataCache.LANES.entrySet()) {
            LaneBean lane = entry.getValue();
            if(po.isInPolygon(lane.getPolygon())) {
                lanes.add(lane);
            }
        }
        return lanes;
    }

    /**
     * 根据经纬度查询对应的车道。
     * @param po 空间点坐标
     * @return 车道
     */
    public static LaneBean getLane(LngLat po) {
        List<LaneBean> lanes = getLanes(po);
        if(lanes.size() == 0) {
            return null;
        }
        return lanes.get(0);
    }

    /**
     * 根据经纬度和航向查询对应的车道。
     * @param po 空间点坐标
     * @return 车道
     */
    public static LaneBean getLane(LngLat po, double heading) {
        List<LaneBean> lanes = getLanes(po);
        int size = lanes.size();
        if(size == 0) {
            return null;
        }
        if(size == 1) {
            return lanes.get(0);
        }
        // Heading matching works on roads: each candidate lane is mapped to its parent road, and
        // lanes whose road is not cached are dropped.
        List<RoadBean> roads = new ArrayList<>();
        for(LaneBean lane : lanes) {
            RoadBean road = getRoadById(lane.getRoadId());
            if(road != null) {
                roads.add(road);
            }
        }
        if(roads.size() == 0) {
            return lanes.get(0);
        }
        // roads is non-empty here, so matchHeading returns a road.
        RoadBean road = matchHeading(roads, heading);
        // Returns the first candidate lane on the chosen road, so lanes of the same road are not
        // told apart.
        for(LaneBean lane : lanes) {
            if(lane.getRoadId().equals(road.getId())) {
                return lane;
            }
        }
        return lanes.get(0);
    }
}
