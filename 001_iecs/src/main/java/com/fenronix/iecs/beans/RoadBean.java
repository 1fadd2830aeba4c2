/*
 * Lombok-generated data holder for one road segment: its id, the ids of its start and end
 * junctions, type codes and the polygon used by point lookups.
 */
package com.fenronix.iecs.beans;

import com.fenronix.iecs.data.LngLat;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class RoadBean {
    /**
     * 路段信息业务ID
     */
    private String id;
    /**
     * 起始结点信息业务ID
     * 该路段连接的起点的结点信息业务ID
     */
    private String sjunctid;
    /**
     * 结束结点信息业务ID
     * 该路段连接的终点的结点信息业务ID
     */
    private String ejunctid;
    private String name;
    /**
     * 车道汇流类型
     */
    private int lanuchtype;
    /**
     * 车道分流类型
     */
    private int termialtype;
    /**
     * 道路类型
     */
    private int type;
    /**
     * Z-Level 时的优先级
     */
    private int zlevel;

    /**
     * Starts empty, and an empty polygon never contains a point, so such a road never matches in
     * APIService.getRoad.
     */
    private List<LngLat> points = new ArrayList<>();
}
