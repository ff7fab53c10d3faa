/*
 * Receives callbacks for raw bytes, a result, and byte-tagged events with a payload.
 */
package app.core;

public interface PacketSink
{
	void onBytes(byte[] bytes);

	void onResult(IndexedPropertyDelegate si);

	void onEvent(byte event, Object object);
}
