package com.brisarix.stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Stand-in for a MongoDB server, of which none can be had here: the MongoDB
 * server of mongo-java-server with its in-memory backend, on localhost.
 */
public class MongoDBStandIn {

	private final MongoServer server = new MongoServer(new MemoryBackend());

	/**
	 * Starts the server on localhost.
	 * 
	 * @param port
	 *            - Port to listen on, as {@code MONGODB<n>.database.port}
	 */
	public MongoDBStandIn(int port) {
		server.bind("localhost", port);
	}

	/**
	 * Shuts the server down; the documents it held are gone.
	 */
	public void shutdown() {
		server.shutdownNow();
	}
}
