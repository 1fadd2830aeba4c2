/*
 * Lists the road categories, giving each a fixed integer code from 0 to 4 and a Chinese
 * description; nothing here maps a code back to its constant.
 */
package com.fenronix.iecs.enums;

/**
 * 道路类别
 */
public enum RoadType {

    InRoad(0x0, "路口内"),
    LngRoad(0x1, "经路"),//正常道路
    LatRoad(0x2, "纬路"),//穿插道路
    BoxAreaRoad(0x3, "箱区路"),//箱区内部道路
    BerthAgeRoad(0x4,"泊位路");//泊位道路

    private int type;
    private String desc;

    RoadType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
