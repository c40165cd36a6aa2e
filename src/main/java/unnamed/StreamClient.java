/*
 * Base class for a socket streaming client that runs its reading loop on its own thread. Callers
 * construct it with a URL and call prepareThread. The subclass's handshake then opens the socket
 * with connect and exchanges headers, and start launches the thread. stop clears the running flag
 * that the subclass's run loop polls and leaves cleanup to onStop. Subclasses read through the
 * helpers on the shared socket streams and report back through the on-methods, which forward to
 * the listener when one is set.
 */
package unnamed;

import com.bridenex.playback.PlayerService;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;

public abstract class StreamClient implements Runnable
{
	//--------------------------------------------------

	private static int stateCounter = 0;

	//--------------------------------------------------

	public static final int STATE_READY = stateCounter++;
	public static final int STATE_CONNECTION_LOST = stateCounter++;
	public static final int STATE_END_OF_STREAM = stateCounter++;

	//--------------------------------------------------

	private final String url;
	private Thread thread;
	private Socket socket;
	private OutputStream output;
	private DataInputStream input;
	/**
	 * Volatile so that a stop() call from another thread is seen by the reading loop through
	 * isRunning.
	 */
	private volatile boolean running = false;
	protected StreamListener listener;

	//--------------------------------------------------

	public StreamClient(final String url)
	{
		this.url = url;
	}

	//--------------------------------------------------

	public final void prepareThread()
	{
		// Must run before start; otherwise start sets running but launches no thread.
		thread = new Thread(this);
		thread.setName("RADIO_THREAD");
	}

	//--------------------------------------------------

	public final void start()
	{
		running = true;

		if (thread != null && (!thread.isAlive()))
		{
			thread.start();
		}

		// start always finishes by calling the subclass's onPause hook.
		onPause();
	}

	//--------------------------------------------------

	public final void resume()
	{
		onResume();
	}

	//--------------------------------------------------

	public final void stop()
	{
		if (running)
		{
			// Cleared before onStop, so a second stop call does nothing and the loop sees false at
			// its next check.
			running = false;
			onStop();
		}
	}

	//--------------------------------------------------

	public final StreamListener getListener()
	{
		return listener;
	}

	//--------------------------------------------------

	public final void setListener(final StreamListener listener)
	{
		this.listener = listener;
	}

	//--------------------------------------------------
	//In this method child client must use connect() methods
	public abstract void handshake() throws IOException;

	protected abstract void onStop();

	protected abstract void onResume();

	protected abstract void onPause();

	//--------------------------------------------------

	protected final boolean isRunning()
	{
		return running;
	}

	//--------------------------------------------------

	protected final void connect() throws IOException
	{
		final URL parsedUrl = new URL(url);

		final int port = parsedUrl.getPort() != -1 ? parsedUrl.getPort() : parsedUrl.getDefaultPort();

		// With a blank host or no port, no socket is opened; a toast warns and nothing is thrown.
		if (!parsedUrl.getHost().trim().equals("") && port != -1)
		{
			socket = new Socket(parsedUrl.getHost(), port);
			socket.setKeepAlive(true);
			input = new DataInputStream(socket.getInputStream());
			output = socket.getOutputStream();
		}
		else
		{
			if (parsedUrl.getHost().trim().equals(""))
			{
				ToastDialogs.postToast("WARNING: Invalid host", PlayerService.getInstance());
			}
			else if (port == -1)
			{
				ToastDialogs.postToast("WARNING: Invalid port", PlayerService.getInstance());
			}
		}
	}

	//--------------------------------------------------

	protected final void disconnect()
	{
		if (socket != null && socket.isConnected())
		{
			try
			{
				// Closing the socket also closes its input stream; IOExceptions are reported, not
				// rethrown.
				output.flush();
				output.close();
				socket.close();
			}
			catch (IOException e)
			{
				ExceptionReporter.handleException(e);
			}
		}
	}

	//--------------------------------------------------

	protected final void write(final byte[] buffer) throws IOException
	{
		output.write(buffer);
		// Flushed at once so the request reaches the server before the reply is awaited.
		output.flush();
	}

	//--------------------------------------------------

	protected final void readFully(final byte[] buffer) throws IOException
	{
		// Blocks until the buffer is full and throws EOFException if the stream ends first.
		input.readFully(buffer);
	}

	//--------------------------------------------------

	protected final void skipBytes(final int n) throws IOException
	{
		int remaining = n;
		while (remaining > 0)
		{
			// skip may move fewer bytes or none, so when it returns 0 a single read tests for end
			// of stream: n 10 with skips of 6 then 0 reads one byte, leaving 3.
			final long skipped = input.skip(remaining);
			if (skipped > 0)
				remaining -= skipped;
			else if (input.read() != -1)
				remaining--;
			else
				throw new EOFException();
		}
	}

	//--------------------------------------------------

	protected final String readLine() throws IOException
	{
		// Treats each byte as a character and stops at \n, \r or \r\n, dropping the terminator;
		// returns null at end of stream.
		return input.readLine();
	}

	//--------------------------------------------------

	protected final int readByte() throws IOException
	{
		// Returns 0 to 255, or -1 at end of stream.
		return input.read();
	}

	//--------------------------------------------------

	protected final void onData(final byte[] data)
	{
		// Data is dropped when no listener is set.
		if (listener != null)
			listener.onData(data);
	}

	//--------------------------------------------------

	protected final void onText(final String text)
	{
		if (listener != null)
			listener.onText(text);
	}

	//--------------------------------------------------

	protected final void onStationInfo(String groupName, String genre, String logoLocation)
	{
		if (listener != null)
		{
			listener.onStationInfo(groupName, genre, logoLocation);
		}
	}

	//--------------------------------------------------

	protected final void onState(final int state)
	{
		if (listener != null)
			listener.onState(state);
	}

	//--------------------------------------------------
}
