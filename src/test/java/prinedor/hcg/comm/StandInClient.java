package prinedor.hcg.comm;

import org.junit.BeforeClass;

import standin.GameServer;

/**
 * The test classes that play puzzles or run algorithms extend this: the stand-in game server
 * starts once in this JVM, and the program's DataSource connects to it and loads the games.
 */
public abstract class StandInClient {

	@BeforeClass
	public static void connect() throws Exception {
		GameServer.startShared();
		DataSource.getDS();
	}
}
