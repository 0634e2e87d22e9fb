/*
 * Data reader typed for Bytes samples returned in BytesSeq sequences.
 */
package com.cyratro.infrastructure;

import com.cyratro.subscription.DataReaderImpl;

public class BytesDataReader extends DataReaderImpl<Bytes,BytesSeq> {
    
}
