/*
 * Read condition that also holds a query expression, whose parameters are read and replaced
 * through StringSeq arguments.
 */
package com.cyratro.subscription;

import com.cyratro.infrastructure.StringSeq;

public interface QueryCondition extends ReadCondition{

	public abstract com.cyratro.infrastructure.ReturnCode_t set_query_argument(StringSeq query_parameters);

    public abstract com.cyratro.infrastructure.ReturnCode_t get_query_argument(StringSeq query_parameters);

    public abstract String get_query_expression();
}
