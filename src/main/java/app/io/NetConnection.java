/*
 * Holds one TCP connection: ConnectTask opens it, PacketReader reads frames and hands them to the
 * listener, and packets passed to receive wait in a queue until PacketSender writes them through
 * sendPacket. Each frame is a type byte, a length and the payload. Once a key has arrived, every
 * byte in both directions is XORed with a repeating key, so each index counter must advance in
 * exact stream order. disconnect tears this down and clears the queue.
 */
package app.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

public class NetConnection implements PacketReceiver  {
	protected static NetConnection instance = new NetConnection();
	public static String serverHost;
	public static int serverPort = 8884;
	public ConnectionListener listener;
	Socket socket;
	DataOutputStream output;
	public DataInputStream input;
	public Thread readThread;
	public Thread connectThread;
	public boolean connected;
	public boolean connecting;
	boolean encrypted;
	public byte[] key = null;
	private byte readKeyIndex;
	private byte writeKeyIndex;
	public int bytesSent;
	public int bytesReceived;
	public static boolean aborted;
	Vector queue;
	long lastConnectTime;
	final PacketSender sender = new PacketSender(this);
	public String statusText = "";

	/**
	 * XORs one received byte with the next key byte and wraps the index; with a 3-byte key the
	 * indices run 0, 1, 2, 0.
	 */
	byte decodeIn(byte b) {
		byte out = (byte) ((key[readKeyIndex++] & 255) ^ (b & 255));
		if (readKeyIndex >= key.length) {
			readKeyIndex = (byte) (readKeyIndex % key.length);
		}
		return out;
	}

	private byte encodeOut(byte b) {
		byte out = (byte) ((key[writeKeyIndex++] & 255) ^ (b & 255));
		if (writeKeyIndex >= key.length) {
			writeKeyIndex = (byte) (writeKeyIndex % key.length);
		}
		return out;
	}

	/**
	 * Synchronized so that one caller's type, length and payload are written and encoded before
	 * another caller's. The payload array is encoded in place. bytesSent counts each frame as its
	 * payload length plus 5.
	 */
	void sendPacket(Packet p) {
		synchronized (this) {
			byte[] data = p.toBytes();
			byte b;
			try {
				if (encrypted) {
					b = encodeOut(p.type);
					output.writeByte(b);
				} else {
					output.writeByte(p.type);
				}
				if (null != data) {
					int len = data.length;
					if (encrypted) {
						b = encodeOut((byte) (len >> 8));
						output.writeByte(b);
						b = encodeOut((byte) (len & 0xff));
						output.writeByte(b);
					} else {
						output.writeShort(len);
					}
					if (encrypted) {
						for (int i = 0; i < data.length; i++) {
							data[i] = encodeOut(data[i]);
						}
					}
					output.write(data);
					bytesSent += data.length + 5;
				} else {
					output.writeShort(0);
					bytesSent += 5;
				}
				output.flush();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	final void disconnect() {
		key = null;
		readKeyIndex = 0;
		writeKeyIndex = 0;
		try {
			connected = false;
			connecting = false;
			if (socket != null) {
				socket.close();
				socket = null;
			}
			if (output != null) {
				output.close();
				output = null;
			}
			if (input != null) {
				input.close();
				input = null;
			}
			readThread = null;
			// packets queued for this connection are not sent over the next one
			queue.removeAllElements();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static NetConnection getInstance() {
		return instance;
	}

	public void setListener(ConnectionListener listener) {
		this.listener = listener;
	}

	@Override
	public void receive(Packet p) {
		sender.enqueue(p);
	}

	/**
	 * Does nothing while a connection is open or pending, so repeated calls start at most one
	 * ConnectTask.
	 */
	public void connect(String host, int port) {
		if (!connected && !connecting) {
			encrypted = false;
			// a reader of the last connection may have stepped the index after disconnect reset it
			readKeyIndex = 0;
			writeKeyIndex = 0;
			socket = null;
			connectThread = new Thread(new ConnectTask(this, host, port));
			connectThread.start();
		}
	}

	public boolean isConnected() {
		return connected;
	}

	public void close() {
		disconnect();
	}
}
