/*
 * Geographic position in degrees, with altitude in metres, plus the routines the package runs on
 * it. distanceTo and isInPolygon are pure calculations, and toPixel projects through the shared
 * TransformConfig transform into image pixels. toEncrypt copies a bundled parameter file into the
 * temp directory, loads it into a CoordEncrypt_API and returns the transformed point or null.
 */
package com.fenronix.iecs.data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.osgeo.proj4j.ProjCoordinate;

/**
 * 经纬度坐标（地表位置）
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LngLat {
    /**
     * 经度
     */
    private double lng;
    /**
     * 纬度
     */
    private double lat;
    /**
     * 海拔高度 单位m(米)
     */
    private double alt;

    /**
     * Altitude defaults to 0, so the Lombok equals treats such a point as different from one with
     * the same lng and lat but a nonzero alt.
     */
    public LngLat(double lng, double lat) {
        this(lng, lat, 0);
    }

    /**
     * 计算与另一点之间的球面距离
     *
     * @param p 另一点
     * @return 距离，单位m(米)，保留四位小数
     */
    public double distanceTo(LngLat p) {
        double longitude1 = this.getLng();
        double latitude1 = this.getLat();
        double longitude2 = p.getLng();
        double latitude2 = p.getLat();
        double Lat1 = Math.toRadians(latitude1);
        double Lat2 = Math.toRadians(latitude2);
        double a = Lat1 - Lat2;
        double b = Math.toRadians(longitude1) - Math.toRadians(longitude2);
        // Haversine formula on a sphere of radius 6378137 m: two points one degree of latitude
        // apart on one meridian give s of about 0.0174533 rad, and a result of about 111319.4908
        // m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(Lat1) * Math.cos(Lat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * Double.valueOf(6378137);
        // Rounds to four decimal places, that is 0.1 mm.
        s = Math.round(s * 10000d) / 10000d;
        return s;
    }

    /**
     * 判断当前点是否在多边形内（射线法）
     *
     * @param polygon 多边形顶点
     * @return 在多边形内时返回true
     */
    public boolean isInPolygon(List<LngLat> polygon) {
        //交点个数
        int nCross = 0;
        // Casts a ray from the point toward increasing latitude and counts edge crossings. For the
        // square (0,0),(1,0),(1,1),(0,1) and point (0.5,0.5), only the top edge crosses, so the
        // count is 1 and the point is inside; an empty list returns false.
        for (int i = 0; i < polygon.size(); i++) {
            // p1 p2 组成多边形的一条边
            LngLat p1 = polygon.get(i);
            // The modulo joins the last vertex back to the first, so the list need not repeat its
            // first point.
            LngLat p2 = polygon.get((i + 1) % polygon.size());
            // 边的两端经度相同，或当前点经度不在边的经度范围内时，没有交点
            if (p1.getLng() == p2.getLng() ||
                    getLng() < Math.min(p1.getLng(), p2.getLng()) ||
                    getLng() >= Math.max(p1.getLng(), p2.getLng())) {
                // The half-open range [min, max) counts a vertex shared by two edges for only one
                // of them, and vertical edges are skipped because the division below would be by
                // zero.
                continue;
            }
            // 求边在当前点经度处的纬度值
            double x = (getLng() - p1.getLng()) * (p2.getLat() - p1.getLat())
                    / (p2.getLng() - p1.getLng())
                    + p1.getLat();
            // 交点在当前点上方时，增加相交次数
            if (x > getLat()) {
                nCross++;
            }
        }
        // 相交次数为奇数时，点在多边形内
        return (nCross % 2 == 1);
    }

    public Pixel toPixel() {
        double lng = this.lng;
        double lat = this.lat;
        ProjCoordinate src = new ProjCoordinate(lng, lat, alt);
        ProjCoordinate tag = new ProjCoordinate(0, 0, 0);

        // Projects into EPSG 4549 metres, then maps linearly onto a 4221 by 4290 pixel image whose
        // edges are the TransformConfig bounds. x grows east from WEST_WORLD_POS and y grows south
        // from NORTH_WORLD_POS, so the north-west corner maps to (0, 0).
        TransformConfig.transform_wgs84_4549.transform(src, tag);

        //转换为像素坐标
        double x = (4221 * (tag.x - TransformConfig.WEST_WORLD_POS)) / (TransformConfig.EAST_WORLD_POS - TransformConfig.WEST_WORLD_POS);
        double y = (4290 * (TransformConfig.NORTH_WORLD_POS - tag.y)) / (TransformConfig.NORTH_WORLD_POS - TransformConfig.SOUTH_WORLD_POS);
        return new Pixel(x, y, tag.z);
    }

    /**
     * Returns null on any exception, when the transform yields null, at or after a fixed cut-off
     * time, or when the result equals the input.
     */
    public LngLat toEncrypt(){
        try {
            // 当前时间毫秒数
            long timeSeconds = System.currentTimeMillis();
            // 加密截止时间
            long time = dateToStamp("2022-04-19 00:00:00");
            // 加密后坐标
            LngLat coord_new = null;

            CoordEncrypt_API ce_api = new CoordEncrypt_API();
            // CoordEncrypt_API.Ini reads from a file path, not the classpath, so the resource is
            // copied to the temp directory first, and the next line builds the same path.
            copyResourcesAndWrite("/CoordParas.bin");
            File file = new File(System.getProperty("java.io.tmpdir"),"CoordParas.bin");

            ce_api.Ini(file.getAbsolutePath());
            // Only lng and lat are passed, so the transform starts from altitude 0 whatever this
            // point's alt is.
            LngLat coord_old = new LngLat(lng, lat);
            coord_new = ce_api.Trans(coord_old);

            if (coord_new == null) {
                return null;
            }
            // The Lombok equals compares lng, lat and alt.
            if (timeSeconds < time && !coord_new.equals(coord_old)) {
                return coord_new;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public LngLat toDecrypt() {
        return null;
    }

    /**
     * Parses in the JVM default time zone, so the epoch milliseconds depend on where the code
     * runs.
     */
    private static long dateToStamp(String time) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(time);
        return date.getTime();
    }

    /**
     * Copies a classpath resource into the temp directory in 1 KB chunks. An existing copy larger
     * than 10 bytes is kept as it is, and false comes back when the file can't be created or an
     * IOException occurs.
     */
    private static boolean copyResourcesAndWrite(String fileName) {
        try {
            // 确保系统临时目录存在
            File cacheDir = new File(System.getProperty("java.io.tmpdir"));
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // 判断文件夹下对应文件是否已经存在
            File outFile = new File(cacheDir, fileName);
            if (!outFile.exists()) {
                // 当文件不存在时创建文件
                boolean res = outFile.createNewFile();
                if (!res) {
                    return false;
                }
            } else {
                // 当文件存在时判断该文件是否有读取的必要
                if (outFile.length() > 10) {
                    return true;
                }
            }
            // 加载resources目录下对应文件到内存
            InputStream is = LngLat.class.getResourceAsStream(fileName);
            FileOutputStream fos = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

}
