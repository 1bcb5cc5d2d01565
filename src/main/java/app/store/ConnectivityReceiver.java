/*
 * Reacts to the system connectivity-change broadcast by dropping the owning SocketLink's socket,
 * rechecking the proxy, resetting its receive time and address rotation so the next send starts
 * from the first address, and then calling onConnected.
 */
package app.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver
{
  final SocketLink owner;

  ConnectivityReceiver(SocketLink link)
  {
    this.owner = link;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()))
    {
      if (this.owner.socket != null)
      {
        this.owner.closeConnection("系统切换网络");
      }
      if (this.owner.useProxy)
      {
        // Proxy use can only be switched off here, never on; detectWapProxy also refreshes
        // proxyHost.
        this.owner.useProxy = this.owner.detectWapProxy();
      }
      this.owner.lastReceiveTime = 0L;
      this.owner.addressIndex = 0;
      if (this.owner.listener != null)
      {
        this.owner.listener.onConnected(this.owner);
      }
    }
  }
}
