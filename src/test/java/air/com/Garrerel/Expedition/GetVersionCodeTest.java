/*
 * Runs GetVersionCode.main with System.out sent to a buffer, restores the real stream in finally
 * even if main throws, and checks the printed text is the version plus one line separator.
 */
package air.com.Garrerel.Expedition;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class GetVersionCodeTest {

	@Test
	public void printsTheVersion() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			GetVersionCode.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("0.101.2" + System.lineSeparator(), printed.toString());
	}
}
