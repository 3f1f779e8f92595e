/*
 * Performs blocking HTTP GET and POST requests for native code. The response body is appended to
 * the caller's stream. Only on status 200 does the caller's map receive success "true" and status
 * "200"; every other outcome leaves the map as it was and is only logged or printed. Each call
 * opens its own connection and disconnects it in a finally block.
 */
package net.quadetra.jewelblocks;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class URLLoader 
{
	private static final String DEBUG_TAG = "URLLoader";
	private static final String SUCCESS_URL_LOAD_KEY = "success";
	private static final String STATUS_CODE_KEY = "status";	
	
	public URLLoader()
	{
			
	}
	
	public void processPostRequest(String sUrl, String params, HashMap<String,String> hashMap, ByteArrayOutputStream byteArrayOutputStream)
	{
		try
		{
			URL url = new URL(sUrl);
			HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
			try 
			{
				
					urlConnection.setDoOutput(true);
					// Fixed-length mode sends the body without buffering it first. writeBytes
					// emits one byte per char, so params.length() equals the number of bytes
					// written.
					urlConnection.setFixedLengthStreamingMode(params.length());
					urlConnection.setRequestMethod("POST");
					//send the POST out
					DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
					outputStream.writeBytes(params);
					outputStream.flush ();
					outputStream.close ();
								
					// getInputStream throws FileNotFoundException for 404 and 410 responses. That
					// lands in the quiet catch below, not in the outer generic one.
					InputStream in = new BufferedInputStream(urlConnection.getInputStream());
					int statusCode  = urlConnection.getResponseCode();
					byte[] buffer = new byte[1024];
					int actuallyRead = in.read(buffer, 0, buffer.length);
					// Copies in chunks of up to 1024 bytes until read returns -1. For example, a
					// 2500-byte body may arrive as 1024, 1024 and 452.
					while (actuallyRead > 0) 
					{
					  byteArrayOutputStream.write(buffer, 0, actuallyRead);
					  actuallyRead = in.read(buffer, 0, buffer.length);
					}	
					in.close();
					
					if (statusCode == HttpURLConnection.HTTP_OK)
					{
						// Both values are stored as strings, "true" and "200".
						hashMap.put(SUCCESS_URL_LOAD_KEY, "" + true);
						hashMap.put(STATUS_CODE_KEY, "" + statusCode);
						
						Log.d(DEBUG_TAG, "URL load success.");
						Log.d(DEBUG_TAG, "loaded bytes:" + byteArrayOutputStream.toByteArray().length);				
					}
			}
			catch (FileNotFoundException e)
			{
				Log.d(DEBUG_TAG, "File not find in server.");
				
						
			}
			finally 
			{
				urlConnection.disconnect();
			}		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void processRequest(String sUrl, HashMap<String,String> hashMap, ByteArrayOutputStream byteArrayOutputStream)
	{
		try
		{
			URL url = new URL(sUrl);
			HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
			try 
			{
				// GET is the default method. Reading and status handling are the same as on the
				// POST path.
				InputStream in = new BufferedInputStream(urlConnection.getInputStream());
				int statusCode  = urlConnection.getResponseCode();
				byte[] buffer = new byte[1024];
				int actuallyRead = in.read(buffer, 0, buffer.length);
				while (actuallyRead > 0) 
				{
				  byteArrayOutputStream.write(buffer, 0, actuallyRead);
				  actuallyRead = in.read(buffer, 0, buffer.length);
				}	
				in.close();
				
				if (statusCode == HttpURLConnection.HTTP_OK)
				{					
					hashMap.put(SUCCESS_URL_LOAD_KEY, "" + true);
					hashMap.put(STATUS_CODE_KEY, "" + statusCode);
					
					Log.d(DEBUG_TAG, "URL load success.");
					Log.d(DEBUG_TAG, "loaded bytes:" + byteArrayOutputStream.toByteArray().length);	
				}
			}
			catch (FileNotFoundException e)
			{
				Log.d(DEBUG_TAG, "File not find in server.");
				
						
			}
			finally 
			{
				urlConnection.disconnect();
			}		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}		
}
