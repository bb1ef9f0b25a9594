package net.brarania.suraplanets;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import standin.StandInServer;

/** The stand-in server in a folder, started as the start command starts it. */
public class Console {
	public final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	public final StandInServer server;

	public Console(File folder) throws ReflectiveOperationException {
		server = new StandInServer(folder, new PrintStream(printed, true));
		server.start();
	}

	/** Types the lines and checks what the console printed meanwhile. */
	public void expect(String expected, String... lines) {
		printed.reset();
		for (String line : lines) server.type(line);
		assertTrue(printed.toString().contains(expected), printed.toString());
	}
}
