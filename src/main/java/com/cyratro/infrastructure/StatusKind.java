package com.cyratro.infrastructure;

/**
 * <p>
 * This class acts as a namespace to define the kinds of statuses attributable
 * to an entity.
 * <p>
 * These status ordinal value can be OR'ed together to produce a bit mask used
 * to enable a corresponding StatusCondition.
 */
public final class StatusKind {

    /**
     * A new topic that is inconsistent with an existing one was found.
     *        <p><b>data type:</b> InconsistentTopicStatus
     */
    public static final int INCONSISTENT_TOPIC_STATUS = 0x0001 << 0;

    /**
     * The deadline that the DataWriter has committed through its DeadlineQosPolicy  was not respected for a specific instance.
     *        <p><b>data type:</b> OfferedDeadlineMissedStatus
     */
    public static final int OFFERED_DEADLINE_MISSED_STATUS = 0x0001 << 1;

    /**
     * A DataReader has not been receiving data for a longer duration than specified by the deadline policy.
     *        <p><b>data type:</b> RequestedDeadlineMissedStatus
     */
    public static final int REQUESTED_DEADLINE_MISSED_STATUS = 0x0001 << 2;

    /**
     * A QosPolicy setting was incompatible with what was requested.
     *        <p><b>data type:</b> OfferedIncompatibleQosStatus
     */
    public static final int OFFERED_INCOMPATIBLE_QOS_STATUS = 0x0001 << 5;

    /**
     * A QosPolicy setting was incompatible with what was offered.
     *        <p><b>data type:</b> RequestedIncompatibleQosStatus
     */
    public static final int REQUESTED_INCOMPATIBLE_QOS_STATUS = 0x0001 << 6;

    /**
     * A sample has been lost (never received).
     *        <p><b>data type:</b> SampleLostStatus
     */
    public static final int SAMPLE_LOST_STATUS = 0x0001 << 7;

    /**
     * A received sample has been rejected.
     *        <p><b>data type:</b> SampleRejectedStatus
     */
    public static final int SAMPLE_REJECTED_STATUS = 0x0001 << 8;

    /**
     * New information is found on the Subscriber.
     */
    public static final int DATA_ON_READERS_STATUS = 0x0001 << 9;

    /**        
     * New information is found on the DataReader.
     */

    public static final int DATA_AVAILABLE_STATUS = 0x0001 << 10;

    /**
     * The liveliness that the DataWriter has committed through its LivenessQosPolicy was not respected. 
     * Thus each DataReader currently subscribed may consider the DataWriter as "no longer alive."
     *        <p><b>data type:</b> LivelinessLostStatus
     */
    public static final int LIVELINESS_LOST_STATUS = 0x0001 << 11;

    /**
     * The liveliness of one or more DataWriters that were writing instances read through the DataReader has changed.
     *  Some DataWriter have become "alive" or some "alive" DataWriters have become "not alive."
     *        <p><b>data type:</b> LivelinessChangedStatus
     */
    public static final int LIVELINESS_CHANGED_STATUS = 0x0001 << 12;

    /**
     * The DataWriter has found a matching DataReader, or a previously
     * matched DataReader is no longer matched.
     *        <p><b>data type:</b> PublicationMatchedStatus
     */
    public static final int PUBLICATION_MATCHED_STATUS = 0x0001 << 13;

    /**
     * The DataReader has found a matching DataWriter, or a previously
     * matched DataWriter is no longer matched.
     *        <p><b>data type:</b> SubscriptionMatchedStatus
     */
    public static final int SUBSCRIPTION_MATCHED_STATUS = 0x0001 << 14;

    /**
     * Mask indicating all statuses are disabled.
     */
    public static final int STATUS_MASK_NONE = 0x00000000;
    
    /**
     * Mask enabling all statuses except DATA_WRITER_DESTINATION_UNREACHABLE_STATUS.
     */
    public static final int STATUS_MASK_ALL = 0xBFFFFFFF;

    /**
     * An application-level acknowledgment was received by the DataWriter.
     */

    public static final int DATA_WRITER_APPLICATION_ACKNOWLEDGMENT_STATUS = 0x0001 << 22;

    /**
     * An instance of the DataWriter was replaced.
     */

    public static final int DATA_WRITER_INSTANCE_REPLACED_STATUS = 0x0001 << 23;

    /**
     * The cache of a reliable DataWriter has changed.
     */     

    public static final int RELIABLE_WRITER_CACHE_CHANGED_STATUS = 0x0001 << 24;

    /**
     * The activity of a reliable DataReader has changed.
     */     

    public static final int RELIABLE_READER_ACTIVITY_CHANGED_STATUS = 0x0001 << 25;

    /**
     * The cache status of the DataWriter has changed.
     */     

    public static final int DATA_WRITER_CACHE_STATUS = 0x0001 << 26;

    /**
     * The protocol status of the DataWriter has changed.
     */     
    public static final int DATA_WRITER_PROTOCOL_STATUS = 0x0001 << 27;

    /**
     * The cache status of the DataReader has changed.
     */     

    public static final int DATA_READER_CACHE_STATUS = 0x0001 << 28;

    /**
     * The protocol status of the DataReader has changed.
     */     

    public static final int DATA_READER_PROTOCOL_STATUS = 0x0001 << 29;

    /**
     * A destination of the DataWriter could not be reached.
     */     
    public static final int DATA_WRITER_DESTINATION_UNREACHABLE_STATUS = 0x0001 << 30;

    /**
     * A sample was removed from the DataWriter.
     */

    public static final int DATA_WRITER_SAMPLE_REMOVED_STATUS = 0xffffffff << 31;

}
