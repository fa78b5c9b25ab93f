/*
 * Pairs each numeric result code with a Chinese description constant named with a _DESC suffix.
 * The leading digits group the codes: 1 is success, 1xxxx covers system and I/O errors, 2xxxx
 * covers licence and calling-system checks, and 3xxxx covers request and interface errors. 4xxxx
 * holds timestamp errors, 5xxxx container and key lookups, 6xxxx cryptographic operations and
 * 7xxxx certificate checks. The four-digit codes 4001 to 4021 are login failures, and 5001 is a
 * signing strategy error.
 */
package com.garlator.sdk.remote.common.constant;

public class ResultCode {

	//1 获取成功
	public static final int SUCCESS = 1;
	/**
	 * Success is 1, not 0, while SvsUtil's SM2 check treats 0 as a pass, so the two conventions
	 * must not be mixed.
	 */
	public static final String SUCCESS_DESC = "成功";	
	
	//10001 系统异常
	public static final int SYSTEM_ERROR = 10001;
	/**
	 * The five-digit codes start here, and every error value is greater than SUCCESS.
	 */
	public static final String SYSTEM_ERROR_DESC = "系统内部异常";
	
	//10002 IO异常
	public static final int IO_EXCEPTION = 10002;
	public static final String IO_EXCEPTION_DESC = "I/O异常";
	
	//20001 超过使用期限，请更新License
	public static final int LICENSE_OVERTIME = 20001;
	/**
	 * The 2xxxx group gives the reason a calling business system is rejected: licence period,
	 * disabled system, IP, system id or password.
	 */
	public static final String LICENSE_OVERTIME_DESC = "超过使用期限，请更新License";
	
	//20002 业务系统已经被停用
	public static final int ILLEGAL_APPSYSTEM = 20002;
	public static final String ILLEGAL_APPSYSTEM_DESC = "业务系统已经被停用";
	
	//20003 IP地址不合法
	public static final int ILLEGAL_IP = 20003;
	public static final String ILLEGAL_IP_DESC = "IP地址不合法";
	
	//20004 业务系统ID错误
	public static final int APP_SYSTEMID_ERROR = 20004;
	public static final String APP_SYSTEMID_ERROR_DESC = "业务系统id错误";
	
	//20005 业务系统密码错误
	public static final int APP_PASSWD_ERROR = 20005;
	public static final String APP_PASSWD_ERROR_DESC = "业务系统密码错误";
	
	//30001 接口参数错误
	public static final int ARGUMENT_ERROR = 30001;
	/**
	 * 30001 to 30007 cover malformed or incomplete requests, from bad arguments and unparsable
	 * data to empty interface names and empty parameters.
	 */
	public static final String ARGUMENT_ERROR_DESC = "接口参数错误";
	
	//30002 接口连接异常
	public static final int CONNECT_ERROR = 30002;
	public static final String CONNECT_ERROR_DESC = "接口连接异常";
	
	//30003 提交的数据签名验证失败
	public static final int VERIFY_REQ_ERROR = 30003;
	public static final String VERIFY_REQ_ERROR_DESC = "提交的数据签名验证失败";
	
	//30004 请求的数据格式错误
	public static final int PARSE_PARAMETER_ERROR = 30004;
	public static final String PARSE_PARAMETER_ERROR_DESC = "请求的数据格式错误";
	
	//30005 请求接口名称为空
	public static final int INTERTYPE_NULL = 30005;
	public static final String INTERTYPE_NULL_DESC = "请求接口名称为空";
	
	//30006 请求接口名称无效
	public static final int INTERTYPE_ERROR = 30006;
	public static final String INTERTYPE_ERROR_DESC = "请求接口名称无效";
	
	//30007 参数为空
	public static final int PARAMETER_NULL = 30007;
	public static final String PARAMETER_NULL_DESC = "参数为空";
	
	//40001 时间戳编码错误
	public static final int TS_ENCODE_ERROR = 40001;
	/**
	 * Timestamp codes carry the TS_ prefix on both the code and its description.
	 */
	public static final String TS_ENCODE_ERROR_DESC = "时间戳编码错误";
	
	//40002 提交的内容已经申请过时间戳
	public static final int TS_CONFLICT_REQ = 40002;
	public static final String TS_CONFLICT_REQ_DESC = "提交的内容已经申请过时间戳";
	
	//40003 时间戳请求签名错误
	public static final int TS_SIGN_REQ_ERROR = 40003; 
	public static final String TS_SIGN_REQ_ERROR_DESC = "时间戳请求签名错误";
	
	//40004 时间戳的签名验证错误
	public static final int TS_VERIFY_RESP_ERROR = 40004; 
	public static final String TS_VERIFY_RESP_ERROR_DESC = "时间戳的签名验证错误";
	
	//40005 时间戳证书编码错误
	public static final int TS_CERT_EXCEPTION = 40005; 
	public static final String TS_CERT_EXCEPTION_DESC = "时间戳证书编码错误";
	
