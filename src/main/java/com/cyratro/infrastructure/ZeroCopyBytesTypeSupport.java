/*
 * A singleton type support that keeps BytesTypeSupport's behaviour but reports its own type name;
 * get_instance returns the shared instance.
 */
package com.cyratro.infrastructure;

import com.cyratro.topic.TypeSupport;

public class ZeroCopyBytesTypeSupport extends BytesTypeSupport{
	private String type_name = "DDS_ZeroCopyBytes";
	private static final ZeroCopyBytesTypeSupport m_instance = new ZeroCopyBytesTypeSupport();
	public static TypeSupport get_instance() {return m_instance;}
	
	public String get_type_name() {return type_name;}
}
