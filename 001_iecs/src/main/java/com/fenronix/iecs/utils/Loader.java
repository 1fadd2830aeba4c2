/*
 * Builds road and lane maps from two classpath GeoJSON files by reading each with Resources and
 * walking its "features" array. For each Polygon feature it copies selected properties into a
 * bean, copies the outer ring's coordinates into the bean's point list, and stores the bean under
 * its id. Cache calls both methods once at startup.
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

class Loader {

    /**
     * 加载道路信息
     * @throws IOException
     */
    static HashMap<String, RoadBean> loadRoads() throws IOException {
        JSONObject json = Resources.readJson("/tb_road_face.geojson");
        JSONArray features = json.getJSONArray("features");
        HashMap<String, RoadBean> map = new HashMap<>();
        // Features are handled in file order, which matters when two features share an id.
        for (int i = 0; i < features.size(); i++) {
            JSONObject feature = features.getJSONObject(i);
            JSONObject properties = feature.getJSONObject("properties");
            JSONObject geometry = feature.getJSONObject("geometry");
            // Only "Polygon" geometries are kept; any other type, including MultiPolygon, is
            // skipped without a message.
            if ("Polygon".equals(geometry.getString("type"))) {
                // Index 0 is the outer ring of the polygon; any further rings (holes) are ignored.
                JSONArray coordinates = geometry.getJSONArray("coordinates").getJSONArray(0);
                RoadBean roadBean = new RoadBean();
                roadBean.setId(properties.getString("rvid"));
                roadBean.setSjunctid(properties.getString("sjunctid"));
                roadBean.setEjunctid(properties.getString("ejunctid"));
                roadBean.setName(properties.getString("roadname"));
                // getIntValue yields 0 when a key is absent, so a missing property cannot be told
                // apart from a real 0.
                roadBean.setLanuchtype(properties.getIntValue("lanuchtype"));
                roadBean.setTermialtype(properties.getIntValue("terminaltype"));
                roadBean.setType(properties.getIntValue("type"));
                roadBean.setZlevel(properties.getIntValue("zlevel"));
                // Points are appended to the list the bean returns, in ring order; a closed
                // GeoJSON ring repeats its first point at the end, and that repeat is copied too.
                List<LngLat> points = roadBean.getPoints();
                for (int j = 0; j < coordinates.size(); j++) {
                    JSONArray point = coordinates.getJSONArray(j);
                    // GeoJSON orders positions as longitude then latitude, so [121.5, 31.2]
                    // becomes lng 121.5, lat 31.2; any third value such as altitude is dropped.
                    LngLat lngLat = new LngLat(point.getDouble(0), point.getDouble(1));
                    points.add(lngLat);
                }
                // A later feature with the same id replaces the earlier one, and a feature with no
                // id is stored under a null key.
                map.put(roadBean.getId(), roadBean);
            }
        }
        return map;
    }

    /**
     * 加载车道信息
     */
    static HashMap<String, LaneBean> loadLanes() throws IOException {
        // Same walk as loadRoads, but for lane polygons.
        JSONObject json = Resources.readJson("/tb_lane_face.geojson");
        JSONArray features = json.getJSONArray("features");
        HashMap<String, LaneBean> map = new HashMap<>();
        for (int i = 0; i < features.size(); i++) {
            JSONObject feature = features.getJSONObject(i);
            JSONObject properties = feature.getJSONObject("properties");
            JSONObject geometry = feature.getJSONObject("geometry");
            if ("Polygon".equals(geometry.getString("type"))) {
                JSONArray coordinates = geometry.getJSONArray("coordinates").getJSONArray(0);
                LaneBean laneBean = new LaneBean();
                laneBean.setId(properties.getString("lvid"));
                // The lane's "rvid" matches a road's id in the road map, linking each lane to its
                // road.
                laneBean.setRoadId(properties.getString("rvid"));
                laneBean.setNum(properties.getIntValue("num"));
                laneBean.setDummy(properties.getIntValue("dummy"));
                List<LngLat> points = laneBean.getPoints();
                for (int j = 0; j < coordinates.size(); j++) {
                    JSONArray point = coordinates.getJSONArray(j);
                    LngLat lngLat = new LngLat(point.getDouble(0), point.getDouble(1));
                    points.add(lngLat);
                }
                map.put(laneBean.getId(), laneBean);
            }
        }
        return map;
    }
}
