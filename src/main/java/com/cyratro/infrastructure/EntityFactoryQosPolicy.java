/*
 * Holds one boolean QoS flag, autoenable_created_entities, which defaults to true, and moves it
 * between this object and a native structure addressed by a long handle through push_to_nativeI
 * and pull_from_nativeI. copy and equals transfer or compare only that flag.
 */
package com.cyratro.infrastructure;

public final class EntityFactoryQosPolicy extends QosPolicy
{

    public boolean autoenable_created_entities;
    public EntityFactoryQosPolicy(){
        this.autoenable_created_entities = true;
    }

    /**
     * Returns this so calls can be chained; a null src throws NullPointerException.
     */
    public EntityFactoryQosPolicy copy(EntityFactoryQosPolicy src)
    {
        this.autoenable_created_entities = src.autoenable_created_entities;
        return this;
    }

    @Override
    public void push_to_nativeI(long dst)
    {
        set_native_autoenableI(dst, this.autoenable_created_entities);
    }

    @Override
    public void pull_from_nativeI(long src)
    {
        this.autoenable_created_entities = get_native_autoenableI(src);
    }

    @Override
    public boolean equals(Object o)
    {
        boolean equals = false;
        if (this == o)
        {
            equals = true;
        }
        else if (o instanceof EntityFactoryQosPolicy)
        {
            // Equality rests on the flag alone, so two distinct instances holding the same value
            // compare equal.
            equals =
                    this.autoenable_created_entities == ((EntityFactoryQosPolicy) o).autoenable_created_entities;
        }
        return equals;
    }

    private static native boolean get_native_autoenableI(long src);

    private static native void set_native_autoenableI(long dst, boolean autoenable_created_entities);
}
