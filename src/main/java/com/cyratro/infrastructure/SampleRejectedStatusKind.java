package com.cyratro.infrastructure;

/**
 * Enum-like class with a private constructor, so only the four constants below exist. Comparing
 * with == is therefore valid.
 */
public class SampleRejectedStatusKind {

    /**
     * The DataReader has not yet rejected any sample.
     */
    public static final SampleRejectedStatusKind NOT_REJECTED = new SampleRejectedStatusKind(0);
    
    /**
     * The DataReader rejected a sample that exceeded the 
     * DataReaderResourceLimitsQos max_instances. 
     */
    public static final SampleRejectedStatusKind REJECTED_BY_INSTANCE_LIMIT = new SampleRejectedStatusKind(1);
    
    /**
     *  The DataReader rejected a sample that exceeded the
     *  DataReaderResourceLimitsQos max_samples. 
     */
    public static final SampleRejectedStatusKind REJECTED_BY_SAMPLES_LIMIT = new SampleRejectedStatusKind(2);

    /**
     *  The DataReader rejected a sample that exceeded the
     *  DataReaderResourceLimitsQos max_samples_per_instance.
     */
    public static final SampleRejectedStatusKind REJECTED_BY_SAMPLES_PER_INSTANCE_LIMIT = new SampleRejectedStatusKind(3);

    /**
     * Get the integer value of the enum type. 
     * 
     * @return Integer value which be equal to the enum value in C++ enum.
     */
    public final int ordinal() { return _ordinal; }


    /**
     * The ordinal is the value the native enum uses and the value sent across JNI.
     */
    private SampleRejectedStatusKind(int ordinal) {
        this._ordinal = ordinal;
    }
    
    /**
     * Package-private reverse lookup used when pulling from native. Any value outside 0..3 returns
     * null, not an exception.
     */
    static SampleRejectedStatusKind valueOf(int ord) {
        switch(ord) {
        case 0:
            return NOT_REJECTED;
        case 1:
            return REJECTED_BY_INSTANCE_LIMIT;
        case 2:
            return REJECTED_BY_SAMPLES_LIMIT;
        case 3:
            return REJECTED_BY_SAMPLES_PER_INSTANCE_LIMIT;
        default:
            return null; 
        }
    }

    private final int _ordinal;

}
