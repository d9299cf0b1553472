/*
 * Dispatches responses read off the connection to the callers waiting for them. run loops forever:
 * it takes a string from the queue given by getIncomingStreamQueue, asks getUniqueString for its
 * key, removes the ConnectionOrientedBuffer registered under that key in
 * getWaitForResponseHashmap, and calls its registerReceivedResponse. Subclasses supply the key
 * parser, queues and map, so a waiter must register in the map before its response arrives or the
 * response is logged and dropped.
 */
package id.co.lanrilin.common.socket.sender;

import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Class <strong>ConnectionOrientedIncomingTrafficHandler</strong>
 * 
 */
abstract public class ConnectionOrientedIncomingTrafficHandler extends Thread
{

	@Override
	public void run()
	{
		String tIncomingResponseStream = null;

		while (true)
		{
			try
			{
				SystemLog.getSingleton().log(this, LogType.useTemporaryType("comm-trace-reader"),
						"Thread #" + Thread.currentThread().getId() + " taking response from " + getIncomingStreamQueue().toString());

				// get response from the incoming response stream
				tIncomingResponseStream = null;

				try
				{
					// Blocks until a string is available; an interrupt is swallowed and leaves the
					// variable null, which the check below skips.
					tIncomingResponseStream = getIncomingStreamQueue().take();
				}
				catch (InterruptedException pInterruptedException)
				{}

				if (tIncomingResponseStream == null)
				{
					SystemLog.getSingleton().log(this, LogType.useTemporaryType("comm-trace-reader"),
							"Thread #" + Thread.currentThread().getId() + " took null response.");
					continue;
				}

				String tUniqueStream = getUniqueString(tIncomingResponseStream);
				// Null means the subclass found no key, so the message cannot be routed and is
				// dropped.
				if (tUniqueStream == null)
				{
					SystemLog.getSingleton().log(this, LogType.ERROR, "Unable to parse response UNIQUE STREAM ["
							+ tUniqueStream + "] to integer. Discarding message [" + tIncomingResponseStream + "]");
					continue;
				}
				else
				{
					SystemLog.getSingleton().log(this, LogType.useTemporaryType("comm-trace-reader"),
							"Thread #" + Thread.currentThread().getId() + " getting " + tUniqueStream + " from [size="
									+ getWaitForResponseHashmap().size() + "]" + getWaitForResponseHashmap().toString());

					// Using remove rather than get means each key is delivered once; a second
					// response with the same key finds no entry and is discarded.
					ConnectionOrientedBuffer tHandler = getWaitForResponseHashmap().remove(tUniqueStream);

					if (tHandler == null)
					{
						// discard response
						SystemLog.getSingleton().log(this, LogType.ERROR,
								"Cannot found the right client handler for unique stream [" + tUniqueStream + "] is discarded.");
						continue;
					}
					else
					{
						tHandler.registerReceivedResponse(tUniqueStream, tIncomingResponseStream);
						continue;
					}
				}

			}
			catch (Exception pException)
			{
				SystemLog.getSingleton().log(this, LogType.useTemporaryType("exception"),
						"Got exception in thread " + Thread.currentThread().getId(), pException);
				continue;
			}
			catch (Throwable pThrowable)
			{
				// Catching Throwable as well keeps the dispatch loop running after errors, not
				// just exceptions.
				SystemLog.getSingleton().log(this, LogType.useTemporaryType("exception"),
						"Got throwable exception in thread " + Thread.currentThread().getId(), pThrowable);
				continue;
			}
		}
	}

	public abstract String getUniqueString(String pResponseStream);

	public abstract LinkedBlockingQueue<String> getIncomingStreamQueue();

	public abstract LinkedBlockingQueue<String> getOutgoingStreamQueue();

	public abstract ConcurrentHashMap<String, ConnectionOrientedBuffer> getWaitForResponseHashmap();

}
