/*
 * Integer result codes, each paired with a _DESC constant that holds its Chinese description text;
 * 0 is success, 11 and 21 are the general codes, and 31 and 32 are the business codes.
 */
package com.garlator.sdk.bwcloud;

public class ErrorCode {
	/***通用错误码***/
    public static final int SUCCESS                                 = 0; //成功
    public static final String SUCCESS_DESC                         = "成功";

    /**
     * Each code is followed by its _DESC string, so a code and its message are chosen by using the
     * same prefix.
     */
    public static final int PARAMETER_ERROR                         = 11; //参数错误
    public static final String PARAMETER_ERROR_DESC                 = "参数为空或不合法";
    
    public static final int SERVICE_ERROR                           = 21; //接口服务异常
    public static final String SERVICE_ERROR_DESC                   = "接口服务异常";
    
    /***业务错误码***/
    public static final int SIGN_VERIFY_ERROR                       = 31;
    public static final String SIGN_VERIFY_ERROR_DESC               = "签名验证失败";
    
    public static final int NOT_FIND_CERT_ERROR                     = 32;
    public static final String NOT_FIND_CERT_ERROR_DESC             = "找不到指定证书";

}
