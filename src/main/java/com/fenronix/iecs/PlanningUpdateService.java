package com.fenronix.iecs;

import com.fenronix.iecs.beans.RoadBean;
import com.fenronix.iecs.data.Pixel;

import java.util.ArrayList;
import java.util.List;

public class PlanningUpdateService {

    /**
     * Walks the points in order. Non-road points become result points at once; a road point is
     * held in tempPlanningPoints until the next road point decides whether the two form a road
     * segment. A point still held at the end is added as a plain point.
     */
    public static PlanningService.ResultOfPlanning transform2(List<PlanningService.PlanningPoint> planningPoints) {

        List<PlanningService.ResultRoad> resultRoads = new ArrayList<>();
        List<PlanningService.ResultPoint> resultPoints = new ArrayList<>();
        List<PlanningService.PlanningPoint> tempPlanningPoints = new ArrayList<>();

        for(PlanningService.PlanningPoint planningPoint: planningPoints) {
            if(!planningPoint.isRoad()) {
                resultPoints = resultPointsAdd(resultPoints, planningPoint);
            }else if(tempPlanningPoints.size() == 0){
                tempPlanningPoints.add(planningPoint);
            }else {
                // Only the most recently held road point is compared with the current one.
                PlanningService.PlanningPoint startPlanningPoint = tempPlanningPoints.get(tempPlanningPoints.size() - 1);
                // Once the pair has made a road segment, the held points are let go, so the next
                // road point starts a new pair. A road the lookup does not know makes no segment.
                if (planningPoint.isRoad() && startPlanningPoint.getRoadId().equals(planningPoint.getRoadId()) && APIService.getRoadById(planningPoint.getRoadId()) != null) {
                    resultRoads = resultRoadsAdd(resultRoads, startPlanningPoint, planningPoint);
                    resultPoints = resultPointsAdd(resultPoints, startPlanningPoint);
                    resultPoints = resultPointsAdd(resultPoints, planningPoint);
                    tempPlanningPoints.clear();
                } else {
                    // A road point on a different or unknown road flushes every held point plus
                    // this one as plain result points. The clear means the next road point starts
                    // a fresh pair.
                    tempPlanningPoints.add(planningPoint);
                    resultPoints = resultPointsAdds(resultPoints, tempPlanningPoints);
                    tempPlanningPoints.clear();
                }
            }
        }
        resultPoints = resultPointsAdds(resultPoints, tempPlanningPoints);
        PlanningService.ResultOfPlanning resultOfPlanning = new PlanningService.ResultOfPlanning();
        resultOfPlanning.setLine(resultPoints);
        resultOfPlanning.setRoads(resultRoads);
        return resultOfPlanning;
    }

    /**
     * Appends one pixel-converted point and returns the same list. Heading is set only for road
     * points whose road getRoadById finds.
     */
    private static List<PlanningService.ResultPoint> resultPointsAdd(List<PlanningService.ResultPoint> resultPoints, PlanningService.PlanningPoint planningPoint) {
        Pixel pixel = planningPoint.getCoordinate().toPixel();
        PlanningService.ResultPoint point= new PlanningService.ResultPoint();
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
        return resultPoints;
    }

    private static List<PlanningService.ResultPoint> resultPointsAdds(List<PlanningService.ResultPoint> resultPoints, List<PlanningService.PlanningPoint> planningPoints){
        for (PlanningService.PlanningPoint planningPoint: planningPoints) {
            resultPoints = resultPointsAdd(resultPoints,planningPoint);
        }
        return resultPoints;
    }

    /**
     * Name and type come from the start point's road, but direction comes from the end point.
     */
    private static List<PlanningService.ResultRoad> resultRoadsAdd(List<PlanningService.ResultRoad> resultRoads, PlanningService.PlanningPoint startPoint, PlanningService.PlanningPoint endPoint){
        String startRoadId = startPoint.getRoadId();
        RoadBean road = APIService.getRoadById(startRoadId);
        PlanningService.ResultRoad resultRoad = new PlanningService.ResultRoad();
        resultRoad.setId(startRoadId);
        resultRoad.setName(road.getName());
        resultRoad.setType(road.getType());
        Pixel startPixel = startPoint.getCoordinate().toPixel();
        resultRoad.setStartPoint(startPixel);
        Pixel endPixel = endPoint.getCoordinate().toPixel();
        resultRoad.setEndPoint(endPixel);
        resultRoad.setDirection(endPoint.getOisDirection());
        resultRoads.add(resultRoad);
        return resultRoads;
    }



}
