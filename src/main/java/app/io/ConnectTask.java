/*
 * Opens the socket for a NetConnection on a separate thread, starts the shared PacketSender and a
 * new PacketReader on its streams, and reports success or failure to the listener. A
 * ConnectWatchdog gives up after 20 seconds, and the static aborted flag stops a timed-out attempt
 * from also reporting failure here.
 */
package app.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

class ConnectTask implements Runnable
{
 final NetConnection owner;
 private final String host;
 private final int port;

 ConnectTask(NetConnection parent, String str, int num)
 {
   this.owner = parent;
   this.host = str;
   this.port = num;
 }

 public void doConnect(String host, int port)
   throws IOException
 {
   System.out.println("doConnect " + host + " : " + port);

   owner.socket = new Socket(host, port);
   owner.socket.setKeepAlive(true);
   owner.output = new DataOutputStream(owner.socket.getOutputStream());
   owner.input = new DataInputStream(owner.socket.getInputStream());
   new Thread(owner.sender).start();

   owner.readThread = new Thread(new PacketReader(owner));
   owner.readThread.start();
   owner.lastConnectTime = System.currentTimeMillis();
   // Goes out unencrypted, because connect cleared encrypted; the reader handles this same type as
   // the cipher key.
   owner.sendPacket(new Packet((byte) -27));
   owner.connecting = false;
 }

 @Override
 public void run()
 {
   NetConnection.aborted = false;
   new Thread(new ConnectWatchdog(this)).start();

   owner.connecting = true;
   // Set before the socket opens because the sender and reader loops run only while it is true.
   owner.connected = true;
   try {
     doConnect(this.host, this.port);
     owner.listener.onConnected();
   } catch (Exception ex) {
     try {
       Thread.sleep(500L);
     }
     catch (InterruptedException _ex) {
     }
     if ((!NetConnection.aborted) && (owner.listener != null)) {
       owner.close();
       owner.listener.onConnectFailed();
     }
   }
 }
}
