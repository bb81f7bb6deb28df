package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import main.GameMIDlet;

/**
 * Online leaderboard client: sends the player's name and score to
 * GameMIDlet.leaderboardUrl and reads back the best entries.
 *
 * Request: GET url (fetch), or GET url?name=NAME&score=DIGITS (submit, then fetch).
 * Answer: 200 and one line "SCORE NAME" per entry, best first; any other
 * HTTP status is a refusal, with its reason on the first line of the body.
 *
 * sendRequest blocks; ConnectingScreen calls it on its worker thread and
 * waits for status to become "YES", "NO" or "Connection Error.".
 */
public class Menu
{
	/** Outcome of the last request: "" while it runs, then "YES", "NO" or "Connection Error.". Set last. */
	public static String status = "";
	/** "YES" when items holds the table, otherwise the text to show instead. */
	public static String message = "";
	/** Outcome of the last submitted score: "" while it is on its way, then "YES", "NO" or "Connection Error.". */
	public static String answer = "";
	/** Name of the last submitted score until the server has accepted it, then "". */
	public static String input = "";
	/** The request being built: the leaderboard url, plus the submitted entry, if any. */
	public static String requestData = "";

	/** The table from the last answer, best first; only the first itemCount are current. */
	public StampedText[] items;
	public int itemCount;

	CricketGame2 owner;
	private boolean carriesScore;
	private boolean dialogOpen;
	private boolean retrying;

	public Menu(CricketGame2 owner)
	{
		this.owner = owner;
		items = new StampedText[HighScoreScreen.rowCount];
		for (int i = 0; i < items.length; i++)
		{
			items[i] = new StampedText();
		}
	}

	/** Starts a new request: a fetch, until addParameter adds an entry to it. */
	public void beginRequest()
	{
		requestData = GameMIDlet.leaderboardUrl == null ? "" : GameMIDlet.leaderboardUrl.trim();
		carriesScore = false;
	}

	/** Adds the entry (the player's name and score) to the request begun by beginRequest. */
	public void addParameter(String name, String score)
	{
		if (requestData == null || requestData.length() == 0 || name == null || score == null)
			return;
		requestData = requestData + (requestData.indexOf('?') < 0 ? "?" : "&")
				+ "name=" + encode(name.trim()) + "&score=" + encode(score.trim());
		carriesScore = true;
		input = name.trim();
		answer = "";
	}

	/** Sends the request and reads the answer; blocks until done, and always ends with status set. */
	public void sendRequest()
	{
		String url = requestData;
		boolean submitting = carriesScore;
		String result = "Connection Error.";
		String text = "Connection Error.";
		HttpConnection connection = null;
		InputStream in = null;
		try
		{
			if (url == null || url.length() == 0)
				throw new Exception();
			connection = (HttpConnection) Connector.open(url, Connector.READ, true);
			connection.setRequestMethod(HttpConnection.GET);
			int code = connection.getResponseCode();
			if (code == HttpConnection.HTTP_OK)
			{
				in = connection.openInputStream();
				readTable(in);
				result = "YES";
				text = "YES";
			} else
			{
				result = "NO";
				text = "Server error " + code + ".";
				try
				{
					in = connection.openInputStream();
					String reason = readLine(in);
					if (reason != null && reason.length() > 0)
						text = reason;
				} catch (Exception ex)
				{
				}
			}
		} catch (Throwable ex)
		{
			result = "Connection Error.";
			text = "Connection Error.";
		} finally
		{
			try
			{
				if (in != null)
					in.close();
			} catch (Exception ex)
			{
			}
			try
			{
				if (connection != null)
					connection.close();
			} catch (Exception ex)
			{
			}
			if (submitting)
			{
				if (result.equals("YES"))
					input = "";
				answer = result;
			}
			if (!result.equals("YES"))
				itemCount = 0;
			message = text;
			status = result;
		}
	}

	/** Starts sending the last score again (after it was not accepted); ignored while a resend runs. */
	public void openDialog()
	{
		if (retrying)
			return;
		dialogOpen = true;
		beginRequest();
	}

	/** Puts the entry to resend (the player's name and score) in the request opened by openDialog. */
	public void setPrompt(String name, String score)
	{
		if (dialogOpen)
			addParameter(name, score);
	}

	/** Sends the request opened by openDialog on a thread of its own; message shows the outcome. */
	public void closeDialog()
	{
		if (!dialogOpen)
			return;
		dialogOpen = false;
		retrying = true;
		status = "";
		message = "Connecting...";
		try
		{
			new Thread()
			{
				public void run()
				{
					try
					{
						sendRequest();
					} finally
					{
						retrying = false;
					}
				}
			}.start();
		} catch (Throwable ex)
		{
			retrying = false;
			status = "Connection Error.";
			message = "Connection Error.";
		}
	}

	private void readTable(InputStream in) throws Exception
	{
		StampedText[] table = new StampedText[HighScoreScreen.rowCount];
		int count = 0;
		String line;
		while (count < table.length && (line = readLine(in)) != null)
		{
			int space = line.indexOf(' ');
			if (space <= 0)
				continue;
			long score;
			try
			{
				score = Long.parseLong(line.substring(0, space));
			} catch (NumberFormatException ex)
			{
				continue;
			}
			table[count] = new StampedText();
			table[count].text = line.substring(space + 1).trim();
			table[count].timestamp = score;
			count++;
		}
		for (int i = count; i < table.length; i++)
		{
			table[i] = new StampedText();
		}
		items = table;
		itemCount = count;
	}

	/** One line of ASCII text without its end, or null at the end of the stream. */
	private static String readLine(InputStream in) throws Exception
	{
		StringBuffer line = new StringBuffer();
		int c = in.read();
		if (c < 0)
			return null;
		while (c >= 0 && c != '\n')
		{
			if (c != '\r' && line.length() < 256)
				line.append((char) c);
			c = in.read();
		}
		return line.toString();
	}

	private static String encode(String s)
	{
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == '.' || c == '~')
				out.append(c);
			else if (c < 0x80)
				appendByte(out, c);
			else if (c < 0x800)
			{
				appendByte(out, 0xC0 | (c >> 6));
				appendByte(out, 0x80 | (c & 0x3F));
			} else
			{
				appendByte(out, 0xE0 | (c >> 12));
				appendByte(out, 0x80 | ((c >> 6) & 0x3F));
				appendByte(out, 0x80 | (c & 0x3F));
			}
		}
		return out.toString();
	}

	private static void appendByte(StringBuffer out, int b)
	{
		out.append('%');
		out.append("0123456789ABCDEF".charAt((b >> 4) & 0xF));
		out.append("0123456789ABCDEF".charAt(b & 0xF));
	}
}
