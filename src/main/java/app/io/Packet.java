/*
 * A typed message. The type-only constructor creates a buffer that is filled through writer() and
 * turned into bytes by toBytes() for sending. The data constructor wraps received bytes for
 * reading through reader(). Which stream exists depends on the constructor, so the other accessor
 * returns null.
 */
package app.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Packet {

	public byte type;
	private ByteArrayOutputStream outBuffer = null;
	private DataOutputStream outStream = null;
	public ByteArrayInputStream inStream = null;
	private DataInputStream inReader = null;

	public Packet() {
	}

	public Packet(byte type) {
		this.type = type;
		outBuffer = new ByteArrayOutputStream();
		outStream = new DataOutputStream(outBuffer);
	}

	public Packet(byte type, byte[] data) {
		this.type = type;
		inStream = new ByteArrayInputStream(data);
		inReader = new DataInputStream(inStream);
	}

	public byte[] toBytes() {
		return outBuffer.toByteArray();
	}

	public DataInputStream reader() {
		return inReader;
	}

	public DataOutputStream writer() {
		return outStream;
	}

	public void close() {
		try {
			if (inReader != null) {
				inReader.close();
			}
			if (outStream != null) {
				outStream.close();
			}
		} catch (IOException e) {
		}
	}
}
