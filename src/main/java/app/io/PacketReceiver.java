/*
 * Accepts outgoing packets; NetConnection queues them for its sender thread.
 */
package app.io;

public interface PacketReceiver {
	public void receive(Packet p);
}
