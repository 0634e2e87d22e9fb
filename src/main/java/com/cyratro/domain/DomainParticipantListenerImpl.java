/*
 * Receives callbacks that carry untyped entity objects and native status addresses, and forwards
 * them to the user DomainParticipantListener held in m_user_listener. Each status callback builds
 * a fresh Java status object, copies it from the native address with pull_from_nativeI, casts the
 * entity to DataWriter, DataReader, Topic or Subscriber, and calls the user method of the same
 * name. When no user listener is set, every callback returns without doing anything.
 */
package com.cyratro.domain;

import com.cyratro.infrastructure.InconsistentTopicStatus;
import com.cyratro.infrastructure.LivelinessChangedStatus;
import com.cyratro.infrastructure.LivelinessLostStatus;
import com.cyratro.infrastructure.OfferedDeadlineMissedStatus;
import com.cyratro.infrastructure.OfferedIncompatibleQosStatus;
import com.cyratro.infrastructure.PublicationMatchedStatus;
import com.cyratro.infrastructure.RequestedDeadlineMissedStatus;
import com.cyratro.infrastructure.RequestedIncompatibleQosStatus;
import com.cyratro.infrastructure.SampleLostStatus;
import com.cyratro.infrastructure.SampleRejectedStatus;
import com.cyratro.infrastructure.SubscriptionMatchedStatus;
import com.cyratro.publication.DataWriter;
import com.cyratro.subscription.DataReader;
import com.cyratro.subscription.Subscriber;
import com.cyratro.topic.Topic;

public final class DomainParticipantListenerImpl
{
	
	/**
	 * writer arrives as Object and is cast only in the forwarding call, so a non-DataWriter object
	 * throws ClassCastException after the status is copied but before the user method runs.
	 */
	public void on_offered_deadline_missed(Object writer, long status)
	{
		if( null != m_user_listener )
		{
			// A new status object is created on each call, so the user listener can keep it
			// without later callbacks overwriting its contents.
			OfferedDeadlineMissedStatus jStatus = new OfferedDeadlineMissedStatus();
			jStatus.pull_from_nativeI(status);
			m_user_listener.on_offered_deadline_missed((DataWriter)writer,
					jStatus);
		}
	}
	
	public void on_liveliness_lost(Object writer,long status)
	{
		if( null != m_user_listener )
		{
			LivelinessLostStatus jStatus = new LivelinessLostStatus();
			jStatus.pull_from_nativeI(status);
			m_user_listener.on_liveliness_lost((DataWriter)writer,
					jStatus);
		}
	}
	
	public void on_offered_incompatible_qos(Object writer,long status)
	{
		if( null != m_user_listener )
		{
			OfferedIncompatibleQosStatus jStatus = new OfferedIncompatibleQosStatus();
			jStatus.pull_from_nativeI(status);
			m_user_listener.on_offered_incompatible_qos((DataWriter)writer,
					jStatus);
		}
	}
	
	public void on_publication_matched(Object writer,long status)
	{
		if( null != m_user_listener )
		{
			PublicationMatchedStatus jStatus = new PublicationMatchedStatus();
			jStatus.pull_from_nativeI(status);
			m_user_listener.on_publication_matched((DataWriter)writer,
					jStatus);
		}
	}
	
	/**
	 * Reader-side callbacks follow the same steps as the writer-side ones, with the entity cast to
	 * DataReader.
	 */
	public void on_requested_deadline_missed(Object reader, long status)
	{
		if( null != m_user_listener )
		{
			RequestedDeadlineMissedStatus jStatus = new RequestedDeadlineMissedStatus();
			jStatus.pull_from_nativeI(status);
			m_user_listener.on_requested_deadline_missed((DataReader)reader,
					jStatus);
		}
	}
	
	public void on_requested_incompatible_qos(Object reader, long status)
	{
		if( null != m_user_listener )
		{
			RequestedIncompatibleQosStatus jStatus = new RequestedIncompatibleQosStatus();
			jStatus.pull_from_nativeI(status);
			m_user_listener.on_requested_incompatible_qos((DataReader)reader,
					jStatus);
		}
	}
	
	public void on_sample_rejected(Object reader,long status)
	{
		if( null != m_user_listener )
		{
			SampleRejectedStatus jStatus = new SampleRejectedStatus();
			jStatus.pull_from_nativeI(status);
			m_user_listener.on_sample_rejected((DataReader)reader,
					jStatus);
		}
	}
	
	public void on_liveliness_changed(Object reader, long status)
	{
		if( null != m_user_listener )
		{
			LivelinessChangedStatus jStatus = new LivelinessChangedStatus();
			jStatus.pull_from_nativeI(status);
			m_user_listener.on_liveliness_changed((DataReader)reader,
					jStatus);
		}
	}
	
	/**
	 * There is no status argument here, so nothing is pulled from native memory and only the
	 * reader is forwarded.
	 */
	public void on_data_available(Object reader)
	{
		if( null != m_user_listener )
		{
			m_user_listener.on_data_available((DataReader)reader);
		}
	}
	
	public void on_sample_lost(Object reader,long status)
	{
		if( null != m_user_listener )
		{
			SampleLostStatus jStatus = new SampleLostStatus();
			jStatus.pull_from_nativeI(status);
			m_user_listener.on_sample_lost((DataReader)reader,
					jStatus);
		}
	}
	
	public void on_subscription_matched(Object reader, long status)
	{
		if( null != m_user_listener )
		{
			SubscriptionMatchedStatus jStatus = new SubscriptionMatchedStatus();
			jStatus.pull_from_nativeI(status);
			m_user_listener.on_subscription_matched((DataReader)reader,
					jStatus);
		}
	}
	 
	/**
	 * This callback is package-private, unlike the others, so only code in com.cyratro.domain can
	 * call it directly.
	 */
	void on_data_on_readers(Object subscriber)
	{
		if ( null != m_user_listener)
		{
			m_user_listener.on_data_on_readers(
					(Subscriber)subscriber);
		}
	}
	
	/**
	 * This is a topic-level callback; the status object is filled the same way before the entity
	 * is cast to Topic.
	 */
	public void on_inconsistent_topic(
			Object topic,
			long status)
	{
		if( null != m_user_listener)
		{
			InconsistentTopicStatus  tmpStatus= new InconsistentTopicStatus();
			tmpStatus.pull_from_nativeI(status);
			m_user_listener.on_inconsistent_topic((Topic)topic,
					tmpStatus);
		}
	}
	
	/**
	 * The domain int is passed through unchanged, since there is no native status to copy.
	 */
	public void on_domain_received(int domain)
	{
		if ( null != m_user_listener )
		{
			m_user_listener.on_domain_received(domain);
		}
	}
	
	/**
	 * The field is read again on every callback, so assigning a new listener or null changes
	 * forwarding from the next callback on; null makes every callback a no-op.
	 */
	public DomainParticipantListener m_user_listener;    
}
