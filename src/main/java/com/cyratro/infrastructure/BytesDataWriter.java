/*
 * Data writer typed for Bytes samples, with nothing added to DataWriterImpl.
 */
package com.cyratro.infrastructure;

import com.cyratro.publication.DataWriterImpl;

public class BytesDataWriter extends DataWriterImpl<Bytes>{
    
}
