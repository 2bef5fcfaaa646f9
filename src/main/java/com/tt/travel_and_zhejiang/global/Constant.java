/*
 * Holds app-wide request codes, image cache settings and a page size, plus two mutable static
 * fields that record the city chosen on the home page.
 */
package com.tt.travel_and_zhejiang.global;

public class Constant {
    /**
     * 相机
     */
    public static final int TAKE_CAMERA_REQUEST = 0;
    public static final int TAKE_PHOTO_REQUEST = 1;

    public static final String GLIDE_CARCH_DIR = "beijingtravel";
    public static final int GLIDE_CATCH_SIZE = 52428800;
    public static String CurrentCity = "- -";//首页选择的当前城市
    public static String CurrentCityCode = "";//首页选择的当前城市编码


    public final static int TRIP_PER_PAGE_AMOUNT = 10;//每页请求10条数据

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
