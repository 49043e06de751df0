/*
 * Runs on its own thread for one connection and reads frames until the stream fails or the
 * connection is marked closed. Key frames install the cipher, and every other packet goes to the
 * listener; an exception from a handler is printed and the loop continues. If reading stops while
 * still connected, it reports a disconnect, or a failed connect when less than a second has passed
 * since connecting, and then tears the connection down.
 */
package app.io;

import java.io.IOException;

class PacketReader implements Runnable
{
 final NetConnection owner;

 PacketReader(NetConnection parent)
 {
   this.owner = parent;
 }

 /**
  * Decodes bytes in arrival order (type, length, payload) to match the order in which sendPacket
  * encodes them. A type of -32 is followed by the real type and a 4-byte length instead of 2
  * bytes.
  */
 private Packet readPacket()
   throws IOException
 {
   int len;
   byte[] data;
   byte pType = owner.input.readByte();
   if (owner.encrypted) {
     pType = owner.decodeIn(pType);
   }
   len = 0;
   if (pType == -32) { //Extended packet with 32-bit length
     pType = owner.input.readByte();
     if (owner.encrypted) {
       pType = owner.decodeIn(pType);
     }
     if (owner.encrypted) {
      len = ((owner.decodeIn(owner.input.readByte()) & 0xFF) << 24 |
  ( (owner.decodeIn(owner.input.readByte()) & 0xFF) << 16) |
  ( (owner.decodeIn(owner.input.readByte()) & 0xFF) << 8) |
  (owner.decodeIn(owner.input.readByte()) & 0xFF));
     } else {
       len = owner.input.readInt();
     }
   } else if (owner.encrypted) {
     byte b2 = owner.input.readByte();
     byte b3 = owner.input.readByte();
      len = ( (owner.decodeIn(b2) & 0xFF) << 8) | (owner.decodeIn(b3) &
  0xFF);
   } else {
     len = owner.input.readUnsignedShort(); //Msg Current Length
   }
   if (len < 0) {
     throw new IOException("Invalid packet length: " + len);
   }
   // Starting at no more than 4096 bytes and doubling up to len avoids allocating a large claimed
   // length before the bytes arrive; a len of 10000 grows 4096, 8192, 10000.
   data = new byte[Math.min(len, 4096)]; //Msg Bytes, grown as they arrive
   int read = 0;
   for (int aRead = read; (read != -1) && (aRead < len); ) {
     if (aRead == data.length) {
       byte[] grown = new byte[(int) Math.min((long) len, (long) data.length * 2L)];
       System.arraycopy(data, 0, grown, 0, aRead);
       data = grown;
     }
     read = owner.input.read(data, aRead, data.length - aRead);
     if (read == -1) {
       throw new IOException("Stream ended before packet was complete");
     }
     if (read > 0) {
       aRead += read;
       // The extra 5 is added only on the first chunk, when aRead equals read. A combined total of
       // 2600 bytes shows as 2.5Kb.
       owner.bytesReceived += read + (aRead == read ? 5 : 0);
       int total = NetConnection.getInstance().bytesReceived + NetConnection.getInstance().bytesSent;
       owner.statusText = (total / 1024 + "." + total % 1024 / 102 + "Kb");
     }
   }

   if (owner.encrypted) {
     for (int i = 0; i < data.length; ++i) {
       data[i] = owner.decodeIn(data[i]);
     }
   }

   return new Packet(pType, data);
 }

 private void initKey(Packet p)
   throws IOException
 {
   // Each key byte is XORed with the already transformed byte before it, giving running XORs:
   // received 1, 2, 4 becomes 1, 3, 7.
   byte length = p.reader().readByte();
   owner.key = new byte[length];
   for (int i = 0; i < length; ++i) {
     owner.key[i] = p.reader().readByte();
   }
   for (int i = 0; i < owner.key.length - 1; ++i) {
     owner.key[(i + 1)] = (byte) (owner.key[(i + 1)] ^ owner.key[i]);
   }
   owner.encrypted = true;
 }

 @Override
 public void run()
 {
   try {
     while (owner.isConnected()) {
       Packet p = readPacket();
       if (p == null) {
         break;
       }
       try
       {
     	   if (p.type == -27) { //Cipher key
     		   initKey(p);
     	   } else {
     		   owner.listener.onPacket(p);
     	   }
       }
       catch (Exception e) {
         e.printStackTrace();
       }
     }
   } catch (Exception ex) {
   }
   if (owner.connected) {
     if (owner.listener != null) {
       if (System.currentTimeMillis() - owner.lastConnectTime > 1000L)
         owner.listener.onDisconnected();
       else {
         owner.listener.onConnectFailed();
       }
     }
     if (owner.socket != null)
       owner.disconnect();
   }
 }
}
