/*
 * Builds server endpoint addresses as static strings, each from a host plus a fixed port per
 * service. The host comes from the travel.host system property when it is set and non-empty;
 * otherwise each base URL uses its own default host through host(). Base URLs are fixed once, when
 * the class initializes, so the property must be set before this class is first touched.
 * siteCarpoolHome, in contrast, reads travel.home again on every call. Most constants are a base
 * URL plus a path, and a few end in an open query parameter that the caller completes.
 */
package com.tt.travel_and_zhejiang.global;

public class CommonUrl {
    //服务器地址设置：系统属性 travel.host（为空时用下面各自的地址），文件端口 travel.files.port（为空时 80）
    public static final String HOST_SETTING = System.getProperty("travel.host");
    private static final String FILES_PORT = System.getProperty("travel.files.port");
    /**
     * These fields must stay below HOST_SETTING. Static initializers run in textual order, so
     * placed earlier, host() would see null and ignore travel.host.
     */
    private static final String BASEURL_8041 = "http://" + host("203.0.113.20") + ":8041";
    public static final String BASEURL_8011 = "http://" + host("203.0.113.10") + ":8011";
    public static final String BASEURL_8021 = "http://" + host("203.0.113.10") + ":8021";
    public static final String BASEURL_8031 = "http://" + host("203.0.113.10") + ":8031";
    public static final String BASEURL_8051 = "http://" + host("203.0.113.10") + ":8051";

    /**
     * Returns the override whenever travel.host is non-empty and otherwise returns own. With
     * travel.host set to myhost, every call returns myhost; with it unset, each call returns its
     * own argument.
     */
    public static String host(String own) {
        return HOST_SETTING == null || HOST_SETTING.isEmpty() ? own : HOST_SETTING;
    }

    //首页设置：系统属性 travel.home 为 sitecarpool 时启动进入站点拼车首页，否则（默认）进入打车首页
    public static boolean siteCarpoolHome() {
        // Putting the constant first lets an unset (null) property compare as false without a null
        // check. The match is case-sensitive, so SiteCarpool does not count.
        return "sitecarpool".equals(System.getProperty("travel.home"));
    }

    /**
     * Shaped for chaining a second query parameter: REGISTER + code + FLAG + value gives
     * .../regist.api?vcode=<code>&flag=<value>.
     */
    public static final String FLAG = "&flag=";
    /**
     * Ends in an open flag= parameter, so the caller appends the value. MODIFY_VERIFICATION_CODE
     * below holds the identical string.
     */
    public static final String VERIFICATION_CODE = BASEURL_8021 + "/app/member/sendcode.api?flag=";//验证码
    public static final String REGISTER = BASEURL_8021 + "/app/member/regist.api?vcode=";//注册
    public static final String LOGIN = BASEURL_8021 + "/app/member/login.api";//登陆
    public static final String MODIFY_VERIFICATION_CODE = BASEURL_8021 + "/app/member/sendcode.api?flag=";//验证码
    /**
     * Like REGISTER, this expects the verification code appended right after vcode=.
     */
    public static final String MODIFY_PWD = BASEURL_8021 + "/app/member/updatepwd.api?vcode=";//忘记密码
    public static final String VERSION_UPDATE = BASEURL_8021 + "/app/version/version.api";//版本更新

//***********************************************    划分    ***********************************************************

