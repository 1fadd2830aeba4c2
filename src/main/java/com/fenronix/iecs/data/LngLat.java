/*
 * A mutable point in degrees (lng, lat) with an altitude, plus geometry helpers: spherical
 * distance, a point-in-polygon test and a bearing. It also has two conversions built on the
 * package's shared setup. toPixel projects through TransformConfig's proj4j transform into image
 * pixels. toEncrypt runs EncryptConfig's seven-parameter transform.
 */
package com.fenronix.iecs.data;

import java.util.List;

import org.osgeo.proj4j.ProjCoordinate;

public class LngLat {
    private double lng;
    private double lat;
    private double alt;

    public LngLat(double lng, double lat) {
        this(lng, lat, 0);
    }

    //计算两个经纬度点的球面距离(米)
    public double distanceTo(LngLat point) {
        double longitude1 = getLng();
        double latitude1 = getLat();
        double longitude2 = point.getLng();
        double latitude2 = point.getLat();

        // 纬度
        double Lat1 = Math.toRadians(latitude1);
        double Lat2 = Math.toRadians(latitude2);
        //弧度数
        double a = Lat1 - Lat2;
        double b = Math.toRadians(longitude1) - Math.toRadians(longitude2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));
        s *= 6378137.0;
        //保留小数点后四位
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * Counts how many polygon edges (the last vertex joins the first) a ray going north from this
     * point crosses; an odd count means inside. An empty list returns false.
     */
    public boolean isInPolygon(List<LngLat> points) {
        int nCross = 0;
        for (int i = 0; i < points.size(); i++) {
            LngLat p1 = points.get(i);
            LngLat p2 = points.get((i + 1) % points.size());
            // 求解 lng=p.lng 与 p1p2 的交点
            if (p1.getLng() == p2.getLng()) // p1p2 与 lng=p.lng 平行
                continue;
            if (getLng() < Math.min(p1.getLng(), p2.getLng())) // 交点在p1p2延长线上
                continue;
            // The half-open range [min, max) counts a vertex shared by two edges only once.
            if (getLng() >= Math.max(p1.getLng(), p2.getLng())) // 交点在p1p2延长线上
                continue;
            // 求交点的纬度 --------------------------------------------------------------
            double x = (getLng() - p1.getLng()) * (p2.getLat() - p1.getLat()) / (p2.getLng() - p1.getLng()) + p1.getLat();
            if (x > getLat()) {
                nCross++; // 只统计单边交点
            }
        }
        return (nCross % 2 == 1);
    }

    /**
     * Maps projected coordinates linearly inside the world bounding box; y is inverted so that the
     * north edge becomes row 0. Altitude is divided by SCALE so it is in pixel units.
     */
    public Pixel toPixel() {
        ProjCoordinate src = new ProjCoordinate(getLng(), getLat(), getAlt());
        ProjCoordinate tag = new ProjCoordinate(0.0, 0.0, 0.0);
        TransformConfig.TRANSFORM_WGS84_4549.transform(src, tag);
        double x = TransformConfig.IMAGE_PIXEL_WIDTH * (tag.x - TransformConfig.WEST_WORLD_POS) / (TransformConfig.EAST_WORLD_POS - TransformConfig.WEST_WORLD_POS);
        double y = TransformConfig.IMAGE_PIXEL_HEIGHT * (TransformConfig.NORTH_WORLD_POS - tag.y) / (TransformConfig.NORTH_WORLD_POS - TransformConfig.SOUTH_WORLD_POS);
        return new Pixel(x, y, tag.z / TransformConfig.SCALE);
    }

    public double degreeTo(LngLat other) {
        // Gives the direction from other to this in raw degree differences, counter-clockwise from
        // east, mapped into [0, 360); a point due south gives atan2(-1, 0) = -90, which becomes
        // 270.
        return (Math.toDegrees(Math.atan2(getLat() - other.getLat(), getLng() - other.getLng())) + 360) % 360;
    }

    public LngLat toEncrypt() {
        // This point's altitude is not passed on; the transform always starts from height 0.
        double[] src = new double[]{getLng(), getLat(), 0};
        double[] tag = new double[]{0, 0, 0};
        EncryptConfig.TRANSFORM.encrypt(src, tag);
        return new LngLat(tag[0], tag[1], tag[2]);
    }

    /**
     * Overloads rather than overrides Object.equals, so collections still compare by identity.
     * Exact comparison means NaN never matches, and a null argument throws NullPointerException.
     */
    public boolean equals(LngLat lngLat) {
        if (lng != lngLat.getLng()) {
            return false;
        } else if (lat != lngLat.getLat()) {
            return false;
        } else if (alt != lngLat.getAlt()) {
            return false;
        }
        return true;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public double getAlt() {
        return alt;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setAlt(double alt) {
        this.alt = alt;
    }

    @Override
    public String toString() {
        return "LngLat(lng=" + getLng() + ", lat=" + getLat() + ", alt=" + getAlt() + ")";
    }

    public LngLat() {
    }

    public LngLat(double lng, double lat, double alt) {
        this.lng = lng;
        this.lat = lat;
        this.alt = alt;
    }
}
