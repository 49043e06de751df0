/*
 * Callbacks through which NetConnection reports connect results, incoming packets and
 * disconnection.
 */
package app.io;

public interface ConnectionListener {
	void onConnected();

	void onConnectFailed();

	void onPacket(Packet p);

	void onDisconnected();
}
