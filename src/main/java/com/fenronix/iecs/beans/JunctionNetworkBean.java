package com.fenronix.iecs.beans;

import com.fenronix.iecs.data.LngLat;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 路口补点桥梁（多条路段通过同一个路口补点）
 */
@Data
public class JunctionNetworkBean {
    /**
     * 路口连接id
     */
    private String junctionId;
    /**
     * 序号
     */
    private String seq;
    /**
     * 转向方向
     */
    private String turndir;
    /**
     * 进入的路段id
     */
    private String inrvid;
    /**
     * 与进入路段交叉的路段的id
     */
    private String crossrvid;
    /**
     * 退出路段的id
     */
    private String outrvid;
    /**
     * 路口补点的桥梁
     */
    private List<LngLat> line = new ArrayList<>();
}
