/*
 * Waits 20 seconds and, if the attempt is still pending, closes the socket, marks it aborted so
 * ConnectTask stays silent, and reports failure.
 */
package app.io;

class ConnectWatchdog implements Runnable
{
 final ConnectTask task;

 ConnectWatchdog(ConnectTask parent)
 {
   this.task = parent;
 }

 @Override
 public void run()
 {
   try {
     Thread.sleep(20000L);
   }
   catch (InterruptedException _ex) {
   }
   if (this.task.owner.connecting) {
     try {
       this.task.owner.socket.close();
     }
     catch (Exception _ex) {
     }
     NetConnection.aborted = true;
     task.owner.connecting = false;
     task.owner.connected = false;
     task.owner.listener.onConnectFailed();
   }
 }
}
