package com.fenronix.iecs.beans;

import com.fenronix.iecs.data.LngLat;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 某条路段下的车道信息
 */
@Data
public class LaneBean {
    /**
     * 车道的编号
     */
    private String id;
    /**
     * 车道所在的路段
     */
    private String roadId;
    /**
     * 车道在路面上所处的位置，有道路中心处的车道小，直到道路边缘最大的车道
     */
    private int num;
    /**
     * 是否是草地（绿化）
     * 即：1为草地，0为道路车道
     */
    private int dummy;
    /**
     * 车道的多折线的坐标
     */
    private List<LngLat> polygon = new ArrayList<>();
}
