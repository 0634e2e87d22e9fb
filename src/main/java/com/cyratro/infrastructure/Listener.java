/*
 * A marker interface with no methods that extends java.util.EventListener.
 */
package com.cyratro.infrastructure;

import java.util.EventListener;

public interface Listener extends EventListener {
	
}
