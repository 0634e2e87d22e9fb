/*
 * Holds one RapidIO controller's settings as five int fields and mirrors them to a native
 * structure. pull_from_nativeI reads each field through its own native getter, while
 * push_to_nativeI writes all five in one call. The copy constructor and copy give a field-by-field
 * duplicate, which RapidIOControllerConfigSeq uses when copying elements.
 */
package com.cyratro.infrastructure;

/**
 * RapidIO Controller configure
 * Different hosts may have different RapidIO hardware devices and capacities, so mapping between DataWriter/DataReaders and RapidIOControllers
 * can be quite different across multiple hosts. This makes this QosPolicy PRIVATE.<P>
 * This QosPolicy can only be used on Publisher and Subscriber.
 */

public class RapidIOControllerConfig{
    public int          rapidio_controller;
    /**
     * Zeroed by its initializer rather than in the constructor, so every field still starts at 0.
     */
    public int          rapidio_address = 0;
    public int          receive_window_base_address;
    public int          receive_window_size;
    public int          receive_subwindow_size;

    public RapidIOControllerConfig(){
        super();
        this.rapidio_controller = 0;
        this.receive_window_base_address = 0;
        this.receive_window_size = 0;
        this.receive_subwindow_size = 0;
    }

    public RapidIOControllerConfig(RapidIOControllerConfig src){
        // Runs the default constructor first so the object is fully initialised before copy
        // overwrites every field.
        this();
        copy(src);
    }

    public RapidIOControllerConfig copy(RapidIOControllerConfig src){
        this.rapidio_controller = src.rapidio_controller;
        this.rapidio_address = src.rapidio_address;
        this.receive_window_base_address = src.receive_window_base_address;
        this.receive_window_size = src.receive_window_size;
        this.receive_subwindow_size = src.receive_subwindow_size;

        // Returns this so the call can be chained, as RapidIOControllerConfigSeq.copy_from_element
        // does when it returns the copy result.
        return this;
    }

    public void pull_from_nativeI(long pointer){
        this.rapidio_controller = pull_rapidio_controller_from(pointer);
        this.rapidio_address = pull_rapidio_address(pointer);
        this.receive_window_base_address = pull_receive_window_base_address(pointer);
        this.receive_window_size = pull_receive_window_size(pointer);
        this.receive_subwindow_size = pull_receive_subwindow_size(pointer);
    }

    public void push_to_nativeI(long pointer){
        // Arguments follow the declaration order of the fields and the native method takes them by
        // position, so reordering them here changes which value lands in which native field.
        push_element_to_nativeI(pointer,rapidio_controller,rapidio_address,receive_window_base_address,receive_window_size,receive_subwindow_size);
    }

    private static native int pull_rapidio_controller_from(long pointer);

    private static native int pull_rapidio_address(long pointer);

    private static native int pull_receive_window_base_address(long pointer);

    private static native int pull_receive_window_size(long pointer);

    private static native int pull_receive_subwindow_size(long pointer);

    private static native void push_element_to_nativeI(long pointer,
                                                int rapidio_controller,
                                                int rapidio_address,
                                                int receive_window_base_address,
                                                int receive_window_size,
                                                int receive_subwindow_size);
}
