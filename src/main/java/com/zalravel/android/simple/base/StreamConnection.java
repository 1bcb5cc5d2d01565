/*
 * Wraps a TCP socket and the data streams built on it. connect first closes any earlier socket,
 * then opens a new one with a 2000 ms timeout, and only then creates both streams. It returns true
 * only when both streams exist. Failures show up as a false result and a log line, not as
 * exceptions. isConnected needs the socket and both streams together, and close releases all three
 * and nulls them so connect can be called again.
 */
package com.zalravel.android.simple.base;

import com.zalravel.android.simple.tool.Logger;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class StreamConnection {
	public  Socket            	socket 				= null;
	private DataInputStream   	inputStream     	= null;
	private DataOutputStream  	outputStream    	= null;
	
	private  String          	host   				= "";
	private  int             	port   				= 0;
	
	public StreamConnection(){
		
	}
	/**
	 * This constructor drops the connect result, so its callers check isConnected.
	 */
	public StreamConnection( String host,int port ){
		connect(host,port);
	}
	
	public boolean isConnected(){
		return (socket != null && socket.isConnected()) && (inputStream != null && outputStream != null);
	}
	
	public boolean connect(String host,int port){
		boolean connResult=false;
		
		if( socket != null ){
			// drop any earlier socket, connected or not
			this.close();
		}
		
		long lStartTime = 0l;
		long lEndTime = 0l;
		
		try {
			this.host = host;
			this.port = port;
			
			Logger.log("StreamConnection", "Connect m_Socket"+((socket == null )?"":"not")+" null");
			// After the close above, socket is always null here, so this branch runs on every
			// call.
			if( socket == null )
			{
				Logger.info("","New Socket:"+host+":"+port);
				lStartTime = System.currentTimeMillis();
				socket = new Socket();
				Logger.log("StreamConnection", "-----------------");
				SocketAddress socketAddress = new InetSocketAddress(host, port);
				socket.connect(socketAddress, 2000);
				Logger.log("StreamConnection", "++++++++++++++++++");
				lEndTime = System.currentTimeMillis();
			}
			
			if (socket != null )
			{
				inputStream = new DataInputStream(socket.getInputStream());
				outputStream = new DataOutputStream(socket.getOutputStream());
				connResult = true;
			}
		}catch (SocketTimeoutException e) {
			// timed out: report failure through the result
		}catch (UnknownHostException e ){
			Logger.log("StreamConnection","Unknown host:"+this.host );
		}catch (IOException e) {
			Logger.log("StreamConnection",	"Couldn't get I/O for the connection to: "	+this.host);
		}
		
		Logger.log("StreamConnection","Connect host:"+host+";time span:"+String.valueOf(lEndTime-lStartTime) );
		return connResult;
	}
	
	public DataInputStream getInputStream()
	{
		return inputStream;
	}

	public DataOutputStream getOutputStream()
	{
		return outputStream;
	}
	
	public void close(){
		// Output is closed before input and the socket; each close ignores its own error so the
		// later ones still run.
		if( outputStream != null ){
			try{
				outputStream.close();				
			}
			catch( Exception ex ){
			}
		}
		
		if( inputStream != null ){
			try{
				inputStream.close();
			}
			catch( Exception ex ){
			}
		}
		
		if( socket != null ){
			try{
				socket.close();
			}
			catch( Exception ex ){
			}
		}
		
		Logger.log("StreamConnection","close()" );
		
		// Nulling the fields makes isConnected false and lets a later connect start fresh.
		socket = null;
		outputStream = null;
		inputStream = null;
	}
}
