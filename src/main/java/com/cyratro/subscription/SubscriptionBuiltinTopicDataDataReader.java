package com.cyratro.subscription;

import com.cyratro.infrastructure.SubscriptionBuiltinTopicData;
import com.cyratro.infrastructure.SubscriptionBuiltinTopicDataSeq;

/**
 * 订阅内置主题数据读者类
 * @ingroup ZRSUBSCRIPTIONLibrary
 * @internal
 */
public class SubscriptionBuiltinTopicDataDataReader extends
		DataReaderImpl<SubscriptionBuiltinTopicData, SubscriptionBuiltinTopicDataSeq> 
{

}
