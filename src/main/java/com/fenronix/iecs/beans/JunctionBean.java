package com.fenronix.iecs.beans;

import com.fenronix.iecs.data.LngLat;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 路口信息
 */
@Data
public class JunctionBean {
    /**
     * 路口的id
     */
    private String id;
    /**
     * 路口的名称
     */
    private String name;
    /**
     * 路口的中心点
     */
    private LngLat cpoint;
    /**
     * 路口的多边形的点
     */
    private List<LngLat> polygon = new ArrayList<>();
}