    public static final String ORDR_LIST = BASEURL_8031 + "/app/orderlist/queryorderlist.api";//订单列表
    /**
     * Payment paths use BASEURL_8051, order and carpool paths mostly BASEURL_8031, and member
     * paths BASEURL_8021. The base chosen decides which service port receives the call.
     */
    public static final String PAY_DETAIL = BASEURL_8051 + "/app/order/paydetail.api";//支付详情
    public static final String GET_MEMBERCANCELREASON = BASEURL_8031 + "/app/orderlist/getMemberCancelReason.api";//获取会员的取消原因
    public static final String PAY_ZFB = BASEURL_8051 + "/app/pay/charge.api";//支付宝
    public static final String ORDR_DETAIL = BASEURL_8031 + "/app/orderlist/orderdetail.api";//订单详情
    /**
     * This is the only constant built on the private BASEURL_8041. With travel.host unset, it
     * reaches a different default host from every other endpoint, and it is separate from
     * VERSION_UPDATE on 8021.
     */
    public static final String VERSION = BASEURL_8041 + "/app/versiondriver/version.api";//版本更新
    public static final String MEMBER_ORDER = BASEURL_8031 + "/app/orderlist/memberorder.api";//会员下单
    public static final String MEMBERCANCEL = BASEURL_8031 + "/app/siteCarpool/memberCancel.api";//会员取消
    public static final String UPDATEADDRESS = BASEURL_8021 + "/app/member/updateaddress.api";//修改会员地址
    public static final String GETMEMBERPIECELISTDETAIL = BASEURL_8031 + "/app/siteCarpool/getMemberPieceListDetail.api";//拼车订单详情
    public static final String GETMEMBERPIECELISTS  = BASEURL_8031 + "/app/siteCarpool/getMemberPieceLists.api";//拼车订单
    public static final String GETMEMBERENABLEORDERLIST = BASEURL_8031 + "/app/siteCarpool/getMemberEnableOrderList.api";//城际拼车
    public static final String GETSITELIST = BASEURL_8031 + "/app/siteCarpool/getSiteList.api";//站点列表
    public static final String GETCHARGE = BASEURL_8051 + "/app/siteCarpool/getCharge.api";
    public static final String GETTICKET = BASEURL_8031 + "/app/siteCarpool/getTicket.api";//城际拼车下单
    public static final String CONFIRMPLACEORDER = BASEURL_8031 + "/app/siteCarpool/confirmPlaceOrder.api";//立即下单
    public static final String GETPAYDETAIL = BASEURL_8031 + "/app/siteCarpool/getPayDetail.api";//支付详情
    public static final String GETCARPOOLDRIVERINFO = BASEURL_8031 + "/app/siteCarpool/getCarPoolDriverInfo.api";
    public static final String GETCANCELREASON = BASEURL_8031 + "/app/siteCarpool/getCancelReason.api";
    public static final String UPDATELOCATIONS = BASEURL_8031 + "/app/order/updatelocationsts.api";
    public static final String GETMEMBEREADDRESS = BASEURL_8021 + "/app/member/getmemberaddress.api";
    public static final String NEWS_LIST = BASEURL_8011 + "/app/msg/msglist.api";//消息列表
    public static final String NEWS_DETAIL = BASEURL_8011 + "/app/msg/msgdetail.api";//消息详情

    /**
     * 图片
     */
    public static final String SERVER_TRAVEL_IMAGE = "http://" + host("203.0.113.10") + (FILES_PORT == null ? "" : ":" + FILES_PORT) + "/";//图片服务器地址
    public static final String UPLOAD_IMAGE = BASEURL_8021 + "/app/member/uploadimg.api";//上传头像
    public static final String UPDATE_INFO = BASEURL_8021 + "/app/member/update.api";//修改用户信息


    public static final String NEAR_BY = BASEURL_8031 + "/app/order/nearfreecar.api";

    public static final String NO_FINISH_ORDER = BASEURL_8031 + "/app/orderlist/unendmemorder.api";//判断是否有未完成的订单
    public static final String UPLOAD_TOKEN = BASEURL_8011 + "/app/device/updatetoken.api";//上传设备token

    public static final String DRIVER_MONEY = BASEURL_8031 + "/app/orderlist/payorder.api";//支付动作
    public static final String USER_INFO = BASEURL_8031 + "/app/orderlist/getmember.api";//查订单，获得订单会员信息
    public static final String IS_NEEDPAYAMERCE = BASEURL_8031 + "/app/orderlist/isneedpayamerce.api";//判断是否需要支付赔偿金
    /**
     * Same URL as ORDR_DETAIL, so both names resolve to one endpoint.
     */
    public static final String LOOK_DETAIL = BASEURL_8031 + "/app/orderlist/orderdetail.api";//查看订单详情
    public static final String DRIVER_POINT = BASEURL_8031 + "/app/orderlist/ordertrack.api";//订单轨迹
    public static final String DRIVER_INFO = BASEURL_8031 + "/app/orderlist/getdriver.api";//查订单，获得订单司机信息
    public static final String DRIVER_ORDER_NUM = BASEURL_8031 + "/app/orderlist/driverordersum.api";//司机订单数
    public static final String CANCEL_ORDER = BASEURL_8031 + "/app/orderlist/membercancleorder.api";//取消订单


    //=================================会员端打车模块==========================================//
    public static final String PLACE_ORDER = BASEURL_8031 + "/app/orderlist/memberbookorder.api";//会员下单
    public static final String GETBILLS = BASEURL_8031 + "/app/orderlist/getbills.api";
    public static final String APPUNIFIEDORDER = BASEURL_8051 + "/app/wxpay/appunifiedorder.api";//微信订单
    public static final String ALIPAYUNIFIEDORDER = BASEURL_8051 + "/app/alipay/alipayunifiedorder.api";//支付宝订单
    public static final String COUPONLIST = BASEURL_8031 + "/app/orderlist/queryinvoicelist.api";//开票列表


    public static final String ADVERTISE = BASEURL_8021 + "/app/advertise/advertise.api";//首页广告
    public static final String BILLING = BASEURL_8021 + "/app/invoice/insertinvoice.api";//提交开票信息
    public static final String COUPON = BASEURL_8021 + "/app/discount/querydiscount.api";//优惠券
    public static final String DOEVALUATE = BASEURL_8021 + "/app/evaluate/evaluate.api";//提交评价
    public static final String HAVEDOEVALUATE = BASEURL_8021 + "/app/evaluate/queryevaluate.api";//查询评价
}
