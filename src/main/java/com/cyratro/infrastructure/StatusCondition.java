package com.cyratro.infrastructure;

/**
 * A condition associated with the communication statuses of an entity.
 */
public interface StatusCondition extends Condition {

    /**
     * <p>
     * Get the subset of statuses of the associated entity that are taken into
     * account to determine the TRIGGERED state.
     * 
     * @return Return the value of Condition status, combined with an 'OR'
     * operation. This will be a subset of the original one set 
     * <br> <br>
     * <b>StatusKind:</b><br> 
     * INCONSISTENT_TOPIC_STATUS <br>
     * OFFERED_DEADLINE_MISSED_STATUS <br>
     * REQUESTED_DEADLINE_MISSED_STATUS<br>
     * OFFERED_INCOMPATIBLE_QOS_STATUS <br>
     * REQUESTED_INCOMPATIBLE_QOS_STATUS <br>
     * SAMPLE_LOST_STATUS <br>
     * SAMPLE_REJECTED_STATUS <br>
     * DATA_ON_READERS_STATUS <br>
     * DATA_AVAILABLE_STATUS <br>
     * LIVELINESS_LOST_STATUS <br>
     * LIVELINESS_CHANGED_STATUS <br>
     * PUBLICATION_MATCHED_STATUS<br>
     * SUBSCRIPTION_MATCHED_STATUS <br>
     * DATA_WRITER_APPLICATION_ACKNOWLEDGMENT_STATUS <br>
     * DATA_WRITER_INSTANCE_REPLACED_STATUS <br>
     * RELIABLE_WRITER_CACHE_CHANGED_STATUS <br>
     * RELIABLE_READER_ACTIVITY_CHANGED_STATUS <br>
     * DATA_WRITER_CACHE_STATUS <br>
     * DATA_WRITER_PROTOCOL_STATUS <br>
     * DATA_READER_CACHE_STATUS <br>
     * DATA_READER_PROTOCOL_STATUS <br>
     * DATA_WRITER_DESTINATION_UNREACHABLE_STATUS <br>
     * DATA_WRITER_SAMPLE_REMOVED_STATUS<br> 
     */
    public int get_enabled_statuses();

    /**
     * <p>
     * This function set the list of communication statuses attached to the
     * Condition.
     * 
     * @param mask
     *            A OR'ed list of communication statuses.  <br> <br>
     *            StatusKind: <br> 
     *            INCONSISTENT_TOPIC_STATUS <br>
     *            OFFERED_DEADLINE_MISSED_STATUS <br>
     *            REQUESTED_DEADLINE_MISSED_STATUS<br>
     *            OFFERED_INCOMPATIBLE_QOS_STATUS <br>
     *            REQUESTED_INCOMPATIBLE_QOS_STATUS <br>
     *            SAMPLE_LOST_STATUS <br>
     *            SAMPLE_REJECTED_STATUS <br>
     *            DATA_ON_READERS_STATUS <br>
     *            DATA_AVAILABLE_STATUS <br>
     *            LIVELINESS_LOST_STATUS <br>
     *            LIVELINESS_CHANGED_STATUS <br>
     *            PUBLICATION_MATCHED_STATUS<br>
     *            SUBSCRIPTION_MATCHED_STATUS <br>
     *            DATA_WRITER_APPLICATION_ACKNOWLEDGMENT_STATUS <br>
     *            DATA_WRITER_INSTANCE_REPLACED_STATUS <br>
     *            RELIABLE_WRITER_CACHE_CHANGED_STATUS <br>
     *            RELIABLE_READER_ACTIVITY_CHANGED_STATUS <br>
     *            DATA_WRITER_CACHE_STATUS <br>
     *            DATA_WRITER_PROTOCOL_STATUS <br>
     *            DATA_READER_CACHE_STATUS <br>
     *            DATA_READER_PROTOCOL_STATUS <br>
     *            DATA_WRITER_DESTINATION_UNREACHABLE_STATUS <br>
     *            DATA_WRITER_SAMPLE_REMOVED_STATUS<br> <br>
     * 
     * @return RETCODE_OK The status is set completely.              <br>
     *         RETCODE_BAD_PARAMETER Set statuses fail for bad parameter.            
     */
    public ReturnCode_t set_enabled_statuses(int mask);

    /**
     * get the Entity to associated status condition 
     * 
     * @return Entity  
     */
    public Entity get_entity();
}
