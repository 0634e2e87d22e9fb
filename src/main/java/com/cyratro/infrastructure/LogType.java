/*
 * Five log types, each a distinct single-bit value from 0x0002 up to 0x0200, exposed as fixed
 * instances with an ordinal and a valueOf lookup.
 */
package com.cyratro.infrastructure;

public final class LogType {
	public static final LogType ZRLOG_ERROR = new LogType(0x0002);	
	public static final LogType ZRLOG_ADMIN_INFO = new LogType(0x0004);
	public static final LogType ZRLOG_USER_INFO = new LogType(0x0008);	
	public static final LogType ZRLOG_WARNING = new LogType(0x0010);
	public static final LogType LOGTYPE_UNKNOWN = new LogType(0x0200);
	

	private final int _ordinal;

	public final int ordinal() {
		return _ordinal;
	}

	private LogType(int ordinal) {
		_ordinal = ordinal;
	}

	/**
	 * Matches one exact value only: valueOf(0x0010) gives ZRLOG_WARNING, while a combination such
	 * as 0x0006, or any unlisted value, gives null.
	 */
	public static LogType valueOf(int ordinal) {
		LogType result = null;
		switch (ordinal) {
		case 0x0002:
			result = ZRLOG_ERROR;
			break;
		case 0x0004:
			result = ZRLOG_ADMIN_INFO;
			break;
		case 0x0008:
			result = ZRLOG_USER_INFO;
			break;
		case 0x0010:
			result = ZRLOG_WARNING;
			break;
		case 0x0200:
			result = LOGTYPE_UNKNOWN;
			break;
		default:
			break;
		}
		return result;
	}
}
