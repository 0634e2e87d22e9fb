package com.cyratro.subscription;

import com.cyratro.infrastructure.Condition;

/**
 * \brief 读条件状态
 *
 * 读条件状态
 * 读条件是一种包含数据实例状态信息的状态。用户可以通过设置采样状态(sample state)、视图状态(view state)和实例状态(instance state)来过滤 数据实例，获取满足条件的状态信息。
 * ReadCondition状态是触发状态，无论数据实例符合该状态的任何一个条件，都会导致该状态变为或保持triggered。
 *
 */
public interface ReadCondition extends Condition {
    /**
     * \brief 获取此读条件所属的DataReader实体
     * \return DataReader 获取此读条件所属的DataReader实体
     */
    public DataReader get_datareader();

    /**
     * \brief 获取读条件的样本状态
     * \return 获取读条件的样本状态
     */
    public int get_sample_state_mask();

    /**
     * \brief 获取读条件的视图状态
     * \return 获取读条件的视图状态
     */
    public int get_view_state_mask();

    /**
     * \brief 获取读条件的实例状态
     * \return 获取读条件的实例状态
     */
    public int get_instance_state_mask();
}
