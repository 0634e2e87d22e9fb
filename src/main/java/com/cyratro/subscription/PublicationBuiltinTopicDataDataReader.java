/*
 * Reader for built-in publication data; it takes all behaviour from DataReaderImpl with these
 * sample and sequence types.
 */
package com.cyratro.subscription;

import com.cyratro.infrastructure.PublicationBuiltinTopicData;
import com.cyratro.infrastructure.PublicationBuiltinTopicDataSeq;

public class PublicationBuiltinTopicDataDataReader extends DataReaderImpl <PublicationBuiltinTopicData,PublicationBuiltinTopicDataSeq> {
}
