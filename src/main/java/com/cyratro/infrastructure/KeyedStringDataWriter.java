/*
 * Fixes the generic writer's type parameter to KeyedString samples, adding nothing else.
 */
package com.cyratro.infrastructure;

import com.cyratro.publication.DataWriterImpl;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class KeyedStringDataWriter extends DataWriterImpl<KeyedString>{
}
