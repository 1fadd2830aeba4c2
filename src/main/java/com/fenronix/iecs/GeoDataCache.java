/*
 * Loads the built-in map data from GeoJSON resources once, during class initialisation, into four
 * static collections that APIService reads. Roads, junctions and lanes are keyed by id, and
 * junction connectors are kept as a list. Each road is assembled from three files (face polygon,
 * centre line and heading) joined on the rvid property, while junctions, lanes and connectors each
 * come from a single file. Each loader skips features whose geometry type differs from the one it
 * expects. A checked loading failure is printed and rethrown unchecked, so class initialisation
 * fails and every later use of the class fails too.
 */
package com.fenronix.iecs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenronix.iecs.beans.JunctionBean;
import com.fenronix.iecs.beans.JunctionNetworkBean;
import com.fenronix.iecs.beans.LaneBean;
import com.fenronix.iecs.beans.RoadBean;
import com.fenronix.iecs.data.LngLat;
import com.fenronix.iecs.exception.InnerDataException;
import com.fenronix.iecs.utils.Resources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 内置的地理元素信息
 */
class GeoDataCache {
    /**
     * Keyed by rvid, and a later feature with the same rvid replaces an earlier one.
     */
    final static Map<String, RoadBean> ROADS;// 道路
    /**
     * Keyed by jid.
     */
    final static Map<String, JunctionBean> JUNCTIONS;// 路口
    /**
     * Kept in file order, which decides which connector APIService.getJunctionNetwork returns
     * first.
     */
    final static List<JunctionNetworkBean> JUNCTION_NETWORKS;// 路口连接道
    /**
     * Keyed by lvid.
     */
    final static Map<String, LaneBean> LANES;// 车道

