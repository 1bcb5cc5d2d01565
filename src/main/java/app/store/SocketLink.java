/*
 * Keeps one TCP connection, plain, SSL or through an HTTP proxy, to a rotating list of server
 * addresses, and carries framed requests and replies over it. Callers queue requests with
 * sendRequest. The worker thread in run drains that queue, encodes each request, connects on
 * demand and moves the request into sentRequests. ReadThread reads whole frames and matches
 * replies to sent requests by id, passing the rest to the listener. The worker also resends or
 * fails timed-out requests and sends heartbeats when idle. Both threads share the socket and
 * stream fields and tear them down through closeConnection.
 */
package app.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.tztEncrypt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public final class SocketLink extends Thread {
  /**
   * Shared by all instances; the first registerConnectivityReceiver call sets it, and
   * isNetworkAvailable and detectWapProxy read it.
   */
  private static ConnectivityManager connectivityManager;
  public static String closeHqAction = "com.zalravel.closehqconnectreceiver";
  public static String closeTradeAction = "com.zalravel.closetradeconnectreceiver";
  public static String closeInfoAction = "com.zalravel.closeinfoconnectreceiver";
  private static String clientVersion = "1.01.008 2016.05.04";
  /**
   * Milliseconds a sent request may wait for its reply before checkTimeoutReSend resends or fails
   * it.
   */
  private static int timeoutMs = 20000;
  private BroadcastReceiver connectivityReceiver;
  /**
   * Parsed from the '&'-separated list; nextAddress cycles through it using addressIndex.
   */
  private HostAddress[] addresses;
  private String logTag = "";

  /**
   * Requests already written to the socket and awaiting a reply. Access synchronizes on the list
   * itself, and the reader thread removes matches by id.
   */
  private ArrayList<HttpRequest> sentRequests = new ArrayList();
  /**
   * Queue filled by sendRequest and drained front-first by the worker thread; access synchronizes
   * on the list itself.
   */
  private ArrayList<HttpRequest> pendingRequests = new ArrayList();

  private String host = "";
  /**
   * Index of the next address nextAddress will use, not the current one. A value of
   * addresses.length or more means every address has been tried since the last reset.
   */
  int addressIndex = 0;
  private int port = 7778, defaultPort = 7778;
  private boolean useSsl = false;
  /**
   * When true, each frame is preceded by an HTTP POST header and sent to proxyHost instead of
   * host.
   */
  boolean useProxy = false;
  private String proxyHost = "10.0.0.172";
  /**
   * connected becomes true once a full frame is received and stops connect from rotating
   * addresses. addressChanged defers an address switch to the worker. connectedState mirrors the
   * listener notifications for isConnected.
   */
  private boolean connected = false, addressChanged = false, connectedState = false;
  Socket socket = null;
  private InputStream input = null;
  private OutputStream output = null;
  /**
   * Zero means nothing has been received since the last reset; sendWithRetry uses that to decide
   * that every address has failed.
   */
  long lastReceiveTime = 0L;
  private long lastSendTime = 0L;
  private boolean running = true;
  /**
   * Written into every outgoing frame; replaced whenever a reply carries a non-empty tag.
   */
  private String sessionTag = "";
  private ReadThread readThread = null;
  LinkListener listener = null;

  /**
   * Address entries without a port use the default port; construction immediately starts both
   * threads.
   */
  public SocketLink(Context context, String addressList, int sslFlag)
  {
    init(context, addressList, this.defaultPort, sslFlag);
  }

  /**
   * Same as readLittleInt, but returns -1 on any failure, such as reading past the end of the
   * array; parsePacket treats -1 as a malformed length.
   */
  public static int tryReadInt(byte[] data, int offset, int size)
  {
    try
    {
      return readLittleInt(data, offset, size);
    }
    catch (Exception ex)
    {
    }
    return -1;
  }

  /**
   * Builds a little-endian unsigned value nibble by nibble, masking away the sign extension of
   * Java bytes. For the bytes 0x34, 0x12 with size 2 the result is 0x1234 = 4660. Reading past the
   * array throws. With size 4 and a last byte of 0x80 or more, the value wraps to a negative int.
   */
  public static int readLittleInt(byte[] data, int offset, int size)
    throws Exception
  {
    int value = 0;
    for (int index = 0; index < size; index++)
    {
      int current = data[(index + offset)];
      value += ((current & 0xF) << index * 8) + ((current >> 4 & 0xF) << index * 8 + 4);
    }
    return value;
  }

  /**
   * Deflates the whole array in 512-byte steps. If an exception occurs, the input array is
   * returned unchanged.
   */
  public static byte[] compress(byte[] data)
  {
    Deflater deflater = new Deflater();
    deflater.setInput(data);
    deflater.finish();
    ByteArrayOutputStream stream = new ByteArrayOutputStream(512);
    try
    {
      byte[] buffer = new byte[512];
      while (!deflater.finished())
      {
        int count = deflater.deflate(buffer);
        stream.write(buffer, 0, count);
      }
      deflater.end();
      data = stream.toByteArray();
      stream.close();
      return data;
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return data;
  }

  /**
   * Inflates up to size bytes into a new array. If inflate stops producing output early, the
   * remaining tail stays zero-filled. The Inflater is released in finally on every path.
   */
  public static byte[] decompress(byte[] data, int offset, int size)
    throws Exception
  {
    byte[] result = new byte[size];
    Inflater inflater = new Inflater();
    inflater.setInput(data, offset, data.length - offset);
    int filled = 0;
    try
    {
      while (filled < size)
      {
        int inflated = inflater.inflate(result, filled, size - filled);
        if (inflated <= 0)
          break;
        filled += inflated;
      }
      return result;
    }
    finally
    {
      inflater.end();
    }
  }

  /**
   * Reads up to size bytes as single-byte characters and stops at the first zero byte. Each byte
   * is cast directly to char, so bytes of 0x80 and above become chars 0xFF80 to 0xFFFF.
   */
  public static String readCString(byte[] data, int offset, int size)
    throws Exception
  {
    StringBuffer buffer = new StringBuffer();
    int index = 0;
    while (index < size)
    {
      char c = (char)data[(offset + index)];
      if (c == 0)
        break;
      buffer.append(c);
      index++;
    }
    return buffer.toString();
  }

  /**
   * Runs once the input stream is gone. Empties sentRequests from the end, resends each request
   * that still has a resend allowed and fails the rest. Returns whether anything was requeued.
   */
  private boolean checkErrorReSend()
  {
    boolean resent = false;
    synchronized (this.sentRequests)
    {
      for (int index = this.sentRequests.size() - 1; index >= 0; index--)
      {
        HttpRequest request = this.sentRequests.get(index);
        this.sentRequests.remove(index);
        if (request.resend)
        {
          // Clearing the flag limits each request to a single automatic resend.
          request.resend = false;
          request.timestamp = System.currentTimeMillis();
          // Goes back to the pending queue with a fresh timestamp, which restarts sendWithRetry's
          // 10-second window.
          sendRequest(request);
          log("checkErrorReSend: 错误重发！ Action=" + request.action);
          resent = true;
        }
        else
        {
          log("checkErrorReSend: 通讯错误！ Action=" + request.action);
          request.fail("发送数据失败，请检查网络通讯状态是否良好！");
        }
      }
      return resent;
    }
  }

  /**
   * Frame layout, as parsePacket reads it: tag (2 bytes), length (4), action (2), a constant 2
   * (2), the request id as a 2-byte-length string, sessionTag the same way, raw length (4), then
   * the body. Bodies over 512 bytes are compressed first and carry their uncompressed size in the
   * raw-length field. Otherwise that field is 0, which tells the receiver not to inflate. Returns
   * null when the request has no bytes.
   */
  private final byte[] encodePacket(HttpRequest request)
    throws Exception
  {
    byte[] body = request.getBytes();
    if (body == null)
      return null;
    int rawLength = 0;
    byte[] payload = body;
    if (body.length > 512)
    {
      rawLength = body.length;
      payload = compress(body);
    }
    // tztEncrypt.a is applied after compression; parsePacket applies tztEncrypt.b before
    // inflating, the opposite order.
    body = tztEncrypt.a(payload);
    // Counts everything after the 6-byte tag-and-length prefix, using byte lengths of the strings.
    // For id 17, an empty tag and a 100-byte body: 2+2 for the id, 4 for action and constant, 0+2
    // for the tag, 4 for the raw length, plus 100, giving 114.
    int length = Integer.toString(request.id).getBytes().length + 2 + 4 + (this.sessionTag.getBytes().length + 2) + 4 + body.length;
    PacketWriter writer = new PacketWriter();
    PacketWriter.writeInt(writer, 2013, 2);
    PacketWriter.writeInt(writer, length, 4);
    PacketWriter.writeInt(writer, request.action, 2);
    PacketWriter.writeInt(writer, 2, 2);
    PacketWriter.writeString(writer, Integer.toString(request.id));
    PacketWriter.writeString(writer, this.sessionTag);
    PacketWriter.writeInt(writer, rawLength, 4);
    byte[] header = writer.toByteArray();
    payload = new byte[header.length + body.length];
    System.arraycopy(header, 0, payload, 0, header.length);
    System.arraycopy(body, 0, payload, header.length, body.length);
    return payload;
  }

  public final void setListener(LinkListener linkListener)
  {
    this.listener = linkListener;
  }

  /**
   * Checks a whole frame read by readPacket and returns its decoded body, appending the id text to
   * idBuffer. Returns null on any mismatch, such as the tag, declared length against actual size,
   * the constant field or a negative string length, and on any exception. A non-empty tag in the
   * reply replaces sessionTag for later requests.
   */
  private byte[] parsePacket(byte[] packet, StringBuffer idBuffer)
  {
    try
    {
      if (readLittleInt(packet, 0, 2) != 2013)
      {
        return null;
      }
      int length = readLittleInt(packet, 2, 4);
      if (length == 0)
      {
        return null;
      }
      // The declared length excludes the 6-byte prefix, so a 120-byte frame must declare 114.
      if (length + 6 != packet.length)
      {
        return null;
      }
      int action = readLittleInt(packet, 6, 2);
      if ((action < 0) || (action > 65535))
      {
        return null;
      }
      if (readLittleInt(packet, 8, 2) != 2)
      {
        return null;
      }
      int idLength = tryReadInt(packet, 10, 2);
      if (idLength < 0)
      {
        return null;
      }
      idBuffer.append(readCString(packet, 12, idLength));
      int offset = 12 + idLength;
      int tagLength = tryReadInt(packet, offset, 2);
      offset += 2;
      if (tagLength < 0)
      {
        return null;
      }
      String tag = readCString(packet, offset, tagLength);
      if ((tag != null) && (tag.length() > 0))
      {
        this.sessionTag = tag;
      }
      offset += tagLength;
      int rawLength = readLittleInt(packet, offset, 4);
      offset += 4;
      byte[] body = new byte[packet.length - offset];
      System.arraycopy(packet, offset, body, 0, body.length);
      byte[] data = tztEncrypt.b(body);
      // A raw length of 0 means the sender did not compress the body.
      if (rawLength > 0)
      {
        data = decompress(data, 0, rawLength);
      }
      return data;
    }
    catch (Exception ex)
    {
      log("CheckRecData2013: " + ex.getMessage());
    }
    return null;
  }

  /**
   * Walks sentRequests newest-first, taking the lock only per call, so each step re-fetches by
   * index and can see null if the list shrank. A request older than timeoutMs is removed, then
   * resent once or failed. A request sent at t=0 and checked at t=20001 has expired, since 20001 >
   * 20000.
   */
  private boolean checkTimeoutReSend()
  {
    long now = System.currentTimeMillis();
    boolean resent = false;
    for (int index = getSentCount() - 1; index >= 0; index--)
    {
      HttpRequest request = getSentRequest(index);
      // removeSent returning false means the reader took the reply between the fetch and the
      // removal, so the request is neither resent nor failed.
      if ((request == null) || (now - request.timestamp <= timeoutMs) || (!removeSent(request)))
        continue;
      if (request.resend)
      {
        log("CheckReSend: 超时重发！ Action=" + request.action + ",nDelta=" + (now - request.timestamp));
        request.resend = false;
        request.timestamp = now;
        sendRequest(request);
        resent = true;
        continue;
      }
      log("CheckReSend: 通讯超时！ Action=" + request.action + ",nDelta=" + (now - request.timestamp));
      request.fail("等待应答超时，请检查网络通讯状态是否良好！");
    }
    return resent;
  }

  /**
   * Does nothing and returns true while the current socket looks usable. Otherwise, and also when
   * using the proxy with nothing received for 9 seconds, it opens a new socket, takes its streams
   * and wakes ReadThread. Only IOException returns false; other exceptions propagate to
   * sendWithRetry's catch.
   */
  private boolean connect()
  {
    try
    {
      if ((this.socket == null) || (!this.socket.isConnected()) || (this.socket.isOutputShutdown()) || (this.socket.isInputShutdown()) || ((this.useProxy) && (System.currentTimeMillis() - this.lastReceiveTime > 9000L)))
      {
        // give the read thread a short moment to settle before reconnecting
        for (int attempt = 1; (this.readThread.getState() == Thread.State.RUNNABLE) && (attempt <= 6); attempt++)
        {
          pause(50);
        }
        // connected is cleared by send errors and address changes, and that is what resumes
        // rotation to the next address.
        if (!this.connected)
        {
          nextAddress();
        }
        log("Connect: " + this.host + ":" + this.port + ", IsProxy=" + this.useProxy + ", IsSSL=" + this.useSsl);
        if (!this.useSsl)
        {
          this.socket = new Socket();
        }
        else
        {
          SslSocketFactory factory = new SslSocketFactory();
          this.socket = factory.create();
        }
        if (!this.useProxy)
        {
          this.socket.connect(new InetSocketAddress(this.host, this.port), 5000);
        }
        else
        {
          // The proxy is reached on port 443 with SSL and 80 without; the real target travels in
          // the HTTP header.
          this.socket.connect(new InetSocketAddress(this.proxyHost, this.useSsl ? 443 : 80), 5000);
        }
        this.input = this.socket.getInputStream();
        this.output = this.socket.getOutputStream();
        // ReadThread waits in waitForData while input is null; this notify lets it start reading
        // the new stream.
        this.readThread.wakeUp();
        if (this.listener != null)
        {
          // connectedState is only updated when a listener is set.
          this.connectedState = true;
          this.listener.onConnected(this);
        }
      }
      return true;
    }
    catch (IOException ex)
    {
      log("Connect: " + ex.getMessage());
      return false;
    }
  }

  /**
   * Reads exactly one frame: the 6-byte prefix first, then the declared length in reads of up to 8
   * KB, then hands the frame to dealReceiveData. Any read failure or end of stream becomes an
   * Exception carrying only the message, which ReadThread turns into a disconnect. offset starts
   * at 6 because the prefix is already in the stream.
   */
  private void readPacket()
    throws Exception
  {
    int offset = 6;
    if (this.useProxy)
    {
      skipHttpHeader();
    }
    byte[] header = new byte[6];
    int received = 0;
    do
    {
      int count;
      try
      {
        count = this.input.read(header, received, 6 - received);
        if (count < 0)
        {
          throw new Exception("Read End(-1)!");
        }
      }
      catch (Exception ex)
      {
        throw new Exception(ex.getMessage());
      }
      received += count;
    }
    while (received < 6);
    if (readLittleInt(header, 0, 2) != 2013)
    {
      throw new Exception("数据包头校验错误！");
    }
    int length = readLittleInt(header, 2, 4);
    // A 4-byte length with its top bit set reads as negative; the upper bound keeps length + 6
    // from overflowing.
    if ((length < 0) || (length > Integer.MAX_VALUE - 6))
    {
      throw new Exception("数据包长度错误！");
    }
    int total = length + 6;
    // The initial capacity is capped so that a large declared length does not allocate it all up
    // front.
    ByteArrayOutputStream stream = new ByteArrayOutputStream(Math.min(total, 8192));
    stream.write(header, 0, 6);
    byte[] buffer = new byte[8192];
    int count;
    for (; offset < total; offset += count)
    {
      try
      {
        count = this.input.read(buffer, 0, Math.min(buffer.length, total - offset));
        if (count <= 0)
        {
          throw new Exception("Read End(-1)!");
        }
      }
      catch (Exception ex)
      {
        throw new Exception(ex.getMessage());
      }
      stream.write(buffer, 0, count);
    }
    byte[] packet = stream.toByteArray();
    // A complete frame marks the current address as working, which stops connect from rotating.
    this.connected = true;
    this.lastReceiveTime = System.currentTimeMillis();
    dealReceiveData(packet);
  }

  /**
   * Returns true only for a mobile network whose APN name ends in "wap", and sets proxyHost
   * according to the APN. In every other case, including no active network, it returns false and
   * leaves proxyHost unchanged.
   */
  final boolean detectWapProxy()
  {
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if ((networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE))
    {
      String extraInfo = networkInfo.getExtraInfo();
      String apn = extraInfo == null ? null : extraInfo.toLowerCase(Locale.CHINA);
      if ((apn != null) && (apn.endsWith("wap")))
      {
        if (apn.equals("ctwap"))
        {
          this.proxyHost = "10.0.0.200";
        }
        else
        {
          this.proxyHost = "10.0.0.172";
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Order matters: the receiver and addresses are set up before either thread starts, and
   * readThread must exist before the worker's connect uses it.
   */
  private void init(Context context, String addressList, int basePort, int sslFlag)
  {
    registerConnectivityReceiver(context);
    this.useSsl = (sslFlag == 1);
    this.defaultPort = basePort;
    parseAddressList(addressList, this.defaultPort);
    this.readThread = new ReadThread();
    this.readThread.start();
    start();
    log("LinkStart! Ver=" + clientVersion);
  }

  /**
   * False when there is no active network; otherwise true if the network is available or
   * connecting.
   */
  private boolean isNetworkAvailable()
  {
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo == null)
      return false;
    return (networkInfo.isAvailable()) || (networkInfo.isConnectedOrConnecting());
  }

  private void log(String message)
  {
    Log.i("Link", this.logTag + ";" + hashCode() + "-" + message);
  }

  /**
   * Parses data into a DataBundle only when a listener exists; otherwise the data is dropped.
   */
  private final void notifyReceived(byte[] data)
  {
    if (this.listener != null)
    {
      DataBundle response = new DataBundle();
      response.parse(data);
      this.listener.onPacket(this, response);
    }
  }

  /**
   * Takes the address at addressIndex, wrapped modulo the list size, and then advances the index.
   * With three addresses and addressIndex 3, the wrap selects entry 0 and leaves the index at 1.
   * With no addresses, host and port stay as they were.
   */
  private void nextAddress()
  {
    if ((this.addresses != null) && (this.addresses.length > 0))
    {
      this.addressIndex %= this.addresses.length;
      this.host = this.addresses[this.addressIndex].host;
      this.port = this.addresses[this.addressIndex].port;
      this.addressIndex += 1;
    }
    log("ChangeAddress: " + this.host + ":" + this.port);
  }

  /**
   * An index past the end is ignored, so a queue emptied in the meantime does not throw.
   */
  private void removePending(int index)
  {
    synchronized (this.pendingRequests)
    {
      if (index < this.pendingRequests.size())
      {
        this.pendingRequests.remove(index);
      }
      return;
    }
  }

  /**
   * Skipped when there is no output stream. A write failure closes the connection, so the next
   * send reconnects.
   */
  private void sendHeartBeat()
  {
    if (this.output == null)
      return;
    // packet tag 2013 with an empty body
    byte[] heartBeat = { -35, 7, 0, 0, 0, 0 };
    try
    {
      this.output.write(heartBeat);
      log("SendHeartBeat: OK!");
      return;
    }
    catch (Exception ex)
    {
      log("SendHeartBeat: " + ex.getMessage());
      closeConnection("心跳发送失败");
    }
  }

  /**
   * If encoding throws, nothing is sent, and run still removes the request from the queue.
   */
  private void sendPendingAt(int index)
  {
    HttpRequest request = getPendingRequest(index);
    if (request == null)
      return;
    byte[] packet;
    try
    {
      packet = encodePacket(request);
    }
    catch (Exception ex)
    {
      return;
    }
    sendWithRetry(request, packet);
  }

  /**
   * Tries to deliver one packet within 10 seconds of request.timestamp. On error it closes the
   * socket and, while the network is up, loops to reconnect, possibly to the next address or
   * through the proxy. With no network, or once the window has passed, it fails the request. A
   * successful write ends the loop with the request in sentRequests.
   */
  private void sendWithRetry(HttpRequest request, byte[] packet)
  {
    while (this.running)
    {
      if (System.currentTimeMillis() - request.timestamp < 10000L)
      {
        try
        {
          if (!connect())
            throw new Exception("连接服务器失败，请检查网络通讯状态是否良好！");
          if (this.useProxy)
          {
            // Each proxied frame is preceded by its own POST header that names the real host and
            // port.
            String header = buildHttpHeader(packet.length, this.host, Integer.toString(this.port));
            this.output.write(header.getBytes());
          }
          // a reply may arrive before addSent: the read thread waits for this lock to match it
          synchronized (this.sentRequests)
          {
            this.output.write(packet);
            this.output.flush();
            addSent(request);
          }
          this.lastSendTime = System.currentTimeMillis();
        }
        catch (Exception ex)
        {
          closeConnection(ex.getMessage());
          if (isNetworkAvailable())
          {
            if (detectWapProxy())
            {
              // Every address has been tried and nothing has been received since the last reset,
              // so the next attempt goes through the proxy. onRetry fires only if the proxy was
              // already in use, meaning the proxy attempt also failed.
              if ((this.addressIndex >= this.addresses.length) && (this.lastReceiveTime == 0L))
              {
                if ((this.useProxy) && (this.listener != null))
                {
                  this.listener.onRetry(this, 1);
                }
                this.useProxy = true;
                log("SendTcpData: 尝试使用WAP方式连接！");
              }
            }
            else
            {
              // Without a proxy APN only the direct route remains; onRetry signals that every
              // address has failed.
              this.useProxy = false;
              if ((this.addressIndex >= this.addresses.length) && (this.lastReceiveTime == 0L) && (this.listener != null))
              {
                this.listener.onRetry(this, 1);
              }
            }
            // Clearing connected makes the next connect move on to the next address.
            this.connected = false;
            try
            {
              Thread.sleep(10L);
            }
            catch (Exception sleepException)
            {
            }
            continue;
          }
          request.fail("网络似乎是不通的！");
        }
      }
      else
      {
        if (request == null)
        {
          continue;
        }
        // Past the 10-second window: drop the connection and fail the request instead of retrying.
        closeConnection("连接超时");
        request.fail("连接服务器失败，请检查网络通讯状态是否良好！");
      }
      break;
    }
  }

  /**
   * Queues a request for the worker thread and wakes it. More than 20 pending requests count as a
   * backlog: every pending and sent request is failed and the connection dropped before this one
   * is queued.
   */
  public void sendRequest(HttpRequest request)
  {
    if (getPendingCount() > 20)
    {
      clearPending();
      clearSent();
      closeConnection("请求累积");
    }
    synchronized (this.pendingRequests)
    {
      this.pendingRequests.add(request);
    }
    notifyWorker();
  }

  /**
   * Builds the header sent before each proxied frame; Content-Length is the frame size, and both
   * host headers carry the real target.
   */
  private final String buildHttpHeader(int contentLength, String targetHost, String targetPort)
  {
    return "POST / HTTP/1.1\r\n" + "Connection: Keep-Alive\r\n" + "Accept: application/octet-stream, */*\r\n" + "Content-Type: application/octet-stream\r\n" + "User-Agent: Nokia6610/1.0 (5.52) Profile/MIDP-1.0 Configuration/CLDC-1.0\r\n" + "X-Online-Host: " + targetHost + ":" + targetPort + "\r\n" + "Host: " + targetHost + ":" + targetPort + "\r\n" + "Content-Length: " + contentLength + "\r\n\r\n";
  }

  /**
   * Discards input up to and including the first CR LF CR LF, the end of an HTTP response header.
   * A mismatch restarts the scan at the next byte read, and end of stream throws.
   */
  private final void skipHttpHeader()
    throws Exception
  {
    int value;
    do
    {
      value = this.input.read();
      if (value < 0)
      {
        throw new Exception();
      }
    }
    while ((value != 13) || (this.input.read() != 10) || (this.input.read() != 13) || (this.input.read() != 10));
  }

  private void addSent(HttpRequest request)
  {
    synchronized (this.sentRequests)
    {
      this.sentRequests.add(request);
      return;
    }
  }

  /**
   * Fails and removes every queued request, newest first. Any exception is printed and ends the
   * sweep, leaving older requests queued.
   */
  public void clearPending()
  {
    try
    {
      synchronized (this.pendingRequests)
      {
        for (int index = this.pendingRequests.size() - 1; index >= 0; index--)
        {
          HttpRequest request = this.pendingRequests.get(index);
          this.pendingRequests.remove(index);
          request.fail("等待应答超时，请检查网络通讯状态是否良好！");
        }
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Fails and removes every request awaiting a reply, newest first, with the same exception
   * handling as clearPending.
   */
  public void clearSent()
  {
    try
    {
      synchronized (this.sentRequests)
      {
        for (int index = this.sentRequests.size() - 1; index >= 0; index--)
        {
          HttpRequest request = this.sentRequests.get(index);
          this.sentRequests.remove(index);
          log("clearSendedReqList: 通讯错误！ Action=" + request.action);
          request.fail("发送数据失败，请检查网络通讯状态是否良好！");
        }
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Closes the streams and the socket one by one, ignoring close errors, and nulls each field so
   * both threads see the link as down. With input null, ReadThread waits and run takes the
   * checkErrorReSend path. onDisconnected fires only when a socket was open, so repeated calls
   * notify once.
   */
  public final void closeConnection(String reason)
  {
    if (this.input != null)
    {
      try
      {
        this.input.close();
      }
      catch (Exception ex)
      {
      }
      this.input = null;
    }
    if (this.output != null)
    {
      try
      {
        this.output.close();
      }
      catch (Exception ex)
      {
      }
      this.output = null;
    }
    if (this.socket != null)
    {
      try
      {
        this.socket.close();
      }
      catch (Exception ex)
      {
      }
      this.socket = null;
      if (this.listener != null)
      {
        this.connectedState = false;
        this.listener.onDisconnected(this, reason);
      }
      log("CloseConnection: " + this.host + ":" + this.port + " OK!(" + reason + ")");
    }
    else
    {
      log("CloseConnection: " + this.host + ":" + this.port + " Closed!(" + reason + ")");
    }
  }

  /**
   * Returns false when the request is no longer listed, which tells checkTimeoutReSend the reader
   * already took it.
   */
  private boolean removeSent(HttpRequest request)
  {
    synchronized (this.sentRequests)
    {
      return this.sentRequests.remove(request);
    }
  }

  /**
   * Routes a decoded body. Ids that are missing, non-numeric or not positive go straight to the
   * listener. A positive id completes the matching sent request. With no match, for example after
   * a timeout already removed the request, the body also goes to the listener. Malformed frames
   * are logged and dropped.
   */
  private void dealReceiveData(byte[] packet)
    throws Exception
  {
    StringBuffer idBuffer = new StringBuffer();
    byte[] data = parsePacket(packet, idBuffer);
    if (data == null)
    {
      log("DealReceiveData: 数据包解析错误！");
      return;
    }
    int id = parseIntOr(idBuffer.toString(), -1);
    if (id <= 0)
    {
      notifyReceived(data);
      return;
    }
    HttpRequest request = takeSentById(id);
    if (request != null)
    {
      request.complete(data);
      return;
    }
    notifyReceived(data);
  }

  /**
   * Removes and returns the newest sent request with this id, or null if there is none.
   */
  private HttpRequest takeSentById(int id)
  {
    synchronized (this.sentRequests)
    {
      for (int index = this.sentRequests.size() - 1; index >= 0; index--)
      {
        HttpRequest request = this.sentRequests.get(index);
        if (request.id == id)
        {
          this.sentRequests.remove(index);
          return request;
        }
      }
      return null;
    }
  }

  /**
   * Bounds-checked read under the list lock; null when the index is past the end.
   */
  private HttpRequest getPendingRequest(int index)
  {
    synchronized (this.pendingRequests)
    {
      if (index < this.pendingRequests.size())
      {
        return this.pendingRequests.get(index);
      }
      return null;
    }
  }

  private int getPendingCount()
  {
    synchronized (this.pendingRequests)
    {
      return this.pendingRequests.size();
    }
  }

  /**
   * Bounds-checked read under the list lock; null when the index is past the end.
   */
  private HttpRequest getSentRequest(int index)
  {
    synchronized (this.sentRequests)
    {
      if (index < this.sentRequests.size())
      {
        return this.sentRequests.get(index);
      }
      return null;
    }
  }

  private int getSentCount()
  {
    synchronized (this.sentRequests)
    {
      return this.sentRequests.size();
    }
  }

  public String getAddress()
  {
    return this.host + ":" + this.port;
  }

  /**
   * Reflects listener notifications only; stays false while no listener is set.
   */
  public boolean isConnected()
  {
    return this.connectedState;
  }

  /**
   * Returns fallback for null or non-numeric text.
   */
  public int parseIntOr(String text, int fallback)
  {
    try
    {
      return Integer.parseInt(text);
    }
    catch (Exception ex)
    {
    }
    return fallback;
  }

  /**
   * Parses '&'-separated entries of the form host or host:port into addresses. A missing or
   * non-numeric port becomes fallbackPort, so "a:80" gives a and 80, while "a:x" and "b" get
   * fallbackPort. A trailing '&' is appended when absent. addressIndex is left alone; callers
   * reset it.
   */
  public void parseAddressList(String addressList, int fallbackPort)
  {
    String text = addressList;
    if (!addressList.endsWith("&"))
    {
      text = addressList + "&";
    }
    String[] parts = PacketWriter.split(text, '&');
    if (parts.length <= 0)
      return;
    this.addresses = new HostAddress[parts.length];
    for (int index = 0; index < parts.length; index++)
    {
      int separator = parts[index].indexOf(":");
      this.addresses[index] = new HostAddress();
      // A colon at index 0 is not treated as a separator, so the whole entry, colon included,
      // becomes the host.
      if (separator > 0)
      {
        this.addresses[index].host = parts[index].substring(0, separator);
        this.addresses[index].port = parseIntOr(parts[index].substring(separator + 1, parts[index].length()), fallbackPort);
        continue;
      }
      this.addresses[index].host = parts[index];
      this.addresses[index].port = fallbackPort;
    }
  }

  /**
   * Tears down in order: stop connectivity callbacks, close the socket, stop both threads, then
   * fail every request. The request lists are set to null afterwards.
   */
  public void quit(Context context)
  {
    if (this.connectivityReceiver != null)
    {
      context.unregisterReceiver(this.connectivityReceiver);
      this.connectivityReceiver = null;
    }
    closeConnection("关闭连接");
    shutdown();
    clearPending();
    this.pendingRequests = null;
    clearSent();
    this.sentRequests = null;
    log("LinkQuit!");
  }

  /**
   * Waits on this object's monitor and is woken early by notifyWorker; interruption just ends the
   * wait.
   */
  private synchronized void pause(int millis)
  {
    try
    {
      wait(millis);
      return;
    }
    catch (Exception ex)
    {
    }
  }

  private synchronized void notifyWorker()
  {
    notify();
  }

  /**
   * Registers at most one receiver per link; the ConnectivityManager is fetched once and shared by
   * all links.
   */
  private void registerConnectivityReceiver(Context context)
  {
    if (connectivityManager == null)
    {
      connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
    if (this.connectivityReceiver == null)
    {
      this.connectivityReceiver = new ConnectivityReceiver(this);
      IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
      context.registerReceiver(this.connectivityReceiver, filter);
    }
  }

  /**
   * Replaces the address list. With a live socket, run makes the switch on its next idle pass by
   * closing the socket; otherwise rotation restarts from the first address immediately.
   */
  public void setAddressList(String addressList)
  {
    parseAddressList(addressList, this.defaultPort);
    if (this.socket != null)
    {
      this.addressChanged = true;
    }
    else
    {
      this.addressIndex = 0;
      this.connected = false;
    }
    log("SetAddrList: " + addressList);
  }

  /**
   * Stops both loops. interrupt wakes threads blocked in wait or sleep, but a ReadThread blocked
   * in a socket read returns only once the stream is closed.
   */
  public void shutdown()
  {
    this.running = false;
    interrupt();
    this.readThread.interrupt();
  }

  /**
   * Worker loop: first drains the queue in order. While requests await replies, it either resends
   * them after a lost connection, or checks timeouts every 3 seconds and drops the connection once
   * something had to be resent. When idle, it waits up to 59 seconds, then applies a pending
   * address change or sends a heartbeat on direct connections.
   */
  @Override
  public void run()
    throws NullPointerException
  {
    while (this.running)
    {
      try
      {
        while (getPendingCount() > 0)
        {
          // The request is removed only after sending; sendRequest appends at the end, so index 0
          // is still the same request.
          sendPendingAt(0);
          removePending(0);
        }
        if (getSentCount() > 0)
        {
          if (this.input == null)
          {
            checkErrorReSend();
            continue;
          }
          if (!checkTimeoutReSend())
          {
            pause(3000);
            continue;
          }
          // A timed-out request was resent, so the connection is dropped and recreated by the next
          // send.
          closeConnection("等待应答超时");
        }
        else
        {
          // checked under the lock notifyWorker takes, so a request queued meanwhile is not left waiting
          synchronized (this)
          {
            if (getPendingCount() <= 0)
              pause(59000);
          }
          if (this.addressChanged)
          {
            this.addressIndex = 0;
            this.connected = false;
            this.addressChanged = false;
            closeConnection("地址列表已经改变");
            continue;
          }
          if ((!this.useProxy) && (getPendingCount() <= 0))
          {
            sendHeartBeat();
          }
        }
      }
      catch (Exception ex)
      {
        log("Link.Run: " + ex.getMessage());
      }
    }
  }

  /**
   * One entry of the parsed address list.
   */
  class HostAddress
  {
    String host;
    int port;
  }

  /**
   * Reader thread: waits while there is no input stream and otherwise reads one frame at a time. A
   * read error closes the connection and resends or fails everything awaiting a reply. The short
   * sleep keeps a repeatedly failing read from spinning.
   */
  private final class ReadThread extends Thread
  {
    /**
     * The null check runs under the same lock wakeUp takes, so wakeUp cannot slip in between the
     * check and the wait.
     */
    private synchronized void waitForData()
    {
      try
      {
        if (input == null)
          wait();
        return;
      }
      catch (Exception ex)
      {
      }
    }

    public synchronized void wakeUp()
    {
      notify();
    }

    @Override
    public void run()
      throws NullPointerException
    {
      while (running)
      {
        if (input == null)
        {
          waitForData();
          continue;
        }
        try
        {
          readPacket();
        }
        catch (Exception readException)
        {
          log("ReadThread.Run: " + readException.getMessage());
          try
          {
            // After quit has already closed the socket, this call only logs, because socket is
            // already null.
            closeConnection(readException.getMessage());
            checkErrorReSend();
            Thread.sleep(10L);
          }
          catch (Exception ex)
          {
          }
        }
      }
    }
  }
}
