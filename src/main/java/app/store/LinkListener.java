/*
 * Callbacks from SocketLink for connection changes, for incoming data that matches no sent
 * request, and for retries after failed sends.
 */
package app.store;

public interface LinkListener
{
  public abstract void onConnected(SocketLink link);

  public abstract void onDisconnected(SocketLink link, String reason);

  public abstract void onPacket(SocketLink link, DataBundle response);

  public abstract void onRetry(SocketLink link, int code);
}
