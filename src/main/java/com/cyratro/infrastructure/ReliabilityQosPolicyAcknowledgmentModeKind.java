/*
 * Defines four fixed acknowledgment-mode constants as instances of a class with a private
 * constructor, each carrying an int ordinal from 0 to 3. valueOf maps an int back to its constant.
 */
package com.cyratro.infrastructure;

/**
 * \ingroup CYRATROQosModule
 * @brief 枚举值表示应用层Reliability QoS相关属性配置<br>
 *
 * 用于表示应用层Reliability QoS相关属性配置<br>
 *
 */
public class ReliabilityQosPolicyAcknowledgmentModeKind
{
    public final static ReliabilityQosPolicyAcknowledgmentModeKind PROTOCOL_ACKNOWLEDGMENT_MODE=new ReliabilityQosPolicyAcknowledgmentModeKind(0);
    public final static ReliabilityQosPolicyAcknowledgmentModeKind APPLICATION_AUTO_ACKNOWLEDGMENT_MODE=new ReliabilityQosPolicyAcknowledgmentModeKind(1);
    public final static ReliabilityQosPolicyAcknowledgmentModeKind APPLICATION_ORDERED_ACKNOWLEDGMENT_MODE=new ReliabilityQosPolicyAcknowledgmentModeKind(2);
    public final static ReliabilityQosPolicyAcknowledgmentModeKind APPLICATION_EXPLICIT_ACKNOWLEDGMENT_MODE=new ReliabilityQosPolicyAcknowledgmentModeKind(3);
	
    public final int ordinal() {
        return _ordinal;
    }
    private final int _ordinal;
    /**
     * The constructor is private and only the four constants above call it, so callers can compare
     * modes with == as well as by ordinal().
     */
    private ReliabilityQosPolicyAcknowledgmentModeKind(int ordinal) {
        _ordinal = ordinal;
    }

    /**
     * Checks the four ordinals in turn and returns the matching constant; for example, 2 gives
     * APPLICATION_ORDERED_ACKNOWLEDGMENT_MODE. Any value outside 0 to 3 throws
     * IllegalArgumentException, so result is never returned as null.
     */
    static ReliabilityQosPolicyAcknowledgmentModeKind valueOf(int ord)
    {
        ReliabilityQosPolicyAcknowledgmentModeKind result = null;
        if ( PROTOCOL_ACKNOWLEDGMENT_MODE.ordinal()==ord )
        {
            result = PROTOCOL_ACKNOWLEDGMENT_MODE;
        }
        else if ( APPLICATION_AUTO_ACKNOWLEDGMENT_MODE.ordinal()==ord )
		{
            result = APPLICATION_AUTO_ACKNOWLEDGMENT_MODE;
		}
        else if ( APPLICATION_ORDERED_ACKNOWLEDGMENT_MODE.ordinal()==ord )
		{
            result = APPLICATION_ORDERED_ACKNOWLEDGMENT_MODE;
		}
        else if ( APPLICATION_EXPLICIT_ACKNOWLEDGMENT_MODE.ordinal()==ord )
		{
            result = APPLICATION_EXPLICIT_ACKNOWLEDGMENT_MODE;
		}
        else
        {
            throw new IllegalArgumentException("unknown ReliabilityQosPolicyAcknowledgmentModeKind value: " + ord);

        }
        return result;

    }
}