    static {
        try {
            ROADS = loadRoads();
            JUNCTIONS = loadJunctions();
            JUNCTION_NETWORKS = loadJunctionNetworks();
            LANES = loadLanes();
        } catch (IOException | InnerDataException e) {
            e.printStackTrace();
            // Rethrowing is needed both to fail class initialisation and because the final static
            // fields would otherwise stay unassigned, which the compiler rejects.
            throw new RuntimeException(e);
        }
    }
    /**
     * 读取道路面、中线和航向数据，填充道路对象集合.
     * @return 道路对象集合
     */
    private static Map<String, RoadBean> loadRoads() throws IOException, InnerDataException {

        // 以下读取道路面。
        JSONObject roadFaceGeoJson = Resources.readJSONObject("/tb_road_face.geojson");
        JSONArray features = roadFaceGeoJson.getJSONArray("features");

        // 以下读取航向角数据
        Map<String, Double> idToHeading = loadHeadings();
        // 以下读取道路中线数据
        Map<String, List<LngLat>> idToLine = loadLines();

        Map<String, RoadBean> roads = new HashMap<>();

        for(int i = 0; i < features.size(); i++) {
            JSONObject feature = features.getJSONObject(i);

            JSONObject geometry = feature.getJSONObject("geometry");
            String geometryType = geometry.getString("type");
            // Features of other geometry types, such as MultiPolygon, are skipped silently.
            if(!"Polygon".equals(geometryType)) {
                continue;
            }

            JSONObject props = feature.getJSONObject("properties");
            // Only the first ring is kept, which in GeoJSON is the outer boundary, so any holes
            // are ignored.
            JSONArray coordinates = geometry.getJSONArray("coordinates").getJSONArray(0);

            String id = props.getString("rvid");
            RoadBean road = new RoadBean();
            road.setId(id);
            road.setSjunctid(props.getString("sjunctid"));
            road.setEjunctid(props.getString("ejunctid"));
            road.setName(props.getString("roadname"));
            // fastjson's getIntValue gives 0 when the property is absent, so missing codes read as
            // 0.
            road.setLanuchtype(props.getIntValue("lanuchtype"));
            road.setTermialtype(props.getIntValue("terminaltype"));
            road.setType(props.getIntValue("type"));
            road.setZlevel(props.getIntValue("zlevel"));

            List<LngLat> line = idToLine.get(id);
            // A road face without a centre line aborts the whole load, whereas a missing heading
            // is allowed.
            if(line == null) {
                throw new InnerDataException("内置数据错误：id为" + id + "的数据不完整！");
            }
            road.getLine().addAll(line);

            Double heading = idToHeading.get(id);
            // A missing heading is stored as null, and matchHeading then skips that road.
            road.setHeading(heading);

            List<LngLat> polygon = road.getPolygon();
            for(int j = 0; j < coordinates.size(); j++) {
                JSONArray coordinate = coordinates.getJSONArray(j);
                // GeoJSON positions are longitude first, then latitude. The ring's closing point,
                // which repeats the first point, is kept as is.
                polygon.add(new LngLat(coordinate.getDouble(0), coordinate.getDouble(1)));
            }

            roads.put(id, road);
        }

        return roads;
    }
    /**
     * 读取路口面数据，填充路口对象集合.
     * @return 路口对象集合
     */
    private static Map<String, JunctionBean> loadJunctions() throws IOException {
        // 以下读取路口面。
        JSONObject junctionFaceGeoJson = Resources.readJSONObject("/tb_junction_face.geojson");
        JSONArray features = junctionFaceGeoJson.getJSONArray("features");

        Map<String, JunctionBean> junctions = new HashMap<>();

        for(int i = 0; i < features.size(); i++) {
            JSONObject feature = features.getJSONObject(i);

            JSONObject geometry = feature.getJSONObject("geometry");
            String geometryType = geometry.getString("type");
            if(!"Polygon".equals(geometryType)) {
                continue;
            }

            JSONObject props = feature.getJSONObject("properties");
            JSONArray coordinates = geometry.getJSONArray("coordinates").getJSONArray(0);
            JunctionBean junction = new JunctionBean();
            junction.setId(props.getString("jid"));
            junction.setName(props.getString("name"));
            // The centre point is read as strings and parsed, so a missing or non-numeric cptx or
            // cpty throws an unchecked exception that the static block's catch does not handle,
            // which still fails class initialisation.
            junction.setCpoint(new LngLat(Double.parseDouble(props.getString("cptx")), Double.parseDouble(props.getString("cpty"))));

            List<LngLat> polygon = junction.getPolygon();
            for(int j = 0; j < coordinates.size(); j++) {
                JSONArray coordinate = coordinates.getJSONArray(j);
                polygon.add(new LngLat(coordinate.getDouble(0), coordinate.getDouble(1)));
            }

            // A duplicate jid replaces the earlier junction.
            junctions.put(junction.getId(), junction);
        }

        return junctions;
    }
    /**
     * 填充路口连接对象集合.
     * @return 路口连接对象集合
     */
    private static List<JunctionNetworkBean> loadJunctionNetworks() throws IOException {
        // 以下读取路口连接道。
        JSONObject junctionNetworkGeoJson = Resources.readJSONObject("/tb_jnetwork.geojson");
        JSONArray features = junctionNetworkGeoJson.getJSONArray("features");

        List<JunctionNetworkBean> junctionNetworks = new ArrayList<>();

        for(int i = 0; i < features.size(); i++) {
            JSONObject feature = features.getJSONObject(i);

            JSONObject geometry = feature.getJSONObject("geometry");
            String geometryType = geometry.getString("type");
            // Connectors must be LineStrings, so their coordinates are read directly without
            // taking a ring.
            if(!"LineString".equals(geometryType)) {
                continue;
            }

            JSONObject props = feature.getJSONObject("properties");
            JSONArray coordinates = geometry.getJSONArray("coordinates");

            JunctionNetworkBean junctionNetwork = new JunctionNetworkBean();
            junctionNetwork.setJunctionId(props.getString("jid"));
            junctionNetwork.setInrvid(props.getString("inrvid"));
            junctionNetwork.setCrossrvid(props.getString("crossrvid"));
            junctionNetwork.setOutrvid(props.getString("outrvid"));
            // seq and turndir are stored as raw strings, not parsed.
            junctionNetwork.setSeq(props.getString("seq"));
            junctionNetwork.setTurndir(props.getString("turndir"));

            List<LngLat> line = junctionNetwork.getLine();
            for(int j = 0; j < coordinates.size(); j++) {
                JSONArray coordinate = coordinates.getJSONArray(j);
                line.add(new LngLat(coordinate.getDouble(0), coordinate.getDouble(1)));
            }

            junctionNetworks.add(junctionNetwork);
        }

        return junctionNetworks;
    }
    /**
     * 填充车道面数据集合.
     * @return 车道面数据集合
     */
    private static Map<String, LaneBean> loadLanes() throws IOException {
        // 以下读取车道面
        JSONObject laneFaceGeoJson = Resources.readJSONObject("/tb_lane_face.geojson");
        JSONArray features = laneFaceGeoJson.getJSONArray("features");

        Map<String, LaneBean> lanes = new HashMap<>();

        for(int i = 0; i < features.size(); i++) {
            JSONObject feature = features.getJSONObject(i);

            JSONObject geometry = feature.getJSONObject("geometry");
            String geometryType = geometry.getString("type");
            if(!"Polygon".equals(geometryType)) {
                continue;
            }

            JSONObject props = feature.getJSONObject("properties");
            // As with roads, only the outer ring of each lane face is kept.
            JSONArray coordinates = geometry.getJSONArray("coordinates").getJSONArray(0);

            LaneBean lane = new LaneBean();
            lane.setId(props.getString("lvid"));
            // rvid links the lane to its road, and APIService.getLane uses this link to match
            // lanes by heading.
            lane.setRoadId(props.getString("rvid"));
            lane.setNum(props.getIntValue("num"));
            lane.setDummy(props.getIntValue("dummy"));

            List<LngLat> polygon = lane.getPolygon();
            for(int j = 0; j < coordinates.size(); j++) {
                JSONArray coordinate = coordinates.getJSONArray(j);
                polygon.add(new LngLat(coordinate.getDouble(0), coordinate.getDouble(1)));
            }

            lanes.put(lane.getId(), lane);
        }

        return lanes;
    }
    /**
     * 加载道路中线数据集合.
     * @return 道路id 与中线对应的map
     */
    private static Map<String, List<LngLat>> loadLines() throws IOException {
        // 以下读取道路中线数据
        JSONObject roadLineGeoJson = Resources.readJSONObject("/tb_road_line.geojson");
        JSONArray features = roadLineGeoJson.getJSONArray("features");

        Map<String, List<LngLat>> idToLine = new HashMap<>();
        for(int i = 0; i < features.size(); i++) {
            JSONObject feature = features.getJSONObject(i);

            JSONObject geometry = feature.getJSONObject("geometry");
            String geometryType = geometry.getString("type");
            if(!"LineString".equals(geometryType)) {
                continue;
            }

            JSONObject props = feature.getJSONObject("properties");
            JSONArray coordinates = geometry.getJSONArray("coordinates");

            String id = props.getString("rvid");
            List<LngLat> line = new ArrayList<>();
            for(int j = 0; j < coordinates.size(); j++) {
                JSONArray coordinate = coordinates.getJSONArray(j);
                line.add(new LngLat(coordinate.getDouble(0), coordinate.getDouble(1)));
            }
            // A duplicate rvid keeps the last line read.
            idToLine.put(id, line);
        }
        return idToLine;
    }
    /**
     * 加载航向数据集合.
     * @return 道路id 与航向对应的map
     */
    private static Map<String, Double> loadHeadings() throws IOException {
        // There is no geometry-type check here because only the properties of each feature are
        // used.
        JSONObject roadHeadingGeoJson = Resources.readJSONObject("/tb_straight_r_heading.geojson");
        JSONArray features = roadHeadingGeoJson.getJSONArray("features");

        Map<String, Double> idToHeading = new HashMap<>();
        for(int i = 0; i < features.size(); i++) {
            JSONObject feature = features.getJSONObject(i);
            JSONObject props = feature.getJSONObject("properties");

            // fastjson's getDouble returns null for a missing heading, and that null flows through
            // to RoadBean.setHeading.
            idToHeading.put(props.getString("rvid"), props.getDouble("heading"));
        }

        return idToHeading;
    }
}
