package com.cyratro.publication;

import com.cyratro.infrastructure.Listener;
import com.cyratro.infrastructure.LivelinessLostStatus;
import com.cyratro.infrastructure.OfferedDeadlineMissedStatus;
import com.cyratro.infrastructure.OfferedIncompatibleQosStatus;
import com.cyratro.infrastructure.PublicationMatchedStatus;

/**
 * Callbacks for status changes of a single DataWriter. DataWriterListenerImpl calls these only
 * while its m_user_listener is set. Each call gets a status object made for that call alone, so an
 * implementation may keep it after returning.
 */
public interface DataWriterListener extends Listener {

    /**
     * This method is called when writer's offered deadline missed.
     *
     * @param writer a reference to type DataWriter.
     * @param status a offered status of the DataWriter.
     */
    public void on_offered_deadline_missed(DataWriter writer, OfferedDeadlineMissedStatus status);

    /**
     * This method is called when writer's living failure.
     *
     * @param writer a reference to type DataWriter.
     * @param status a living status of the DataWriter.
     */
    public void on_liveliness_lost(DataWriter writer, LivelinessLostStatus status);

    /**
     * This method is called when the DataWriter's data is incompatible with the reader's data.
     *
     * @param writer a reference to type DataWriter.
     * @param status a status of the DataWriter.
     */
    public void on_offered_incompatible_qos(DataWriter writer, OfferedIncompatibleQosStatus status);

    /**
     * Called when the DataWriter matches the DataReader.
     *
     * @param writer a reference to type DataWriter.
     * @param status a status of the DataWriter.
     */
    public void on_publication_matched(DataWriter writer, PublicationMatchedStatus status);
}
