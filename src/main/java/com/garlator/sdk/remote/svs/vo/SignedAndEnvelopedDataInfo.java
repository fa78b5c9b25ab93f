package com.garlator.sdk.remote.svs.vo;

/**
 * P7签名并加密数据信息：解开信封后与P7签名数据信息相同
 *
 */
public class SignedAndEnvelopedDataInfo extends SignedDataInfo {

}
