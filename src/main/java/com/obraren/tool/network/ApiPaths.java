package com.obraren.tool.network;

/**
 * The server's API paths, relative to the base URL (UrlHelper.getUrl). Every answer is
 * {"code":0,"msg":"","data":...}; a refusal has another code and the reason in "msg".
 */
public final class ApiPaths {
    /** GET; data: the server's current time in ms (as TimeStampApi calls it). */
    public static final String APPBASE_TIME_STAMP = "tool-appbase-service/api/common/getTimeStamp";
    /** GET; data: the server's current time in ms (as TimeStampApi calls it). */
    public static final String STEP_TIME_STAMP = "tool-step-service/api/common/getTimeStamp";
    /** GET; data: {"coin":int,"login":boolean} (login: the request carries an access token). */
    public static final String USER_INFO = "tool-step-service/api/user/info";
    /**
     * GET; data: {"withdrawList":[{"money":float,"coin":int,"show":boolean}],
     * "jbbWithdrawAb":{"money":float,"canWithdraw":boolean,"countDownSecs":long,"buttonText":string}},
     * jbbWithdrawAb only until the first withdraw.
     */
    public static final String WITHDRAW_CONFIG = "tool-step-service/api/withdraw/config";
    /**
     * POST {"data":"amount, then the time stamp in ms (signed)"}; data: {"amount":float,
     * "orderNo":string,"time":long}. Code 401 without an access token, 505 when coins are short.
     */
    public static final String WITHDRAW = "tool-step-service/api/withdraw";
    /**
     * POST {"stepNum":int} (today's steps); data: {"todayStep":int,"coin":int,"userCoin":int}:
     * today's recorded steps (the larger of the stored and the sent), the coins this upload
     * earned (one per 10 new steps) and the balance. An upload of 0 changes nothing: it reads
     * today's recorded steps.
     */
    public static final String STEP_UPLOAD = "tool-step-service/api/step/upload";
    /** GET, ?city=name optional; data: {"city":string,"date":"yyyy-MM-dd","weather":string,"temperature":int}. */
    public static final String WEATHER = "tool-step-service/api/weather";

    /**
     * Never instantiated; only the constants are used.
     */
    private ApiPaths() {
    }
}
