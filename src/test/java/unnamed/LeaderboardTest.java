/*
 * Tests Menu's leaderboard requests over HTTP, once against a leaderboard server process started
 * from the stubs folder and once against a port where nothing listens. Each request runs
 * beginRequest, an optional addParameter, then sendRequest, and the test reads the outcome from
 * Menu's static status, message, answer and input fields and from the instance's items and
 * itemCount.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import main.GameMIDlet;
import org.junit.Test;

public class LeaderboardTest {

    /**
     * A null name sends no parameter, so the request only fetches the table; the score is sent as
     * its decimal text.
     */
    static void request(Menu menu, String name, int score) {
        menu.beginRequest();
        // Menu.status is static, so it is cleared before each send to keep an earlier answer from
        // passing an assertion.
        Menu.status = "";
        if (name != null) menu.addParameter(name, score + "");
        menu.sendRequest();
    }

    /** Scores submitted to the stand-in come back in the world table, best first. */
    @Test(timeout = 30000)
    public void submittedScoresComeBackBestFirst() throws Exception {
        // Port 0 makes the server pick a free port; merged error output means a usage or startup
        // failure becomes the line read below and shows in the assertion message.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/LeaderboardServer.java", "0")
                .redirectErrorStream(true).start();
        try {
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            assertTrue(line, line != null && line.startsWith("listening on "));
            GameMIDlet.leaderboardUrl = line.substring("listening on ".length());
            HighScoreScreen.rowCount = 10;
            Menu menu = new Menu(null);
            request(menu, "Ravi K", 120);
            assertEquals("YES", Menu.answer);
            request(menu, "Anil", 300);
            // After 120 and 300 are stored, this fetch gets them best first, so 300 comes back as
            // the first item.
            request(menu, null, 0);
            assertEquals("YES", Menu.status);
            assertEquals("YES", Menu.message);
            assertEquals(2, menu.itemCount);
            assertEquals("Anil 300 Ravi K 120", menu.items[0].text + " " + menu.items[0].timestamp + " "
                    + menu.items[1].text + " " + menu.items[1].timestamp);
        } finally {
            // Destroyed in finally so the server process does not outlive a failing test.
            server.destroy();
        }
    }

    /** With no server on the port, a submit returns with "Connection Error." and keeps the name to send again. */
    @Test(timeout = 30000)
    public void noServerGivesAConnectionError() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once yields a port that was free a moment ago
        // and now has no listener.
        try (ServerSocket free = new ServerSocket(0)) { port = free.getLocalPort(); }
        GameMIDlet.leaderboardUrl = "http://127.0.0.1:" + port + "/";
        HighScoreScreen.rowCount = 10;
        Menu menu = new Menu(null);
        request(menu, "Ravi", 120);
        assertEquals("Connection Error.", Menu.status);
        assertEquals("Connection Error.", Menu.message);
        assertEquals("Connection Error.", Menu.answer);
        assertEquals("Ravi", Menu.input);
        assertEquals(0, menu.itemCount);
    }
}
