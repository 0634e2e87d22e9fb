/*
 * Specializes the generic sequence for participant discovery data, supplying element allocation
 * and copy plus native transfer of maximum, length, ownership and elements. pull_from_nativeI
 * reads the three attributes first, grows the backing array only when it is too small, then
 * refreshes each of the first length elements from its native address. loan_discontiguous instead
 * takes over elements scattered in native memory, pulling each into a new Java object and marking
 * the sequence as not owning its storage.
 */
package com.cyratro.infrastructure;

public class ParticipantBuiltinTopicDataSeq extends ZRSequence<ParticipantBuiltinTopicData>{

	public ParticipantBuiltinTopicDataSeq() {
		super();
	}

	@Override
	protected Object[] alloc_element(int length) {
		ParticipantBuiltinTopicData[] result = new ParticipantBuiltinTopicData[length];
        for (int i = 0; i < result.length; ++i) {
            result[i] = new ParticipantBuiltinTopicData();
        }
        return result;
	}

	@Override
	protected Object copy_from_element(Object dst_ele, Object src_ele) {
		ParticipantBuiltinTopicData typed_dst = (ParticipantBuiltinTopicData)dst_ele;
		ParticipantBuiltinTopicData typed_src = (ParticipantBuiltinTopicData)src_ele;
        return typed_dst.copy(typed_src);
	}

	@Override
	public void pull_from_nativeI(long nativePointer){
		this._maximum = pull_maximum_from_native(nativePointer);
		this._length = pull_length_from_native(nativePointer);
		this._owned = (pull_ownership_from_native(nativePointer) != 0);
		// An existing array at least _maximum long is reused; for example with 8 slots and a
		// native maximum of 5 nothing is reallocated and slots 5 to 7 stay as they were.
		if(this._contiguous_values == null || this._contiguous_values.length < this._maximum) {
			this._contiguous_values = alloc_element(this._maximum);
		}
		
		// Only the first _length elements are filled; the slots between length and maximum keep
		// their old contents. A slot left null by a loan gets a new element.
		for(int i = 0; i < this._length; ++i) {
			ParticipantBuiltinTopicData data = (ParticipantBuiltinTopicData)this._contiguous_values[i];
			if (data == null) {
				data = new ParticipantBuiltinTopicData();
				this._contiguous_values[i] = data;
			}
		    data.pull_from_nativeI(get_element_pointer(nativePointer, i));
		}
	}

	@Override
	public void push_to_nativeI(long nativePointer){
		
		// The three attributes go first, then each of the first _length elements is written to the
		// native address returned for its index.
		push_attribute_to_native(nativePointer, this._maximum, this._length, this._owned);
		for (int i = 0; i < this._length; ++i) {
			ParticipantBuiltinTopicData data = (ParticipantBuiltinTopicData) this._contiguous_values[i];
		    data.push_to_nativeI(get_element_pointer(nativePointer, i));
		}
	}
	
	@Override
	public boolean loan_discontiguous(long cPointer,int new_length,int new_max){
		// Returns false without changes unless the sequence has maximum 0 and owns its storage, so
		// a loan is only placed on such a sequence.
		if(this._maximum != 0 || !this._owned){
			return false;
		}
		this._owned = false;
		this._maximum = new_max;
		this._length = new_length;
		// Example: new_length 3 and new_max 5 give a 5-slot array; slots 0 to 2 are filled from
		// the loaned addresses and slots 3 and 4 stay null.
		_contiguous_values = new Object[new_max];
		for(int num = 0; num < new_length; ++num){
			long loanPointer = get_loaned(cPointer,num);
			// A zero address from get_loaned leaves the slot null instead of creating an object.
			if (loanPointer != 0) {
				_contiguous_values[num] = new ParticipantBuiltinTopicData();
				((ParticipantBuiltinTopicData) _contiguous_values[num]).pull_from_nativeI(loanPointer);
			}else{
				_contiguous_values[num] = null;
			}
		
		}
		return true;
	}
	private static native void push_attribute_to_native(long nativePointer, int maximum, int length, boolean owned);
	private static native long get_loaned(long cPointer, int num);
	private static native long get_element_pointer(long nativePointer, int num);
	private static native int pull_maximum_from_native(long nativePointer);
	private static native int pull_length_from_native(long nativePointer);
	private static native int pull_ownership_from_native(long nativePointer);
	
}
