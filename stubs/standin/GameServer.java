/*
 * STAND-IN, not the real game server: a plain HTTP server on a loopback port that answers the
 * client (prinedor.hcg.comm.DataSource) in its wire format, so the program runs on this machine.
 * Start: mvn -q exec:java@server (port 8765), or java standin.GameServer [port].
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import prinedor.hcg.comm.NotLoggedInException;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The stand-in game server. A request is a POST to one of the two service paths whose body is a
 * gzip'd object stream: the method name, the parameter count, then a Class and a value per
 * parameter. The reply is a gzip'd object stream holding one object (null for a void method, the
 * exception for a failed one); an unknown method gets 404. It also serves the music tracks under
 * /sounds/.
 */
public class GameServer {

	private static final int DEFAULT_PORT = 8765;

	private static GameServer shared;

	private final HttpServer http;

	private final Service service = new Service();

	/**
	 * A server seeded from seed.txt, not yet started.
	 * @param port loopback port; 0 takes a free one.
	 */
	public GameServer(int port) throws IOException {
		try (InputStream seed = GameServer.class.getResourceAsStream("seed.txt")) {
			service.seed(seed);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/AlgoraphServer/process", this::process);
		http.createContext("/AlgoraphServerAlpha/process", this::process);
		http.createContext("/sounds/", this::sound);
	}

	/**
	 * Start answering.
	 * @return the port.
	 */
	public int start() {
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/**
	 * One server for every test in this JVM, on a free port, with hcg.server pointed at it. The
	 * client reads hcg.server once, so every test that reaches DataSource calls this first.
	 * @return the base URL.
	 */
	public static synchronized String startShared() throws IOException {
		if (shared == null) {
			shared = new GameServer(0);
			System.setProperty("hcg.server", "http://localhost:" + shared.start());
		}
		return System.getProperty("hcg.server");
	}

	private void process(HttpExchange ex) throws IOException {
		Object reply;
		try {
			ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(ex.getRequestBody()));
			String name = (String) in.readObject();
			int n = (Integer) in.readObject();
			Class<?>[] types = new Class<?>[n];
			Object[] values = new Object[n];
			for (int i = 0; i < n; i++) {
				types[i] = (Class<?>) in.readObject();
				values[i] = in.readObject();
			}
			try {
				reply = service.call(name, types, values, ex.getRemoteAddress().getAddress().getHostAddress());
			} catch (NoSuchMethodException e) {
				answer(ex, 404, ("No method " + name).getBytes(StandardCharsets.UTF_8));
				return;
			} catch (NotLoggedInException e) {
				reply = e;
			} catch (Exception e) {
				e.printStackTrace();
				reply = e;
			}
		} catch (ClassNotFoundException | RuntimeException e) {
			answer(ex, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			return;
		}
		ex.sendResponseHeaders(200, 0);
		try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(ex.getResponseBody()))) {
			out.writeObject(reply);
		}
	}

	/**
	 * A music track from the placeholders beside this class.
	 */
	private void sound(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try (InputStream in = GameServer.class.getResourceAsStream("sounds/" + path.substring(path.lastIndexOf('/') + 1))) {
			if (in == null) {
				answer(ex, 404, new byte[0]);
				return;
			}
			ex.getResponseHeaders().set("Content-Type", "audio/wav");
			answer(ex, 200, in.readAllBytes());
		}
	}

	private static void answer(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Start the stand-in on the loopback port given (default 8765).
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		new GameServer(port).start();
		System.out.println("Stand-in game server on http://localhost:" + port + " (log in as player/player or admin/admin)");
	}
}
