/*
 * Holds the pixel size of an image and the projected coordinates of its edges, and at class load
 * builds proj4j transforms in both directions between WGS84 longitude/latitude and EPSG:4549.
 * LngLat.toPixel uses the forward transform together with these bounds. An IOException while
 * reading the EPSG parameters becomes a RuntimeException and fails class initialization.
 */
package com.fenronix.iecs.data;

import java.io.IOException;

import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.CoordinateTransform;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.io.Proj4FileReader;

class TransformConfig {

    static final double IMAGE_PIXEL_WIDTH = 6429.0;     // 图像宽
    static final double IMAGE_PIXEL_HEIGHT = 6719.0;    // 图像高
    static final double EAST_WORLD_POS = 657944.2428;   //东坐标点
    static final double WEST_WORLD_POS = 655392.5085;   //西坐标点
    static final double SOUTH_WORLD_POS = 3467799.3798; //南坐标点
    static final double NORTH_WORLD_POS = 3470466.0233; //北坐标点
    /**
     * The world box diagonal divided by the image diagonal, about 3690.8 / 9299.3 ≈ 0.397
     * projected units per pixel; the minus sign has no effect once squared.
     */
    static final double SCALE = Math.sqrt(Math.pow(-(NORTH_WORLD_POS - SOUTH_WORLD_POS), 2) + Math.pow((EAST_WORLD_POS - WEST_WORLD_POS), 2)) / Math.sqrt(Math.pow(IMAGE_PIXEL_WIDTH, 2) + Math.pow(IMAGE_PIXEL_HEIGHT, 2));

    static final CoordinateTransform TRANSFORM_WGS84_4549;
    static final CoordinateTransform TRANSFORM_4549_WGS84;

    static {
        Proj4FileReader fileReader = new Proj4FileReader();
        CRSFactory factory = new CRSFactory();
        try {
            // Looks up the parameters for code 4549 in proj4j's bundled "epsg" file.
            String[] param_4549 = fileReader.readParametersFromFile("epsg", "4549");
            CoordinateReferenceSystem targetReferenceSystem = factory.createFromParameters("4549", param_4549);
            String param_wgs84 = "+title=long/lat:WGS84 +proj=longlat +ellps=WGS84 +datum=WGS84 +units=degress";
            CoordinateReferenceSystem sourceReferenceSystem = factory.createFromParameters("WGS84", param_wgs84);
            CoordinateTransformFactory transformFactory = new CoordinateTransformFactory();
            TRANSFORM_WGS84_4549 = transformFactory.createTransform(sourceReferenceSystem, targetReferenceSystem);
            // The same two systems in reverse order, for converting projected coordinates back to
            // longitude and latitude.
            TRANSFORM_4549_WGS84 = transformFactory.createTransform(targetReferenceSystem, sourceReferenceSystem);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

}
