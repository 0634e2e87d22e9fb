package com.cyratro.infrastructure;

/**
 * Participant gateway settings. No member is mirrored in Java, so push and pull do nothing and the
 * native defaults stay as they are.
 */
public class GatewayQosPolicy extends QosPolicy {

	/**
	 * Holds no fields, so construction, push and pull have nothing to set.
	 */
	public GatewayQosPolicy() {
	}

	@Override
	public void push_to_nativeI(long nativeQos) {
		// Nothing to push; the native struct keeps its own values.
	}

	@Override
	public void pull_from_nativeI(long nativeQos) {
		// Nothing to pull.
	}
}
