/*
 * Combines the topic, publisher and subscriber callbacks into one listener type and adds
 * on_domain_received, which carries a domain id.
 */
package com.cyratro.domain;

import com.cyratro.publication.PublisherListener;
import com.cyratro.subscription.SubscriberListener;
import com.cyratro.topic.TopicListener;

public interface DomainParticipantListener extends
        TopicListener,
        PublisherListener,
		SubscriberListener
{

	public void on_domain_received(int domain_id);
}
