/*
 * Forwards each query-condition operation to native functions, keyed by the native pointer held in
 * the read-condition base. Parameter sequences cross the boundary through a temporary native
 * StringSeq that each call creates, fills or reads, and deletes; native return codes map back
 * through ReturnCode_t.OrdialOf.
 */
package com.cyratro.subscription;

import com.cyratro.infrastructure.EntityImpl;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.StringSeq;

/**
 * Java view of a native query condition: a read condition whose query expression, with its
 * parameters, also selects the samples. DataReaderImpl.create_querycondition makes it.
 */
public class QueryConditionImpl extends ReadConditionImpl implements QueryCondition {

    public QueryConditionImpl(long nativePointer, EntityImpl entityImpl) {
        super(nativePointer, entityImpl);
    }

    /**
     * Names the condition, so that the reader's get_named_read_condition returns this object and
     * delete_named_readcondition deletes it.
     */
    void set_name(String name) {
        queryCondition_set_name(get_native_pointer(), this, name);
    }

    @Override
    public ReturnCode_t set_query_argument(StringSeq query_parameters) {
        // A null sequence returns RETCODE_BAD_PARAMETER before any native object is allocated.
        if (query_parameters == null) {
            return ReturnCode_t.RETCODE_BAD_PARAMETER;
        }
        long cSeq = StringSeq.create_native_objectI();
        query_parameters.push_to_nativeI(cSeq);
        int ret = queryCondition_set_query_argument(get_native_pointer(), cSeq);
        // The temporary native sequence is deleted whatever ret is, so it is freed on failure too.
        StringSeq.delete_native_objectI(cSeq);
        return ReturnCode_t.OrdialOf(ret);
    }

    @Override
    public ReturnCode_t get_query_argument(StringSeq query_parameters) {
        if (query_parameters == null) {
            return ReturnCode_t.RETCODE_BAD_PARAMETER;
        }
        long cSeq = StringSeq.create_native_objectI();
        int ret = queryCondition_get_query_argument(get_native_pointer(), cSeq);
        // The sequence is pulled even when ret reports failure, so on error query_parameters gets
        // whatever the temporary native sequence holds at that point.
        query_parameters.pull_from_nativeI(cSeq);
        StringSeq.delete_native_objectI(cSeq);
        return ReturnCode_t.OrdialOf(ret);
    }

    @Override
    public String get_query_expression() {
        // Read from native code on every call; nothing is cached in Java.
        return queryCondition_get_query_expression(get_native_pointer());
    }

    private static native void queryCondition_set_name(long condition, Object self, String name);
    private static native int queryCondition_set_query_argument(long condition, long parameters);
    private static native int queryCondition_get_query_argument(long condition, long parameters);
    private static native String queryCondition_get_query_expression(long condition);
}
