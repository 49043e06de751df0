/*
 * Polls every 10 ms while connected and sends queued packets through sendPacket, oldest first. Its
 * constructor creates the owner's queue while NetConnection initializes its sender field.
 */
package app.io;

import java.util.Vector;

class PacketSender implements Runnable
{
       final NetConnection owner;

       public PacketSender(NetConnection parent)
       {
         this.owner = parent;
         owner.queue = new Vector();
       }

       public void enqueue(Packet p)
       {
         owner.queue.addElement(p);
       }

       @Override
       public void run()
       {
         while (owner.connected) {
           // packets are held back until the cipher key has arrived
           if (owner.encrypted)
             while (owner.queue.size() > 0) {
               // A packet enqueued during the drain is sent in the same pass, because size is
               // checked again on each iteration.
               Packet p = (Packet)owner.queue.elementAt(0);
               owner.queue.removeElementAt(0);
               owner.sendPacket(p);
             }
           try
           {
             Thread.sleep(10L);
           }
           catch (InterruptedException _ex) {
           }
         }
       }
     }
