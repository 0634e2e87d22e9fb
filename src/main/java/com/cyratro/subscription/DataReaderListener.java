/*
 * Callback contract for reader events. Each status callback gets the reader and a status object
 * already converted by DataReaderListenerImpl. on_data_available carries only the reader, while
 * on_data_arrived carries one sample and its SampleInfo.
 */
package com.cyratro.subscription;

import com.cyratro.infrastructure.SampleInfo;

public interface DataReaderListener extends com.cyratro.infrastructure.Listener {

    public abstract void on_requested_deadline_missed(DataReader datareader, com.cyratro.infrastructure.RequestedDeadlineMissedStatus requesteddeadlinemissedstatus);

    public abstract void on_requested_incompatible_qos(DataReader datareader, com.cyratro.infrastructure.RequestedIncompatibleQosStatus requestedincompatibleqosstatus);

    public abstract void on_sample_rejected(DataReader datareader, com.cyratro.infrastructure.SampleRejectedStatus samplerejectedstatus);

    public abstract void on_liveliness_changed(DataReader datareader, com.cyratro.infrastructure.LivelinessChangedStatus livelinesschangedstatus);

    public abstract void on_data_available(DataReader datareader);

    public abstract void on_sample_lost(DataReader datareader, com.cyratro.infrastructure.SampleLostStatus sampleloststatus);

    public abstract void on_subscription_matched(DataReader datareader, com.cyratro.infrastructure.SubscriptionMatchedStatus subscriptionmatchedstatus);

    /**
     * data_out is the sample object exactly as the native layer delivered it, typed only as
     * Object.
     */
    public abstract void on_data_arrived(DataReader datareader, Object data_out, SampleInfo sampleinfo_out);

}
