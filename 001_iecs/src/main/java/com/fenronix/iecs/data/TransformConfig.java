/*
 * Holds the package-wide proj4j transforms between WGS84 longitude/latitude and EPSG 4549, built
 * once in the static initializer. It also holds the projected bounds of the image that
 * LngLat.toPixel maps into.
 */
package com.fenronix.iecs.data;

import java.io.IOException;

import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.CoordinateTransform;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.io.Proj4FileReader;

class TransformConfig {

    static final double IMAGE_PIXEL_WIDTH = 4221;  // 影像总宽像素点
    static final double IMAGE_PIXEL_HEIGHT = 4290; // 影像总高像素点

    /**
     * The bounds span 1675.2701 m east-west and 1702.7432 m north-south, about 0.397 m per pixel
     * both ways on the 4221 by 4290 image.
     */
    static final double EAST_WORLD_POS = 657600.3976; //影像右侧坐标x
    static final double WEST_WORLD_POS = 655925.1275; //影像左侧坐标x

    static final double SOUTH_WORLD_POS = 3468573.5777;  //影像下侧坐标y
    static final double NORTH_WORLD_POS = 3470276.3209;  //影像上侧坐标y

    /**
     * Non-final and shared. An IOException while reading the EPSG parameters is printed and leaves
     * both transforms null.
     */
    static CoordinateTransform transform_wgs84_4549 = null;
    static CoordinateTransform transform_4549_wgs84 = null;

    static {
        Proj4FileReader fileReader = new Proj4FileReader();
        CRSFactory factory = new CRSFactory();

        // 4549
        String param_4549[] = null;
        try {
            // Reads the 4549 definition from proj4j's epsg parameter file.
            param_4549 = fileReader.readParametersFromFile("epsg", "4549");
            CoordinateReferenceSystem targetReferenceSystem = factory.createFromParameters("4549", param_4549);
            // wgs84
            String param_wgs84 = "+title=long/lat:WGS84 +proj=longlat +ellps=WGS84 +datum=WGS84 +units=degress";
            CoordinateReferenceSystem sourceReferenceSystem = factory.createFromParameters("WGS84", param_wgs84);

            CoordinateTransformFactory transformFactory = new CoordinateTransformFactory();
            transform_wgs84_4549 = transformFactory.createTransform(sourceReferenceSystem, targetReferenceSystem);
            transform_4549_wgs84 = transformFactory.createTransform(targetReferenceSystem, sourceReferenceSystem);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private TransformConfig() {

    }
}
