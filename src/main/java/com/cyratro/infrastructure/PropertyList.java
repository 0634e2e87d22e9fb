/*
 * Keeps an ordered list of properties with a size count, storing the first entries in a fixed
 * preallocated buffer and any overflow in a Vector. copy, pull and push all walk indexes 0 to size
 * - 1 and pick the buffer or the vector by comparing the index with BUFFERED_PROPERTY_NUM. Native
 * transfer reads or writes the size, then obtains one native address per entry and moves each
 * Property through it.
 */
package com.cyratro.infrastructure;

import java.util.Vector;

/**
 * The first 16 entries live in the preallocated buffer, and entries from index 16 on go in value.
 */
public class PropertyList {
	
	public final int BUFFERED_PROPERTY_NUM = 16;
	public int size = 0;
	public Property[] buffer;
	public Vector<Property> value = new Vector<Property>();
	
	public PropertyList() {
		// Slots are created once here; copy and pull overwrite them in place rather than replacing
		// them.
		buffer = new Property[BUFFERED_PROPERTY_NUM];
		for (int i = 0; i < BUFFERED_PROPERTY_NUM; ++i) {
			buffer[i] = new Property();
		}
	}
	
	public void clear() {
		if (size < BUFFERED_PROPERTY_NUM) {
			for (int i = 0; i < size; ++i) {
				if (i >= BUFFERED_PROPERTY_NUM) {
					value.clear();
					return;
				}
				buffer[i].clear();
			}
		}
	}
	
	/**
	 * Entries past 16 replace what value held.
	 */
	public PropertyList copy(PropertyList other) {
		// Example: other.size 20 copies entries 0 to 15 into the existing buffer slots and appends
		// entries 16 to 19 to value as new Property objects.
		this.size = other.size;
		this.value.clear();
		for (int i = 0; i < other.size; ++i) {
			if (i < BUFFERED_PROPERTY_NUM) {
				buffer[i].copy(other.buffer[i]);
			} else {
				String name = other.value.elementAt(i-BUFFERED_PROPERTY_NUM).name;
				String value = other.value.elementAt(i-BUFFERED_PROPERTY_NUM).value;
				this.value.add(new Property(name,value));
			}
		}
		return this;
	}

	public Property element_at(int index) {
		// Indexes at or past size give null; for example with size 18, index 17 reads
		// value.elementAt(1).
		if (index >= size) {
			return null;
		} else if (index < BUFFERED_PROPERTY_NUM) {
			return buffer[index];
		} else {
			return value.elementAt(index-BUFFERED_PROPERTY_NUM);
		}
	}
	
	public int get_size() {
		return size;
	}

	public void pull_from_nativeI(long cPointer) {
		this.size = pull_size_nativeI(cPointer);
		// The address array is sized from the count just read, and native code fills one address
		// per entry.
		long[] cpoints = new long[this.size];
		get_element_cponit(cPointer, cpoints);
		// value is emptied first so the overflow entries appended below are the only ones it
		// holds.
		this.value.clear();
		for (int i = 0; i < this.size; ++i) {
			Property property = new Property();
			property.pull_from_nativeI(cpoints[i]);
			if (i < BUFFERED_PROPERTY_NUM) {
				this.buffer[i].copy(property);
			} else {
				this.value.add(property);
			}
		}
	}
	
	public void push_to_nativeI(long cPointer) {
		push_size_nativeI(cPointer, this.size);
		long[] cpoints = new long[this.size];
		get_element_cponit(cPointer, cpoints);
		for (int i = 0; i < this.size; ++i) {
			if (i < BUFFERED_PROPERTY_NUM) {
				buffer[i].push_to_nativeI(cpoints[i]);
			} else {
				value.get(i-BUFFERED_PROPERTY_NUM).push_to_nativeI(cpoints[i]);
			}
		}
	}
	
	private static native void get_element_cponit(long cPointer, long[] cpoints);
	private static native int pull_size_nativeI(long cPointer);
	private static native void push_size_nativeI(long cPointer, int size);
}
