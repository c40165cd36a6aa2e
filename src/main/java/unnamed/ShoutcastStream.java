/*
 * Speaks the ICY streaming protocol over the base client's socket. handshake sends a request
 * asking for inline metadata, then checks the reply headers for an MPEG content type and a
 * positive metadata interval. run reads audio in blocks of exactly that interval and hands each
 * block to the listener, then reads one length byte and any metadata that follows, turning the
 * quoted stream title into artist and title. A Gate paces the loop: while buffering is true each
 * pass waits on it, and onPause clears the flag and signals it so the loop runs freely.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketException;

public class ShoutcastStream extends StreamClient
{
	//--------------------------------------------------

	private static final String LINE_END = "\r\n";

	private static final String ICY_STATUS_LINE = "ICY 200 OK";
	private static final String ICY_NAME_KEY = "icy-name";
	private static final String ICY_GENRE_KEY = "icy-genre";
	private static final String ICY_URL_KEY = "icy-url";
	private static final String CONTENT_TYPE_KEY = "content-type";
	private static final String ICY_PUB_KEY = "icy-pub";
	private static final String ICY_METAINT_KEY = "icy-metaint";
	private static final String ICY_BR_KEY = "icy-br";

	//--------------------------------------------------

	private static final int METADATA_BLOCK_SIZE = 16;
	private static final String[] MPEG_TYPES = {"mpg", "mpeg"};
	//--------------------------------------------------

	private int metaInterval;
	private boolean buffering = true;

	/**
	 * Shared between onPause, which signals it, and the reading thread, which waits on it while
	 * buffering is true.
	 */
	private Gate timer = new Gate();

	//--------------------------------------------------

	public ShoutcastStream(String url)
	{
		super(url);
	}

	//--------------------------------------------------

	@Override
	protected void onStop()
	{
		// Releases a reader waiting on the gate before the socket closes, so it can see that
		// running is false.
		if (buffering)
		{
			onPause();
		}

		disconnect();
	}

	//--------------------------------------------------

	@Override
	public void handshake() throws IOException
	{
		connect();

		write(buildRequest().getBytes());

		// Headers are read up to the blank line that ends them, and the exception is thrown unless
		// both the type and the interval were accepted.
		if (!parseHeaders(readHeaders()))
		{
			throw new IOException("bad cast response");
		}

		onState(STATE_READY);
	}

	//--------------------------------------------------

	@Override
	public void run()
	{
		// Sized once from metaInterval, which handshake must already have set.
		final byte[] buffer = new byte[metaInterval];

		while (isRunning())
		{
			if (buffering)
			{
				// While buffering is true, each pass waits here until onPause signals.
				timer.await();
			}

			try
			{
				readFully(buffer);
				onData(buffer);
				// At end of stream read returns -1, giving -16, so the metadata step is skipped
				// and the next readFully reaches end of stream.
				final int metadataSize = readByte() * METADATA_BLOCK_SIZE;

				if (metadataSize > 0)
				{
					final byte[] metadataBuffer = new byte[metadataSize];
					readFully(metadataBuffer);
					final String metadata = new String(metadataBuffer);

					final String[] details = parseStreamTitle(metadata);
					// The parsed artist and title are passed as the groupName and genre arguments,
					// with "Unknown" for the logo.
					onStationInfo(details[0], details[1], "Unknown");
				}
			}
			catch (IOException e)
			{
				ExceptionReporter.handleException(e);

				// Any IOException ends the loop, but only end of stream and socket errors also
				// report a state.
				if (e instanceof EOFException)
				{
					onState(STATE_END_OF_STREAM);
				}
				else if (e instanceof SocketException)
				{
					onState(STATE_CONNECTION_LOST);
				}

				break;
			}
		}
	}

	//--------------------------------------------------

	@Override
	protected void onResume()
	{
		// Once set, the loop waits on the gate at its next pass.
		buffering = true;
	}

	//--------------------------------------------------

	@Override
	protected void onPause()
	{
		buffering = false;
		timer.signal();
	}

	//--------------------------------------------------

	private String buildRequest()
	{
		// Always requests the root path; "Icy-MetaData: 1" asks the server to insert metadata
		// after every icy-metaint bytes of audio.
		final StringBuilder request = new StringBuilder()
				.append("GET / HTTP/1.0").append(LINE_END)
				.append("Accept: audio/mpeg").append(LINE_END)
				.append("Icy-MetaData: ").append("1").append(LINE_END)
				.append(LINE_END);

		return request.toString();
	}

	//--------------------------------------------------

	private String readHeaders() throws IOException
	{
		final StringBuilder headers = new StringBuilder();
		// Starts non-empty so the loop runs at least once; the blank line that ends the headers is
		// kept in the result.
		String line = " ";

		while (line.length() != 0)
		{
			line = readLine();
			headers.append(line).append("\n");
		}

		return headers.toString();
	}

	//--------------------------------------------------

	private boolean parseHeaders(final String headers)
	{
		boolean typeOk = false;
		boolean intervalOk = false;

		if (headers != null)
		{
			for (final String token : headers.split("\n"))
			{
				// The limit of 2 keeps colons inside the value; lines without a colon, such as the
				// ICY status line, are skipped. Keys are matched ignoring case but are not
				// trimmed.
				final String[] split = token.split(":", 2);

				if (split.length > 1)
				{
					final String key = split[0];
					final String value = split[1];

					if (key.equalsIgnoreCase(CONTENT_TYPE_KEY))
					{
						typeOk = isMpegContentType(value);
					}
					else if (key.equalsIgnoreCase(ICY_METAINT_KEY))
					{
						try
						{
							// The value keeps the space after the colon, so it is trimmed first;
							// "icy-metaint: 8192" sets 8192. A later duplicate header overrides an
							// earlier one.
							final int interval = Integer.parseInt(value.trim());

							if (interval <= 0)
							{
								intervalOk = false;
							}
							else
							{
								metaInterval = interval;
								intervalOk = true;
							}
						}
						catch (NumberFormatException e)
						{
							intervalOk = false;
						}
					}
				}
			}
		}

		return typeOk && intervalOk;
	}

	//--------------------------------------------------

	private boolean isMpegContentType(final String type)
	{
		boolean result = false;
		if (type != null)
		{
			for (final String mpegType : MPEG_TYPES)
			{
				// Substring match, so "audio/mpeg" passes, as does any type containing "mpg"; the
				// value need not be trimmed.
				if (type.contains(mpegType))
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}

	//--------------------------------------------------

	private String[] parseStreamTitle(final String metadata)
	{
		final String[] components = new String[3];

		components[0] = "Unknown"; //artist by default
		components[1] = "Unknown"; //title by default
		components[2] = "Unknown"; //logo by default

		try
		{
			// The title is taken between the first two single quotes: StreamTitle='A - B'; gives
			// "A - B", which splits into "A" and "B".
			final int start = metadata.indexOf("'");
			final int end = metadata.indexOf("'", start + 1);
			
			String allName = metadata.substring(start + 1, end);
			// Without " - ", the artist gets the whole name and the title lookup throws, leaving
			// the title "Unknown"; with no quotes at all, every default is kept.
			components[0] = allName.split(" - ", 2)[0].trim(); // Artist ("Artist - Title" has spaces round the dash)
			components[1] = allName.split(" - ", 2)[1].trim(); // Title
		}
		catch (Exception ex)
		{
			ExceptionReporter.handleException(ex);
		}

		return components;
	}

	//--------------------------------------------------
}
