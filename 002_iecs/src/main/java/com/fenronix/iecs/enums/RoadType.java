/*
 * Defines five road kinds, each pairing a numeric code from 0 to 4 with a fixed description text,
 * both readable through getters.
 */
package com.fenronix.iecs.enums;

public enum  RoadType {

     InRoad(0,"\u74ba\ue21a\u5f5b\u9350\ufffd"),
     LngRoad(1,"\u7f01\u5fda\u77fe"),
     LatRoad(2,"\u7efe\ue103\u77fe"),
     BoxAreaRoad(3,"\u7ee0\u535e\u5c2f\u74ba\ufffd"),
     BerthAgeRoad(4,"\u5a09\u5a41\u7d85\u74ba\ufffd");


    /**
     * Stored apart from ordinal(), so reordering constants keeps each code unchanged.
     */
    private int type;
    private  String desc;

    private  RoadType(int type,String desc){
        this.type=type;
        this.desc=desc;
    }
    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

}
