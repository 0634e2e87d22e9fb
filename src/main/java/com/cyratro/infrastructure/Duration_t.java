/*
 * Duration made of seconds plus nanoseconds, with sentinels: zero, infinite (seconds 0x7fffffff),
 * invalid (-1, -1) and auto (seconds -1, nanoseconds 0). The from_* factories split a count in one
 * unit into whole seconds and leftover nanoseconds. add and subtract bring the nanoseconds back
 * into 0..999999999 with one carry or borrow, and they let infinity pass through. push_to_nativeI
 * and pull_from_nativeI move the two ints to or from a native struct.
 */
package com.cyratro.infrastructure;

/**
 * <p>
 * 时间延迟类型
 */
public final class Duration_t {

	/**
	 * 0时间
	 */
	public static final int DURATION_ZERO_SEC = 0;

	public static final int DURATION_ZERO_NSEC = 0;

	/**
	 * 无限时间
	 */
	public static final int DURATION_INFINITE_SEC = 0x7fffffff;

	public static final int DURATION_INFINITE_NSEC = 0xffffffff;

	/**
	 * 0时间常量
	 */
	public static final Duration_t DURATION_ZERO = new Duration_t(
			DURATION_ZERO_SEC, DURATION_ZERO_NSEC);

	/**
	 * 无限时间常量
	 */
	public static final Duration_t DURATION_INFINITE = new Duration_t(
			DURATION_INFINITE_SEC, DURATION_INFINITE_NSEC);

	/**
	 * 非法时间，此常量只代表不合法，不能认为是错误时间
	 */
	public static final Duration_t DURATION_INVALID = new Duration_t(-1, -1);

	/**
	 * 秒
	 */
	public int sec;

	/**
	 * 纳秒
	 */
	public int nanosec;

	public Duration_t() {
		this(DURATION_ZERO_SEC, DURATION_ZERO_NSEC);
	}

	/**
	 * 拷贝构造函数
	 * 
	 * @param duration	源时间类型
	 */
	public Duration_t(Duration_t duration) {
		// Copies the two ints; a null argument throws NullPointerException.
		this(duration.sec, duration.nanosec);
	}

	/**
	 * 构造一个新的时间类型
	 * 
	 * @param sec	秒
	 * @param nanosec	纳秒
	 */
	public Duration_t(int sec, int nanosec) {
		this.sec = sec;
		this.nanosec = nanosec;
	}

	/**
	 * 拷贝另外一份时间类型的值并指定给自身
	 * 
	 * @param src	源时间类型
	 * @return 自身引用
	 */
	public Duration_t copy(Duration_t src) {
		this.sec = src.sec;
		this.nanosec = src.nanosec;
		return this;
	}

	/**
	 * 比较是否相等
	 * 
	 * @param duration
	 *            要比较的时间类型
	 * @return 是否相等
	 */
	public boolean equal(Duration_t duration) {
		// Compares both fields. equals is not overridden, so hash-based collections still compare
		// Duration_t objects by identity.
		return this.sec == duration.sec && this.nanosec == duration.nanosec;
	}

	/**
	 * 通过微秒取得一个时间对象
	 * 
	 * @param micros
	 *            微秒
	 * @return 新对象
	 */
	public static Duration_t from_micros(long micros) {
		// The long is split by division and remainder. For example, 2500000 micros gives sec 2 and
		// nanosec 500000 * 1000 = 500000000. Negative input keeps Java's remainder sign, so
		// -1500000 gives sec -1 and nanosec -500000000.
		return new Duration_t(
				(int) (micros / 1000000),
				(int) (micros % 1000000) * 1000);
	}

	/**
	 * 通过纳秒取得一个时间对象
	 * 
	 * @param nanos
	 *            纳秒
	 * @return 新对象
	 */
	public static Duration_t from_nanos(long nanos) {
		// For example, 1500000000 nanos gives sec 1 and nanosec 500000000. Seconds that go past
		// the int range wrap in the cast.
		return new Duration_t(
				(int) (nanos / 1000000000),
				(int) (nanos % 1000000000));
	}

