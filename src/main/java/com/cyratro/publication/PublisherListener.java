/*
 * Declares no callbacks of its own; it receives the data writer callbacks it inherits.
 */
package com.cyratro.publication;

public interface PublisherListener extends DataWriterListener
{
	
	
}