	//40006 使用了不支持的算法
	public static final int TS_NO_SUCH_ALG = 40006; 
	/**
	 * TS_NO_SUCH_ALG at 40006 is a different value from NO_SUCH_ALG at 60003, so a caller must
	 * choose the one for the timestamp path or the general path.
	 */
	public static final String TS_NO_SUCH_ALG_DESC = "使用了不支持的算法";
	
	//40007 时间戳服务器内部错误
	public static final int TS_SERVICE_EXCEPTION = 40007; 
	public static final String TS_SERVICE_EXCEPTION_DESC = "时间戳服务器内部错误";
	
	//40008 签发时间戳错误
	public static final int TS_SECURITY_EXCEPTION = 40008; 
	public static final String TS_SECURITY_EXCEPTION_DESC = "签发时间戳错误";
	
	//40009 时间戳配置错误
	public static final int TS_TSA_CONFIG_EXCEPTION = 40009; 
	public static final String TS_TSA_CONFIG_EXCEPTION_DESC = "时间戳配置错误";
	
	//40010 验证时间戳签发证书无效
	public static final int TS_TSP_VALIDATION_EXCEPTION = 40010; 
	public static final String TS_TSP_VALIDATION_EXCEPTION_DESC = "验证时间戳签发证书无效";
	
	//50001 找不到对应的容器信息
	public static final int CONTANINER_NULL = 50001;
	public static final String CONTANINER_NULL_DESC = "找不到对应的容器信息";
	
	//50002 找不到对应的密钥信息
	public static final int KEYINFO_NULL = 50002;
	public static final String KEYINFO_NULL_DESC = "找不到对应的密钥信息";
	
	//50003 未配置证书
	public static final int CERT_NULL = 50003;
	public static final String CERT_NULL_DESC = "未配置证书";
	
	//50004 密钥信息状态不可用
	public static final int KEYINFO_NOTINUSE = 50004;
	public static final String KEYINFO_NOTINUSE_DESC = "密钥信息状态不可用";
	
	
	//60001 密码运算错误
	public static final int  SECURITY_EXCEPTION = 60001;
	/**
	 * The 6xxxx group reports failures inside cryptographic operations, kept apart from the 7xxxx
	 * certificate checks.
	 */
	public static final String  SECURITY_EXCEPTION_DESC = "密码运算错误";
	
	//60002 算法与密钥类型不匹配
	public static final int  ALG_TYPE_NOT_CORRESPOND = 60002;
	public static final String  ALG_TYPE_NOT_CORRESPOND_DESC = "算法与密钥类型不匹配";
	
	//60003  算法不支持
	public static final int  NO_SUCH_ALG = 60003;
	/**
	 * These two share their names with the NoSuchAlgorithmException and NoSuchProviderException
	 * that SvsUtil.verify declares.
	 */
	public static final String  NO_SUCH_ALG_DESC = "算法不支持";
	
	//60004  算法提供者不支持
	public static final int  NO_SUCH_PROVIDER = 60004;
	public static final String  NO_SUCH_PROVIDER_DESC = "算法提供者不支持";
	
	//70001 验证CRL错误
	public static final int CRL_EXCEPTION=70001;
	/**
	 * 70001 to 70006 share their names with exceptions that SvsUtil's certificate methods declare:
	 * CRLException, CertificateNotYetValidException, CertificateExpiredException,
	 * InvalidKeyException, CertificateException and SignatureException.
	 */
	public static final String CRL_EXCEPTION_DESC="验证CRL错误";
	
	//70002 证书未生效
	public static final int CERT_NOTYETVALID=70002;
	public static final String CERT_NOTYETVALID_DESC="证书未生效";
	
	//70003 证书已过期
	public static final int CERT_EXPIRED=70003;
	public static final String CERT_EXPIRED_DESC="证书已过期";
	
	//70004 无效的密钥
	public static final int INVALID_KEY=70004;
	public static final String INVALID_KEY_DESC="无效的密钥";
	
	//70005 证书解析错误
	public static final int CERT_EXCEPTION=70005;
	public static final String CERT_EXCEPTION_DESC="证书解析错误";
	
	//70006验证签名错误
	public static final int SIGNATURE_ERROR=70006;
	public static final String SIGNATURE_ERROR_DESC="验证签名错误";
	
	//70007没有找到证书链信息
	public static final int CERT_CHAIN_ERROR=70007;
	public static final String CERT_CHAIN_ERROR_DESC="没有找到证书链信息";
	
	//70008没有对应的扩展项信息
	public static final int CERT_EXTEND_OID_ERROR=70008;
	public static final String CERT_EXTEND_OID_ERROR_DESC="没有对应的扩展项信息";
	
	//4001 获取登录时的随机值返回为空
	public static final int LOGIN_RANDOM_ERROR_CODE=4001;
	/**
	 * The login group uses four-digit values with _CODE and _DESC suffixes, which keeps it apart
	 * from the five-digit groups, and every description in 4001 to 4021 begins with the same
	 * authentication-failed prefix.
	 */
	public static final String LOGIN_RANDOM_ERROR_DESC="认证失败，获取随机数为空";
	
	//4002获取证书返回为空
	public static final int LOGIN_USERCERT_ERROR_CODE=4002;
	public static final String LOGIN_USERCERT_ERROR_DESC="认证失败，获取证书为空";
	
