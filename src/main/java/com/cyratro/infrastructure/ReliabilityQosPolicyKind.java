/*
 * Two delivery-level constants carried as instances of a class with a private constructor, with
 * int codes starting at 1. valueOf maps an int back to its constant.
 */
package com.cyratro.infrastructure;

/**
 * \ingroup CYRATROQosModule
 * @brief 枚举值表示数据发送端数据可靠性交付等级属性配置<br>
 *
 * 用于表示数据发送端数据可靠性交付等级属性配置<br>
 *
 */
public class ReliabilityQosPolicyKind 
{
    
    /**
    *
    * @brief BEST_EFFORT_RELIABILITY_QOS<br>
    *
    * 尽力交付<br>
    *
    */
    public final static ReliabilityQosPolicyKind BEST_EFFORT_RELIABILITY_QOS=new ReliabilityQosPolicyKind(1);

    /**
    *
    * @brief RELIABLE_RELIABILITY_QOS<br>
    *
    * 可靠交付<br>
    *
    */
    public final static ReliabilityQosPolicyKind RELIABLE_RELIABILITY_QOS=new ReliabilityQosPolicyKind(2);
    
    public final int ordinal() {
        return _ordinal;
    }

    private final int _ordinal;

    private ReliabilityQosPolicyKind(int ordinal) {
        _ordinal = ordinal;
    }

    static ReliabilityQosPolicyKind valueOf(int ord)
    {
        ReliabilityQosPolicyKind result = null;
        // 0 is not a valid code here: BEST_EFFORT_RELIABILITY_QOS is 1 and
        // RELIABLE_RELIABILITY_QOS is 2, and anything else reaches the throw below.
        if (BEST_EFFORT_RELIABILITY_QOS.ordinal()==ord)
        {
            result = BEST_EFFORT_RELIABILITY_QOS;
        }
        else if (RELIABLE_RELIABILITY_QOS.ordinal()==ord)
        {
            result = RELIABLE_RELIABILITY_QOS;
        }
        else
        {
            throw new IllegalArgumentException("unknown ReliabilityQosPolicyKind value: " + ord);

        }

        return result;
    }
};
