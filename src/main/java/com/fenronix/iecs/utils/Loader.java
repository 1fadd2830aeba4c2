/*
 * Builds road and lane lookup maps from GeoJSON feature collections read through
 * Resources.readJSONObject. loadRoads first reads a separate collection into an rvid-to-heading
 * map, then merges that heading into each road it builds from the road-face features. loadLanes
 * reads the lane-face features on its own, keeping each lane's rvid so it can be tied to a road.
 * Only features with Polygon geometry are kept, and only the first ring of each polygon is copied
 * into the bean's point list.
 */
package com.fenronix.iecs.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenronix.iecs.beans.LaneBean;
import com.fenronix.iecs.beans.RoadBean;
import com.fenronix.iecs.data.LngLat;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Loader {

    /**
     * Maps each feature's rvid to its heading; if two features share an rvid, the later one
     * overwrites the earlier in the HashMap.
     */
    private static Map<String, Double> loadHeadings() throws IOException{
        JSONArray jsonFeatures = Resources.readJSONObject("/tb_straight_r_heading.geojson").getJSONArray("features");
        Map<String, Double> map = new HashMap<>();
        for (int i = 0; i < jsonFeatures.size(); i++){
            JSONObject jsonProperty = jsonFeatures.getJSONObject(i).getJSONObject("properties");
            map.put(jsonProperty.getString("rvid"), jsonProperty.getDouble("heading"));
        }
        return map;
    }

    static Map<String, RoadBean> loadRoads() throws IOException{
        JSONArray jsonFeatures = Resources.readJSONObject("/tb_road_face.geojson").getJSONArray("features");
        Map<String, Double> headings = loadHeadings();
        Map<String, RoadBean> map = new HashMap<>();
        for (int i = 0; i < jsonFeatures.size(); i++){
            JSONObject jsonFeature = jsonFeatures.getJSONObject(i);
            JSONObject jsonProperty = jsonFeature.getJSONObject("properties");
            JSONObject jsonGeometry = jsonFeature.getJSONObject("geometry");
            if("Polygon".equals(jsonGeometry.getString("type"))){
                // In a GeoJSON Polygon, ring 0 is the exterior ring, so any hole rings after it
                // are dropped; each position is passed in GeoJSON order, longitude first, then
                // latitude.
                JSONArray jsonCoordinates = jsonGeometry.getJSONArray("coordinates").getJSONArray(0);

                RoadBean road = new RoadBean();
                road.setId(jsonProperty.getString("rvid"));
                road.setSjunctid(jsonProperty.getString("sjunctid"));
                road.setEjunctid(jsonProperty.getString("ejunctid"));
                road.setName(jsonProperty.getString("roadname"));
                // getIntValue gives 0 when the property is absent, so a missing code is read as 0
                // rather than failing.
                road.setLanuchtype(jsonProperty.getIntValue("lanuchtype"));
                road.setTermialtype(jsonProperty.getIntValue("terminaltype"));
                road.setType(jsonProperty.getIntValue("type"));
                road.setZlevel(jsonProperty.getIntValue("zlevel"));

                // A road with no entry in the heading file gets a null heading.
                Double heading = headings.get(road.getId());
                road.setHeading(heading);

                // Points are added to the list the bean already holds, so getPolygon must return a
                // non-null, modifiable list.
                List<LngLat> points = road.getPolygon();
                for (int j = 0; j < jsonCoordinates.size(); j++){
                    JSONArray jsonCoordinate = jsonCoordinates.getJSONArray(j);
                    points.add(new LngLat(jsonCoordinate.getDouble(0), jsonCoordinate.getDouble(1)));
                }
                // If two features share an rvid, only the last one read is kept.
                map.put(road.getId(), road);
            }
        }
        return map;
    }

    static Map<String, LaneBean> loadLanes() throws IOException{
        JSONArray jsonFeatures = Resources.readJSONObject("/tb_lane_face.geojson").getJSONArray("features");
        Map<String, LaneBean> map = new HashMap<>();
        for (int i = 0; i < jsonFeatures.size(); i++){
            JSONObject jsonFeature = jsonFeatures.getJSONObject(i);
            JSONObject jsonProperty = jsonFeature.getJSONObject("properties");
            JSONObject jsonGeometry = jsonFeature.getJSONObject("geometry");
            if("Polygon".equals(jsonGeometry.getString("type"))){
                JSONArray jsonCoordinates = jsonGeometry.getJSONArray("coordinates").getJSONArray(0);

                LaneBean lane = new LaneBean();
                lane.setId(jsonProperty.getString("lvid"));
                // rvid records the road this lane belongs to, the same property loadRoads uses as
                // its map key.
                lane.setRoadId(jsonProperty.getString("rvid"));
                lane.setNum(jsonProperty.getIntValue("num"));
                lane.setDummy(jsonProperty.getIntValue("dummy"));

                List<LngLat> points = lane.getPolygon();
                for (int j = 0; j < jsonCoordinates.size(); j++){
                    JSONArray jsonCoordinate = jsonCoordinates.getJSONArray(j);
                    points.add(new LngLat(jsonCoordinate.getDouble(0), jsonCoordinate.getDouble(1)));
                }
                map.put(lane.getId(), lane);
            }
        }
        return map;
    }
}
