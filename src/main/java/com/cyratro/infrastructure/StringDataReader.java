/*
 * DataReader for StringBuilder samples held in a StringBuilderSeq.
 */
package com.cyratro.infrastructure;

import com.cyratro.subscription.DataReaderImpl;

public class StringDataReader extends DataReaderImpl<StringBuilder, StringBuilderSeq>{

}