	//4003获取签名值返回为空
	public static final int LOGIN_USERSIGN_ERROR_CODE=4003;
	public static final String LOGIN_USERSIGN_ERROR_DESC="认证失败，获取签名值为空";
	
	//4004自然人 法人 其他通用实体标识错误
	public static final int LOGIN_COMMONCODE_ERROR_CODE=4004;
	public static final String LOGIN_COMMONCODE_ERROR_DESC="认证失败，通用实体唯一标识错误";
	
	//4005证书非一证通证书
	public static final int LOGIN_NOTYZT_ERROR_CODE=4005;
	public static final String LOGIN_NOTYZT_ERROR_DESC="认证失败，证书非一证通证书";
	
	//4006证书未注册
	public static final int LOGIN_NOTREGIST_ERROR_CODE=4006;
	public static final String LOGIN_NOTREGIST_ERROR_DESC="认证失败，请注册您的证书";
	
	//4007证书被停用
	public static final int LOGIN_NOTVAILED_ERROR_CODE=4007;
	public static final String LOGIN_NOTVAILED_ERROR_DESC="认证失败，您的证书已经被停用";
	
	//4008证书解析错误
	public static final int LOGIN_CERT_ERROR_CODE=4008;
	/**
	 * 4008 to 4013 repeat the 7xxxx certificate checks for the login path: parsing, expiry,
	 * not-yet-valid, chain, CRL and signature.
	 */
	public static final String LOGIN_CERT_ERROR_DESC="认证失败，证书解析错误";
	
	//4009证书已过期
	public static final int LOGIN_CERTEXPIRED_ERROR_CODE=4009;
	public static final String LOGIN_CERTEXPIRED_ERROR_DESC="认证失败，证书已经过期";
	
	//4010证书未生效
	public static final int LOGIN_CERTNOTYETVALID_ERROR_CODE=4010;
	public static final String LOGIN_CERTNOTYETVALID_ERROR_DESC="认证失败，证书尚未生效";
	
	//4011证书链验证错误
	public static final int LOGIN_CHAIN_ERROR_CODE=4011;
	public static final String LOGIN_CHAIN_ERROR_DESC="认证失败，证书链验证错误";
	
	//4012验证CRL错误
	public static final int LOGIN_CRLVERIFY_ERROR_CODE=4012;
	/**
	 * The description for 4012 reports the certificate as revoked, while 70001 reports a CRL
	 * verification error.
	 */
	public static final String LOGIN_CRLVERIFY_ERROR_DESC="认证失败，证书已经被吊销";
	
	//4013验证签名错误
	public static final int LOGIN_VERIFYSIGN_ERROR_CODE=4013;
	public static final String LOGIN_VERIFYSIGN_ERROR_DESC="认证失败，签名认证失败";
	
	//4014用户不存在
	public static final int LOGIN_USERNOTEXIST_ERROR_CODE=4014;
	public static final String LOGIN_USERNOTEXIST_ERROR_DESC="认证失败，用户不存在";
	
	//4015用户被停用
	public static final int LOGIN_USERNOTVALID_ERROR_CODE=4015;
	public static final String LOGIN_USERNOTVALID_ERROR_DESC="认证失败，用户已经被停用";
	
	//4016社会保险号为空
	public static final int LOGIN_SOCIALCODE_ERROR_CODE=4016;
	public static final String LOGIN_SOCIALCODE_ERROR_DESC="认证失败，社会保险号为空";
	
	//4017未知错误
	public static final int LOGIN_UNKNOWN_ERROR_CODE=4017;
	/**
	 * 4017 is the login catch-all, and its description reports a system exception, like
	 * SYSTEM_ERROR at 10001.
	 */
	public static final String LOGIN_UNKNOWN_ERROR_DESC="认证失败，系统异常";
	
	//4018绑定证书失败
	public static final int BINDING_CERT_ERROR_CODE=4018;
	public static final String BINDING_CERT_ERROR_DESC="认证失败，绑定证书信息失败";
	
	//4019更新证书失败
	public static final int UPDATING_CERT_ERROR_CODE=4019;
	public static final String UPDATING_CERT_ERROR_DESC="认证失败，更新证书信息失败";
	
	//4020未给角色配置权限
	public static final int ROLE_NULL_CODE=4020;
	/**
	 * 4020 and 4021 separate a role with no configured permissions from a user whose role lacks
	 * the permission.
	 */
	public static final String ROLE_NULL_DESC="认证失败，请联系管理员配置权限";
	
	//4021用户角色无权限
	public static final int PRIVELEGE_NULL_CODE=4021;
	public static final String PRIVELEGE_NULL_DESC="认证失败，您没有权限";
	
	//5001签章策略错误
	public static final int STRATEGY_NAME_ERROR_CODE=5001;
	/**
	 * 5001 follows the _CODE and _DESC naming of the login group, although its value lies outside
	 * 4001 to 4021.
	 */
	public static final String STRATEGY_NAME_ERROR_DESC="签章策略错误";
	
}
