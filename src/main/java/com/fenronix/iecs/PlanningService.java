/*
 * Turns an ordered list of planning points, each a coordinate with an optional road id and
 * direction, into a planning result: a list of road segments and a polyline of pixel points.
 * Roads, junctions and the connector between two roads come from APIService lookups, and every
 * coordinate goes through LngLat.toPixel. transform, the public entry, uses transform2, which
 * reads the points in fixed windows of five; transform1 walks runs of points on the same road with
 * a CustomIterator. Points on a known road carry that road's heading. Connector vertices carry
 * none. Each call builds its own lists; the only static field is the logger.
 */
package com.fenronix.iecs;

import com.alibaba.fastjson.JSONObject;
import com.fenronix.iecs.beans.JunctionBean;
import com.fenronix.iecs.beans.JunctionNetworkBean;
import com.fenronix.iecs.beans.RoadBean;
import com.fenronix.iecs.data.LngLat;
import com.fenronix.iecs.data.Pixel;
import com.fenronix.iecs.utils.CustomIterator;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class PlanningService {
    private static final Logger LOGGER = Logger.getLogger("PlanningService");

    /**
     * The result is exactly transform2's, so transform1 runs only when called directly.
     */
    public static ResultOfPlanning transform(List<PlanningPoint> planningPoints){
        return transform2(planningPoints);
    }


    /**
     * One input point. isRoad treats both a null and an empty road id as no road; oisDirection is
     * copied into ResultRoad.direction.
     */
    @Data
    public static class PlanningPoint{
        private LngLat coordinate;
        private String roadId;
        private Integer oisDirection;

        boolean isRoad(){
            return roadId != null && !roadId.equals("");
        }
    }

    /**
     * The start and end pixels come from planning points, not from the road's geometry. The front
     * junction fields are set only by transform1, so they stay null in transform2's output.
     */
    @Data
    public static class ResultRoad{
        private String id;
        private String name;
        private int type;
        private Pixel startPoint;
        private Pixel endPoint;
        private Integer direction;
        private String frontJunctionName;
        private Pixel frontJunctionCPoint;
    }

    /**
     * One polyline vertex in pixel space; heading is a boxed Double so vertices with no known
     * road, such as connector vertices, carry null.
     */
    @Data
    public static class ResultPoint{
        private Double heading;
        private double x;
        private double y;
    }

    /**
     * Both lists start empty; transform1 appends to them, while transform2 replaces them.
     */
    @Data
    public static class ResultOfPlanning{
        private List<ResultRoad> roads = new ArrayList<>();
        private List<ResultPoint> line = new ArrayList<>();
    }


    /**
     * Appends one line point per argument, in argument order, and returns the same list it was
     * given, so callers' reassignments keep the same object. Heading is set only when the point
     * has a road id and the lookup finds that road. Each road point costs one lookup here.
     */
    private static List<ResultPoint> resultPointsAdd(List<ResultPoint> resultPoints, PlanningPoint... planningPoints){
        for (int i = 0; i < planningPoints.length; i++) {
            PlanningPoint planningPoint = planningPoints[i];
            Pixel pixel = planningPoint.getCoordinate().toPixel();
            ResultPoint point = new ResultPoint();
            if(planningPoint.isRoad()){
                String roadId = planningPoint.getRoadId();
                RoadBean road = APIService.getRoadById(roadId);
                if(road != null){
                    point.setHeading(road.getHeading());
                }
            }
            point.setX(pixel.getX());
            point.setY(pixel.getY());
            resultPoints.add(point);
        }
        return resultPoints;
    }

    /**
     * Walks the points in order. Two or more consecutive points on the same known road become
     * one ResultRoad plus a start and an end line point. Any other point is added to the line as
     * a plain point.
     */
    public static ResultOfPlanning transform1(List<PlanningPoint> planningPoints){
        List<ResultRoad> resultRoads = new ArrayList<>();
        List<ResultPoint> resultPoints = new ArrayList<>();
        ResultOfPlanning resultOfPlanning = new ResultOfPlanning();
        CustomIterator<PlanningPoint> iterator = new CustomIterator<>(planningPoints);
        while(iterator.hasNext()){
            PlanningPoint first = iterator.next();
            if(first.isRoad()){
                String roadId = first.getRoadId();
                // A road point with no successor cannot form a segment and is added alone in the
                // else branch below.
                if(iterator.hasNext()) {
                    PlanningPoint second = iterator.next();
                    if (second.isRoad()) {
                        // A road the lookup does not know makes no ResultRoad; its points are
                        // added as plain points.
                        RoadBean road = APIService.getRoadById(roadId);
                        // second is a road point here, so its id is non-null and equals cannot
                        // throw.
                        if(second.getRoadId().equals(roadId) && road != null){
                            ResultRoad resultRoad = new ResultRoad();
                            resultRoad.setId(roadId);
                            resultRoad.setName(road.getName());
                            resultRoad.setType(road.getType());
                            Pixel startPixel = first.getCoordinate().toPixel();
                            resultRoad.setStartPoint(startPixel);
                            Pixel secondPixel = second.getCoordinate().toPixel();
                            resultRoad.setEndPoint(secondPixel);
                            resultRoad.setDirection(first.getOisDirection());
                            resultRoads.add(resultRoad);

                            // Both endpoint vertices take the road's heading and are added now,
                            // then changed in place by the loop below. Later points on the same
                            // road therefore move the end without adding vertices: points A, B, C,
                            // D all on road R give one ResultRoad from A to D and line points A
                            // and D only.
                            ResultPoint startResultPoint = new ResultPoint();
                            startResultPoint.setHeading(road.getHeading());
                            startResultPoint.setX(startPixel.getX());
                            startResultPoint.setY(startPixel.getY());
                            resultPoints.add(startResultPoint);

                            ResultPoint endResultPoint = new ResultPoint();
                            endResultPoint.setHeading(road.getHeading());
                            endResultPoint.setX(secondPixel.getX());
                            endResultPoint.setY(secondPixel.getY());
                            resultPoints.add(endResultPoint);
                            while(iterator.hasNext()){
                                PlanningPoint nextPoint = iterator.next();
                                // equals is called on the non-null roadId, so a later point with a
                                // null road id reaches the non-road branch instead of throwing.
                                if(roadId.equals(nextPoint.getRoadId())){
                                    Pixel pixel = nextPoint.getCoordinate().toPixel();
                                    resultRoad.setEndPoint(pixel);
                                    endResultPoint.setX(pixel.getX());
                                    endResultPoint.setY(pixel.getY());
                                }else if(nextPoint.isRoad()){
                                    iterator.prev();
                                    break;
                                }else{
                                    // A non-road point ends the road at its end junction, if it
                                    // has one. From then on the road's direction comes from this
                                    // point, not from the first point.
                                    JunctionBean junction = APIService.getJunctionById(road.getEjunctid());
                                    resultRoad.setDirection(nextPoint.getOisDirection());
                                    if(junction != null){
                                        resultRoad.setFrontJunctionName(junction.getName());
                                        resultRoad.setFrontJunctionCPoint(junction.getCpoint().toPixel());
                                    }

                                    // The connector is looked up between this road and the road of
                                    // the point that get(1) returns. When the crossing road is
                                    // found, its vertices replace the non-road point in the line;
                                    // any missing link adds the non-road point itself instead.
                                    if(iterator.hasNext()){
                                        PlanningPoint next2 = iterator.get(1);
                                        if(next2.isRoad()){
                                            JunctionNetworkBean network = APIService.getJunctionNetwork(roadId, next2.getRoadId());
                                            if(network != null){
                                                RoadBean crossRoad = APIService.getRoadById(network.getCrossrvid());
                                                if(crossRoad != null){
                                                    List<LngLat> lineLngLats = crossRoad.getLine();
                                                    for(LngLat lngLat : lineLngLats){
                                                        Pixel pixel = lngLat.toPixel();
                                                        ResultPoint point = new ResultPoint();
                                                        point.setX(pixel.getX());
                                                        point.setY(pixel.getY());
                                                        resultPoints.add(point);
                                                    }
                                                }else{
                                                    resultPoints = resultPointsAdd(resultPoints, nextPoint);
                                                }
                                            }else{
                                                resultPoints = resultPointsAdd(resultPoints, nextPoint);
                                            }
                                        }else{
                                            resultPoints = resultPointsAdd(resultPoints, nextPoint);
                                        }
                                    }else{
                                        resultPoints = resultPointsAdd(resultPoints, nextPoint);
                                    }


                                    // One non-road point ends this road; the outer loop then
                                    // resumes from the iterator's current position. If the points
                                    // run out before a non-road point appears, the road keeps the
                                    // first point's direction and gets no front junction.
                                    break;
                                }
                            }

                        }else{
                            // The ids differ or the road is unknown, so both points go in as plain
                            // points, each with its own heading lookup.
                            resultPoints = resultPointsAdd(resultPoints, first, second);
                        }
                    } else {
                        resultPoints = resultPointsAdd(resultPoints, first, second);
                    }
                }else{
                    resultPoints = resultPointsAdd(resultPoints, first);
                }

            }else{
                resultPoints = resultPointsAdd(resultPoints, first);
            }
        }
        // The built lists are copied into the result's own lists.
        resultOfPlanning.getRoads().addAll(resultRoads);
        resultOfPlanning.getLine().addAll(resultPoints);
        return resultOfPlanning;
    }


    /**
     * Needs a list size of 0 or 3k+2; a size of 1, 3 or 4, for example, makes get throw
     * IndexOutOfBoundsException. An empty list returns an empty result. A null road id on the
     * first point of either pair makes equals throw NullPointerException.
     */
    public static ResultOfPlanning transform2(List<PlanningPoint> planningPoints){
        List<ResultRoad> resultRoads = new ArrayList<>();
        List<ResultPoint> resultPoints = new ArrayList<>();
        // Collects only connector coordinates, and only for the log line at the end.
        List<LngLat> allLngLat = new ArrayList<>();
        ResultOfPlanning resultOfPlanning = new ResultOfPlanning();
        // points i, i+1 lie on the start road and i+3, i+4 on the end road
        for(int i = 0; i < planningPoints.size();){
            PlanningPoint planningPoint0 = planningPoints.get(i);
            Pixel pixel0 = planningPoint0.getCoordinate().toPixel();

            PlanningPoint planningPoint1 = planningPoints.get(i + 1);
            Pixel pixel1 = planningPoint1.getCoordinate().toPixel();

            // Stays empty when the two start points name different roads; the road lookup below
            // then finds no road, so no road entry is added and the two points carry no heading.
            String startRoadId = "";
            String endRoadId = "";
            if(planningPoint0.getRoadId().equals(planningPoint1.getRoadId())){
                startRoadId = planningPoint0.getRoadId();
                LOGGER.info("起始路ID： " + startRoadId);
            }else{
                LOGGER.warning(String.format("起始路ID不匹配 %s %s", planningPoint0.getRoadId(), planningPoint1.getRoadId()));
            }
            RoadBean startRoadBean = APIService.getRoadById(startRoadId);
            Double startHeading = startRoadBean == null ? null : startRoadBean.getHeading();
            if(i + 2 < planningPoints.size()){
                PlanningPoint planningPoint2 = planningPoints.get(i + 2);
                // True only in the first window, when points 0, 1 and 2 have equal coordinates by
                // LngLat.equals. The start pair is then left out of the line, but the start road
                // is still added. The middle point is used for nothing else.
                boolean initialPointFlag = (i == 0) && planningPoint0.getCoordinate().equals(planningPoint1.getCoordinate()) && planningPoint0.getCoordinate().equals(planningPoint2.getCoordinate());

                PlanningPoint planningPoint3 = planningPoints.get(i + 3);

                PlanningPoint planningPoint4 = planningPoints.get(i + 4);

                if(planningPoint3.getRoadId().equals(planningPoint4.getRoadId())){
                    endRoadId = planningPoint3.getRoadId();
                    LOGGER.info("结束路ID： " + endRoadId);
                }else{
                    LOGGER.warning(String.format("结束路ID不匹配 %s %s", planningPoint3.getRoadId(), planningPoint4.getRoadId()));
                }

                JunctionNetworkBean network = APIService.getJunctionNetwork(startRoadId, endRoadId);

                // Only the start road is added here. The end road is added as the next window's
                // start road or as the final pair, so 8 points give roads from pairs (0,1), (3,4)
                // and (6,7).
                roadsAdd(resultRoads, startRoadBean, planningPoint0, planningPoint1);

                if(!initialPointFlag){
                    pointAdd(resultPoints, startHeading, pixel0);
                    pointAdd(resultPoints, startHeading, pixel1);
                }

                // Connector vertices come after the start pair and carry no heading. The end
                // road's pair follows in the next window.
                if(network != null){
                    RoadBean crossRoad = APIService.getRoadById(network.getCrossrvid());
                    // A crossing road the lookup cannot find adds no points, as with no connector.
                    List<LngLat> lineLngLats = crossRoad == null ? new ArrayList<>() : crossRoad.getLine();
                    for(LngLat lngLat : lineLngLats){
                        allLngLat.add(lngLat);
                        ResultPoint pointLngLat = new ResultPoint();
                        Pixel pixelLngLat = lngLat.toPixel();
                        pointLngLat.setX(pixelLngLat.getX());
                        pointLngLat.setY(pixelLngLat.getY());
                        resultPoints.add(pointLngLat);
                    }
                }

                // Advancing by 3 makes this window's end road (i+3, i+4) the next window's start
                // road (i, i+1), or the final pair, which adds that road and its points. For
                // example, with 8 points the windows start at 0 and 3 and the final pair at 6.
                i += 3;
            }else{
                // Reached when fewer than three points remain from i, which for a valid size means
                // exactly two. initialPointFlag is not checked here, so a two-point list adds both
                // points.
                LOGGER.info("进入结尾，只有俩个点");
                roadsAdd(resultRoads, startRoadBean, planningPoint0, planningPoint1);
                pointAdd(resultPoints, startHeading, pixel0);
                pointAdd(resultPoints, startHeading, pixel1);
                break;
            }
        }

        // The built lists replace the result's default empty lists.
        resultOfPlanning.setLine(resultPoints);
        resultOfPlanning.setRoads(resultRoads);
        LOGGER.info(JSONObject.toJSONString(allLngLat));
        LOGGER.info(JSONObject.toJSONString(resultOfPlanning));
        return resultOfPlanning;
    }


    /**
     * The road's direction is taken from the start point only. A null roadBean adds nothing.
     */
    private static void roadsAdd(List<ResultRoad> resultRoads, RoadBean roadBean, PlanningPoint planningPointStart, PlanningPoint planningPointEnd){
        if(roadBean == null){
            return;
        }
        // Id, name and type come from the looked-up road; the endpoints come from the two planning
        // points.
        ResultRoad road = new ResultRoad();
        road.setId(roadBean.getId());
        road.setName(roadBean.getName());
        road.setType(roadBean.getType());
        road.setStartPoint(planningPointStart.getCoordinate().toPixel());
        road.setEndPoint(planningPointEnd.getCoordinate().toPixel());
        road.setDirection(planningPointStart.getOisDirection());
        resultRoads.add(road);
    }

    /**
     * heading may be null, as when the start road lookup found nothing.
     */
    private static void pointAdd(List<ResultPoint> resultPoints, Double heading, Pixel pixel){
        ResultPoint resultPoint = new ResultPoint();
        resultPoint.setHeading(heading);
        resultPoint.setX(pixel.getX());
        resultPoint.setY(pixel.getY());
        resultPoints.add(resultPoint);
    }

}
