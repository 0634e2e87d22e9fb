/*
 * DataWriter for StringBuilder samples; it adds no members of its own.
 */
package com.cyratro.infrastructure;

import com.cyratro.publication.DataWriterImpl;

public class StringDataWriter extends DataWriterImpl<StringBuilder>{

}
