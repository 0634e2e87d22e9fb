/*
 * Holds two 64-bit flag words describing an endpoint's security attributes, plus static masks for
 * testing single bits with &. For example, an endpoint_security_attributes value of 0x80000011 has
 * the valid, read-protected and payload-protected bits set. copy, pull_from_nativeI and
 * push_to_nativeI move both words together.
 */
package com.cyratro.infrastructure;

/**
 * 端点安全属性信息
 */
public class EndpointSecurityInfo {

	public EndpointSecurityInfo() {
	}

	/**
	 * 表示端点安全属性的一组标志位
	 */
	public long endpoint_security_attributes;

	/**
	 * 表示插件端点安全属性的一组标志位
	 */
	public long plugin_endpoint_security_attributes;
	
	/** endpoint_security_attributes 属性 valid 标志掩码*/
	public static             long ENDPOINT_SECURITY_ATTRIBUTES_FLAG_IS_VALID                = 0x80000000L;
	
	/** endpoint_security_attributes 属性 读保护标志掩码，1：开启读保护*/
	public static long ENDPOINT_SECURITY_ATTRIBUTES_FLAG_IS_READ_PROTECTED            = 0x00000001L;
	
	/** endpoint_security_attributes 属性 写保护标志掩码，1：开启写保护*/
	public static long ENDPOINT_SECURITY_ATTRIBUTES_FLAG_IS_WRITE_PROTECTED           = 0x00000002L;
	
	/** endpoint_security_attributes 属性 发现保护标志掩码，1：开启发现保护， 0：关闭发现保护*/
	public static long ENDPOINT_SECURITY_ATTRIBUTES_FLAG_IS_DISCOVERY_PROTECTED       = 0x00000004L;

	/** endpoint_security_attributes 属性 子消息保护标志掩码，1：开启子消息保护，0：关闭子消息保护*/
	public static long ENDPOINT_SECURITY_ATTRIBUTES_FLAG_IS_SUBMESSAGE_PROTECTED      = 0x00000008L;
	
	/** endpoint_security_attributes 属性 数据保护标志掩码，1：开启数据保护，0：关闭数据保护*/
	public static long ENDPOINT_SECURITY_ATTRIBUTES_FLAG_IS_PAYLOAD_PROTECTED         = 0x00000010L;

	/** endpoint_security_attributes 属性 键保护标志掩码，1：开启键保护，0：关闭键保护*/
	public static long ENDPOINT_SECURITY_ATTRIBUTES_FLAG_IS_KEY_PROTECTED             = 0x00000020L;
	
	/** endpoint_security_attributes 属性 活跃性联系保护标志掩码，1：开启活跃性联系内容保护，0：关闭活跃性联系内容保护*/
	public static long ENDPOINT_SECURITY_ATTRIBUTES_FLAG_IS_LIVELINESS_PROTECTED      = 0x00000040L;

	/**
	 * Copies both flag words and returns this; a null src throws NullPointerException.
	 */
	public EndpointSecurityInfo copy(final EndpointSecurityInfo src) {
		endpoint_security_attributes = src.endpoint_security_attributes;
		plugin_endpoint_security_attributes = src.plugin_endpoint_security_attributes;
		return this;
	}

	public void pull_from_nativeI(final long nativePointer) {
		// Each word is read with its own native getter; the flags are not checked or masked.
		endpoint_security_attributes = pull_endpoint_security_attributes_from_native(nativePointer);
		plugin_endpoint_security_attributes = pull_plugin_endpoint_security_attributes_from_native(nativePointer);
	}

	public void push_to_nativeI(final long nativePointer) {
		// Both words go to native code in one call, in the order endpoint attributes then plugin
		// attributes.
		push_primitive_to_native(nativePointer, endpoint_security_attributes, plugin_endpoint_security_attributes);
	}

	private static native void push_primitive_to_native(long nativePointer, long endpoint_security_attributes,
			long plugin_endpoint_security_attributes);

	private static native long pull_endpoint_security_attributes_from_native(long nativePointer);

	private static native long pull_plugin_endpoint_security_attributes_from_native(long nativePointer);
}
