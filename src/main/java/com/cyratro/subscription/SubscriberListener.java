/*
 * Listener interface for subscriber-level callbacks, adding on_data_on_readers to the inherited
 * reader callbacks.
 */
package com.cyratro.subscription;

public interface SubscriberListener extends DataReaderListener {
    /**
     * \brief data在dataReader上可用时触发
     *
     * \param subscriber 有可用data的subscriber的指针
     */
    public void on_data_on_readers(
        
        Subscriber subscriber);
}
