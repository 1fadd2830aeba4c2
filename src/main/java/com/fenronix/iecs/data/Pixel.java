package com.fenronix.iecs.data;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 像素坐标（地图影像上的位置），也用作空间直角坐标
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Pixel {
    /**
     * 横向像素，自影像西侧起
     */
    private double x;
    /**
     * 纵向像素，自影像北侧起
     */
    private double y;
    /**
     * 高度
     */
    private double z;
}
