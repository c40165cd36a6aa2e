/*
 * Receives a stream client's state codes, text, station details and audio bytes.
 */
package unnamed;

public interface StreamListener
{
	public void onState(final int state);

	public void onText(final String text);

	public void onStationInfo(String groupName, String genre, String logoLocation);

	public void onData(final byte[] data);
}
