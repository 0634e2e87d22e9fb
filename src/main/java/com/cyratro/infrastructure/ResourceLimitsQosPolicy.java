/*
 * Holds five int limits of a QoS policy, with LENGTH_UNLIMITED (-1) as the default for the three
 * maximums. It moves them to native code in one push call or back in five pull calls. equals and
 * hashCode work on the same five fields, so two policies with equal limits act as the same map
 * key.
 */
package com.cyratro.infrastructure;

public final class ResourceLimitsQosPolicy extends QosPolicy {

    public static final int LENGTH_UNLIMITED = -1;

    /**
     * This is a per-instance field, not static, holding Integer.MAX_VALUE, which is 2147483647.
     */
    int MAX_UINT32_VALUE = Integer.MAX_VALUE;

    public int max_samples;

    public int max_instances;

    public int max_samples_per_instance;

    public int initial_samples;

    public int max_prealloc_sample_size;

    public ResourceLimitsQosPolicy() {
        super();
        max_samples =LENGTH_UNLIMITED ;
        max_instances = LENGTH_UNLIMITED;
        max_samples_per_instance = LENGTH_UNLIMITED;
        initial_samples = 0;
        max_prealloc_sample_size = 0;
    }
    
    /**
     * Copies the five fields and returns this for chaining. copy_from below copies the same fields
     * but returns nothing.
     */
    public ResourceLimitsQosPolicy copy(ResourceLimitsQosPolicy src) {

        this.max_prealloc_sample_size = src.max_prealloc_sample_size;
        this.initial_samples = src.initial_samples;
        this.max_samples_per_instance = src.max_samples_per_instance;
        this.max_instances = src.max_instances;
        this.max_samples = src.max_samples;

        return this;
    }

    @Override
    public void push_to_nativeI(long nativeQos ) {
        // The argument order must match the native signature: max_samples, max_instances,
        // max_samples_per_instance, initial_samples, max_prealloc_sample_size.
        push_primitive_to_nativeI( nativeQos,  max_samples, max_instances, max_samples_per_instance, initial_samples, max_prealloc_sample_size);
    }
    @Override
    public void pull_from_nativeI(long nativeQos ) {
        max_samples  = pull_max_samples_from_nativeI(nativeQos);
        max_instances = pull_max_instance_from_nativeI(nativeQos);
        max_samples_per_instance = pull_max_samples_per_instance_from_nativeI(nativeQos);
        initial_samples = pull_initial_samples_from_nativeI(nativeQos);
        max_prealloc_sample_size = pull_max_prealloc_sample_size_from_nativeI(nativeQos);
    }

    public void copy_from(ResourceLimitsQosPolicy other)
    {
        this.initial_samples = other.initial_samples;
        this.max_instances = other.max_instances;
        this.max_samples = other.max_samples;
        this.max_samples_per_instance = other.max_samples_per_instance;
        this.max_prealloc_sample_size = other.max_prealloc_sample_size;
    }
    @Override
    public boolean equals(Object obj) {
        boolean ret = true;
        // The same object is equal. A null or any other type fails instanceof and gives false.
        // Otherwise all five ints must match.
        if (this == obj)
            ret =  true;
        else if(obj instanceof ResourceLimitsQosPolicy)
        {
            ResourceLimitsQosPolicy src = (ResourceLimitsQosPolicy)obj;
            ret = ((this.max_instances ==src.max_instances)&&
                    (this.max_samples == src.max_samples)&&
                    (this.max_samples_per_instance == src.max_samples_per_instance)&&
                    (this.initial_samples==src.initial_samples)&&(this.max_prealloc_sample_size==src.max_prealloc_sample_size));
        }
        else
        {
            ret = false;
        }


        return ret;
    }

    @Override
    public int hashCode() {
		
    	// Sums the five fields with int wraparound, so equal policies always give equal sums. The
    	// defaults -1, -1, -1, 0, 0 give -3. Swapping two limits gives the same hash, which equals
    	// still tells apart.
    	return this.max_instances + this.max_samples + this.max_samples_per_instance +  this.initial_samples + this.max_prealloc_sample_size;
		
    }


    private static native void push_primitive_to_nativeI(long nativeQos, int max_samples, int max_instances, int max_samples_per_instance, int initial_samples, int max_prealloc_sample_size);
    private static native int pull_max_samples_from_nativeI(long nativeQos);
    private static native int pull_max_instance_from_nativeI(long nativeQos);
    private static native int pull_max_samples_per_instance_from_nativeI(long nativeQos);
    private static native int pull_initial_samples_from_nativeI(long nativeQos);
    private static native int pull_max_prealloc_sample_size_from_nativeI(long nativeQos);

}
