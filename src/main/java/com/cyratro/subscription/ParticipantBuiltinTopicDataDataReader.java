/*
 * Reader for built-in participant data; it takes all behaviour from DataReaderImpl with these
 * sample and sequence types.
 */
package com.cyratro.subscription;

import com.cyratro.infrastructure.ParticipantBuiltinTopicData;
import com.cyratro.infrastructure.ParticipantBuiltinTopicDataSeq;

public class 
ParticipantBuiltinTopicDataDataReader extends DataReaderImpl<ParticipantBuiltinTopicData, ParticipantBuiltinTopicDataSeq>{

}
