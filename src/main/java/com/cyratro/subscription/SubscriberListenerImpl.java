/*
 * Forwards subscriber and reader events to a user SubscriberListener held in a public field. Each
 * callback that carries a status gets the reader as an Object and the status as a long handle.
 * When a listener is set, it builds a fresh Java status object, fills it from that handle with
 * pull_from_nativeI, casts the reader to DataReader and passes both on. on_data_available and
 * on_data_on_readers carry no status, so they only cast and forward.
 */
package com.cyratro.subscription;

import com.cyratro.infrastructure.LivelinessChangedStatus;
import com.cyratro.infrastructure.RequestedDeadlineMissedStatus;
import com.cyratro.infrastructure.RequestedIncompatibleQosStatus;
import com.cyratro.infrastructure.SampleLostStatus;
import com.cyratro.infrastructure.SampleRejectedStatus;
import com.cyratro.infrastructure.SubscriptionMatchedStatus;

public class SubscriberListenerImpl {
	
	/**
	 * May be null; every callback then returns without creating a status object or touching the
	 * reader or subscriber.
	 */
	public SubscriberListener m_user_listener;

	/**
	 * A new status object is made on every call, so the listener may keep it after returning
	 * without a later event overwriting it. A reader that is not a DataReader makes the cast throw
	 * ClassCastException.
	 */
	public void on_requested_deadline_missed(Object reader,
			long status) {
		if(null != m_user_listener) {
			RequestedDeadlineMissedStatus jStatus = new RequestedDeadlineMissedStatus();
			jStatus.pull_from_nativeI(status);
			m_user_listener.on_requested_deadline_missed((DataReader)reader, jStatus);
		}
		
	}

	public void on_requested_incompatible_qos(Object reader,
			long status) {
		if(null != m_user_listener) {
			RequestedIncompatibleQosStatus jStatus = new RequestedIncompatibleQosStatus();
			jStatus.pull_from_nativeI(status);
			m_user_listener.on_requested_incompatible_qos((DataReader)reader, jStatus);		
		}
	}

	public void on_sample_rejected(Object reader, long status) {
		if(null != m_user_listener) {
			SampleRejectedStatus jStatus = new SampleRejectedStatus();
			jStatus.pull_from_nativeI(status);
			m_user_listener.on_sample_rejected((DataReader)reader, jStatus);		
		}
	}

	public void on_liveliness_changed(Object reader,
			long status) {
		if(null != m_user_listener) {
			LivelinessChangedStatus jStatus = new LivelinessChangedStatus();
			jStatus.pull_from_nativeI(status);
			m_user_listener.on_liveliness_changed((DataReader)reader, jStatus);
		}	
	}

	/**
	 * No status handle arrives here, so nothing is pulled and only the cast and forward remain.
	 */
	public void on_data_available(Object reader) {
		if(null != m_user_listener) {
			m_user_listener.on_data_available((DataReader)reader);
		}
	}

	public void on_sample_lost(Object reader, long status) {
		if(null != m_user_listener) {
			SampleLostStatus jStatus = new SampleLostStatus();
			jStatus.pull_from_nativeI(status);
			m_user_listener.on_sample_lost((DataReader)reader, jStatus);
		}	
	}

	public void on_subscription_matched(Object reader,
			long status) {
		if(null != m_user_listener) {
			SubscriptionMatchedStatus jStatus = new SubscriptionMatchedStatus();
			jStatus.pull_from_nativeI(status);
			m_user_listener.on_subscription_matched((DataReader)reader, jStatus);
		}
		
	}

	/**
	 * Package-private; like the callbacks above it does nothing while no listener is set.
	 */
	void on_data_on_readers(Object subscriber)
	{
		if(null != m_user_listener) {
			m_user_listener.on_data_on_readers((Subscriber)subscriber);
		}
	}
}
