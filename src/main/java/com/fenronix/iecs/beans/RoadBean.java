package com.fenronix.iecs.beans;

import com.fenronix.iecs.data.LngLat;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 路段信息
 */
@Data
public class RoadBean {
    /**
     * 路段的id
     */
    private String id;
    /**
     * 路段的起始路口id
     */
    private String sjunctid;
    /**
     * 路段的终端路口id
     */
    private String ejunctid;
    /**
     * 路段的名称
     */
    private String name;
    /**
     * 路段的发布类型
     */
    private int lanuchtype;
    /**
     * 路段的终端类型
     */
    private int termialtype;
    /**
     * 路段的类型，是机动车、非机动车、行人等类型中的哪一类
     */
    private int type;
    /**
     * 路段是地上、还是地下、还是高架的类型
     */
    private int zlevel;
    /**
     * 朝向
     */
    private Double heading;
    /**
     * 路段的多边形的点
     */
    private List<LngLat> polygon = new ArrayList<>();
    /**
     * 路段的一条线
     */
    private List<LngLat> line = new ArrayList<>();
}
