/*
 * Fixes the generic reader's type parameters to KeyedString samples and KeyedStringSeq sequences.
 */
package com.cyratro.infrastructure;

import com.cyratro.subscription.DataReaderImpl;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class KeyedStringDataReader extends DataReaderImpl<KeyedString, KeyedStringSeq> {
}
