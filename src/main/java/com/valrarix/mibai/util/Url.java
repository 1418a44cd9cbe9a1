/*
 * Names each backend endpoint as a constant, grouped by feature: ads and areas, stations and
 * vehicles, login and member, riding, orders, payment and wallet, messages, help, feedback and
 * violations, and partners. The property value is joined to the paths exactly as given.
 */
package com.valrarix.mibai.util;

/**
 * The backend's endpoint addresses. BASE_URL is read once, when this class is first loaded, from
 * the system property "mibai.base_url" (default http://localhost:8080); every endpoint is
 * BASE_URL plus its path.
 */
public class Url {

    /**
     * System.getProperty falls back to the default only when the property is unset. Every path
     * below begins with "/", so a value ending in "/" would give a double slash.
     */
    public static final String BASE_URL = System.getProperty("mibai.base_url", "http://localhost:8080");
    //网页（协议、说明、客服）
    public static final String H5 = BASE_URL + "/h5/";

    //广告
    public static final String ADV = BASE_URL + "/api.php/Adv/index";
    //运营区域
    public static final String AREA = BASE_URL + "/api.php/Area/index";
    /**
     * Every API path here is /api.php/ followed by two segments; this one shares its first
     * segment, Area, with AREA.
     */
    public static final String AREA_ISSET = BASE_URL + "/api.php/Area/isset";
    //站点、附近车辆
    public static final String GETNETWORK = BASE_URL + "/api.php/Network/index";
    public static final String GETNEARBY_BIKE = BASE_URL + "/api.php/Vehicle/nearby";
    /**
     * FIXED_VEHICLE uses the Network segment, not Vehicle like GETNEARBY_BIKE.
     */
    public static final String FIXED_VEHICLE = BASE_URL + "/api.php/Network/vehicles";

    //登录、用户信息
    public static final String GETCODE = BASE_URL + "/api.php/Sms/getCode";
    public static final String LOGIN = BASE_URL + "/api.php/Member/login";
    public static final String LOGIN_AGAIN = BASE_URL + "/api.php/Member/loginAgain";
    public static final String USERINFO = BASE_URL + "/api.php/Member/info";
    public static final String SETINFO = BASE_URL + "/api.php/Member/setInfo";
    public static final String AUTH = BASE_URL + "/api.php/Member/auth";

    //用车
    public static final String CHECK_BIKE = BASE_URL + "/api.php/Vehicle/check";
    /**
     * UNLOCK, PAUSE, CONTINUE, STOP and FINDCAR all share the Vehicle segment and differ only in
     * the action.
     */
    public static final String UNLOCK = BASE_URL + "/api.php/Vehicle/unlock";
    public static final String PAUSE = BASE_URL + "/api.php/Vehicle/pause";
    public static final String CONTINUE = BASE_URL + "/api.php/Vehicle/continue";
    public static final String STOP = BASE_URL + "/api.php/Vehicle/stop";
    public static final String FINDCAR = BASE_URL + "/api.php/Vehicle/find";
    /**
     * CHECKUSEING, CURRENT_PRICE and JOURNEY_DETAILS are grouped with riding but sit under the
     * Order segment.
     */
    public static final String CHECKUSEING = BASE_URL + "/api.php/Order/checkUsing";
    public static final String CURRENT_PRICE = BASE_URL + "/api.php/Order/currentPrice";
    public static final String JOURNEY_DETAILS = BASE_URL + "/api.php/Order/journey";

    //订单
    public static final String ORDERPRICE = BASE_URL + "/api.php/Order/price";
    public static final String ORDER_LIST = BASE_URL + "/api.php/Order/index";
    public static final String ORDER_DETAILS = BASE_URL + "/api.php/Order/details";

    //支付、钱包
    public static final String PAY = BASE_URL + "/api.php/Pay/index";
    /**
     * EPAY differs from PAY only in the last segment, epay versus index.
     */
    public static final String EPAY = BASE_URL + "/api.php/Pay/epay";
    /**
     * COUPON uses the Deposit segment, while COUPONLIST uses Coupon.
     */
    public static final String COUPON = BASE_URL + "/api.php/Deposit/coupon";
    public static final String COUPONLIST = BASE_URL + "/api.php/Coupon/index";
    public static final String BALANCE = BASE_URL + "/api.php/Wallet/balance";
    public static final String FINANCE = BASE_URL + "/api.php/Wallet/finance";
    public static final String WITH_DRAWS = BASE_URL + "/api.php/Wallet/withdraws";
    public static final String REFUNDFAILED = BASE_URL + "/api.php/Wallet/refundFailed";

    //消息
    public static final String MESSGAE = BASE_URL + "/api.php/Message/index";
    /**
     * The message endpoints all share the Message segment and differ only in the action: index,
     * info, read, del, unreadNumber and unread.
     */
    public static final String MESSAGEINFO = BASE_URL + "/api.php/Message/info";
    public static final String READMESSAGE = BASE_URL + "/api.php/Message/read";
    public static final String DEL_MESSGAE = BASE_URL + "/api.php/Message/del";
    public static final String UNREADNUMBER = BASE_URL + "/api.php/Message/unreadNumber";
    public static final String MESSAGEUNREAD = BASE_URL + "/api.php/Message/unread";

    //帮助、反馈、违章
    public static final String HELP_CATE = BASE_URL + "/api.php/Help/cate";
    public static final String HELP_LIST = BASE_URL + "/api.php/Help/index";
    public static final String GETFEEDBACKTYPE = BASE_URL + "/api.php/Feedback/types";
    public static final String FEEDBACK = BASE_URL + "/api.php/Feedback/add";
    /**
     * FEEDBACKS maps to the trouble action of Feedback, beside the add action used by FEEDBACK.
     */
    public static final String FEEDBACKS = BASE_URL + "/api.php/Feedback/trouble";
    public static final String FEED_BACK_INFO = BASE_URL + "/api.php/Feedback/info";
    public static final String VIOLATION_LIST = BASE_URL + "/api.php/Violation/index";
    public static final String VIOLATIONINFO = BASE_URL + "/api.php/Violation/info";
    public static final String HANDING = BASE_URL + "/api.php/Violation/handing";

    //合伙人
    public static final String INVEST = BASE_URL + "/api.php/Partner/invest";
    /**
     * All partner endpoints share the Partner segment, ZFBAUTH and the withdraw ones included,
     * apart from the Wallet withdraws path in WITH_DRAWS.
     */
    public static final String CONTRACT = BASE_URL + "/api.php/Partner/contract";
    public static final String CONTRACT_INVEST = BASE_URL + "/api.php/Partner/contractInvest";
    public static final String CONTRACT_MEMBER = BASE_URL + "/api.php/Partner/contractMember";
    public static final String SUBMIT_COOPERTIONS = BASE_URL + "/api.php/Partner/submit";
    public static final String FIXED = BASE_URL + "/api.php/Partner/fixed";
    public static final String WITHDRAWBALANCE = BASE_URL + "/api.php/Partner/withdrawBalance";
    public static final String WITHDRAWLIST = BASE_URL + "/api.php/Partner/withdrawList";
    public static final String ZFBAUTH = BASE_URL + "/api.php/Partner/zfbAuth";
    public static final String WITHDRAWSUBMIT = BASE_URL + "/api.php/Partner/withdrawSubmit";
}
