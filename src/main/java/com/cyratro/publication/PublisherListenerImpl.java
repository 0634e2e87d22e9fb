/*
 * Receives publisher-level status callbacks that carry a writer object and a native status
 * pointer. Each callback converts the status into its Java class and forwards it to the user
 * listener. When no user listener is set, a callback returns without reading the status.
 */
package com.cyratro.publication;

import com.cyratro.infrastructure.LivelinessLostStatus;
import com.cyratro.infrastructure.OfferedDeadlineMissedStatus;
import com.cyratro.infrastructure.OfferedIncompatibleQosStatus;
import com.cyratro.infrastructure.PublicationMatchedStatus;

public final class PublisherListenerImpl 
{
	/**
	 * Public so that PublisherImpl can replace the user listener in place; null turns forwarding
	 * off.
	 */
	public PublisherListener m_user_listener;
	
	/**
	 * Each call builds a new status object, fills it from the native pointer, and casts the writer
	 * object to DataWriter before forwarding.
	 */
	public void on_offered_deadline_missed(Object writer, long status)
	{
		if(null != m_user_listener)
		{
			OfferedDeadlineMissedStatus j_status = new OfferedDeadlineMissedStatus();
			j_status.pull_from_nativeI(status);
			m_user_listener.on_offered_deadline_missed((DataWriter)writer,j_status);
		}
	}
	
	public void on_liveliness_lost(Object writer, long status)
	{
		if(null != m_user_listener)
		{
			LivelinessLostStatus j_status = new LivelinessLostStatus();
			j_status.pull_from_nativeI(status);
			m_user_listener.on_liveliness_lost((DataWriter)writer,j_status);
		}
	}
	
	public void on_offered_incompatible_qos(Object writer, long status)
	{
		if(null != m_user_listener)
		{
			OfferedIncompatibleQosStatus j_status = new OfferedIncompatibleQosStatus();
			j_status.pull_from_nativeI(status);
			m_user_listener.on_offered_incompatible_qos((DataWriter)writer,j_status);
		}
	}
	
	public void on_publication_matched(Object writer, long status)
	{
		if(null != m_user_listener)
		{
			PublicationMatchedStatus j_status = new PublicationMatchedStatus();
			j_status.pull_from_nativeI(status);
			m_user_listener.on_publication_matched((DataWriter)writer,j_status); 
		}
	}
}