	/**
	 * 通过毫秒取得一个时间对象
	 * 
	 * @param millis
	 *            毫秒
	 * @return 新对象
	 */
	public static Duration_t from_millis(long millis) {
		// For example, 1500 millis gives sec 1 and nanosec 500 * 1000000 = 500000000.
		return new Duration_t(
				(int) (millis / 1000),
				(int) (millis % 1000) * 1000000);
	}

	/**
	 * 通过秒取得一个时间对象
	 * 
	 * @param seconds
	 *            秒
	 * @return 新对象
	 */
	public static Duration_t from_seconds(long seconds) {
		// The nanoseconds are always 0, and a seconds value outside the int range wraps in the
		// cast.
		return new Duration_t((int) (seconds), 0);
	}

	/**
	 * 是否是0时间
	 * 
	 * @return 是否是
	 */
	public boolean is_zero() {
		return sec == DURATION_ZERO_SEC && nanosec == DURATION_ZERO_NSEC;
	}

	/**
	 * 是否是无限时间
	 * 
	 * @return 是否是
	 */
	public boolean is_infinite() {
		// A duration counts as infinite if either field equals 0x7fffffff.
		return sec == DURATION_INFINITE_SEC
				|| nanosec == DURATION_INFINITE_SEC;
	}

	/**
	 * 判断是否是自动时间
	 * 
	 * @return 是否是
	 */
	public boolean is_auto() {
		// Auto is the pair sec -1 and nanosec 0, which is different from DURATION_INVALID's (-1,
		// -1).
		return sec == -1 && nanosec == 0;
	}

	public Duration_t add(final Duration_t other) {
		// If either side is infinite, the infinite side is copied back.
		if (is_infinite() || other.is_infinite()) {
			// An infinite operand is returned as a copy; when both are infinite, this one wins.
			return new Duration_t(is_infinite() ? this : other);
		}

		Duration_t result = new Duration_t(
				(sec + other.sec),
				(nanosec + other.nanosec));
		// One carry is enough while both nanosecond inputs are below one second. For example, 1.7
		// s + 0.5 s gives 1 s and 1200000000 ns, which becomes 2 s and 200000000 ns.
		if (result.nanosec >= 1000000000) {
			result.sec ++;
			result.nanosec -= 1000000000;
		}

		return result;
	}

	public Duration_t subtract(final Duration_t other) {
		// Infinite minus anything gives a copy of this, and finite minus infinite gives zero.
		if (is_infinite() || other.is_infinite()) {
			if (is_infinite()) {
				return new Duration_t(this);
			} else {
				return new Duration_t(DURATION_ZERO);
			}
		}

		Duration_t result = new Duration_t(
				(sec - other.sec),
				(nanosec - other.nanosec));
		// For example, 2.1 s - 0.5 s gives 2 s and -400000000 ns, which becomes 1 s and 600000000
		// ns.
		if (result.nanosec < 0) {
			result.sec --;
			result.nanosec += 1000000000;
		}

		// A negative difference is clamped to zero instead of being returned as a negative
		// duration.
		if (result.sec < 0) {
			result.sec = 0;
			result.nanosec = 0;
		}

		return result;
	}
	
	@Override
	public String toString() {
		return "sec(" + sec + ") nanosec(" + nanosec + ")";
	}

	public void push_to_nativeI(long nativePointer) {
		// Both fields go to native code together in one call.
		push_primitive_to_nativeI(nativePointer, sec, nanosec);
	}

	public void pull_from_nativeI(long nativePointer) {
		// The two fields are read with separate native getters, seconds first.
		sec = pull_sec_from_nativeI(nativePointer);
		nanosec = pull_nanosec_from_nativeI(nativePointer);
	}

	private static native void push_primitive_to_nativeI(long nativePointer, int sec, int nanosec);
	private static native int pull_sec_from_nativeI(long nativePointer);
	private static native int pull_nanosec_from_nativeI(long nativePointer);
	public static native long create_native_objectI();
	public static native void delete_native_objectI(long nativePointer);
}
