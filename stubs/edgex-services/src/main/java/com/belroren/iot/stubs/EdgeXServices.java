package com.belroren.iot.stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.edgexfoundry.domain.core.Event;
import org.edgexfoundry.domain.core.Reading;
import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

/**
 * Stand-in, on this machine, for the servers that the rules engine uses (../shared/EDGEX.md): MongoDB
 * (mongo-java-server in memory), EdgeX core-data, core-command with its devices, and export-distro.
 * A device is not rebuilt: its command answers with the newest readings posted to core-data. Each
 * port is a system property (mongo.port, coredata.port, command.port, distro.port) with EDGEX.md's
 * default.
 */
public class EdgeXServices {

	private static final ObjectMapper JSON = new ObjectMapper();

	private static final int COMMAND_PORT = Integer.getInteger("command.port", 48082);

	/**
	 * Every reading posted to core-data, newest first.
	 */
	private static final List<Reading> READINGS = new CopyOnWriteArrayList<>();

	private static ZMQ.Socket distro;

	public static void main(String[] args) throws IOException {
		start();
	}

	/**
	 * Starts all the servers; the engine's tests call it in-process.
	 */
	public static void start() throws IOException {
		new MongoServer(new MemoryBackend()).bind("localhost", Integer.getInteger("mongo.port", 27017));
		distro = new ZContext().createSocket(SocketType.PUB);
		distro.bind("tcp://localhost:" + Integer.getInteger("distro.port", 5563));
		HttpServer coreData = HttpServer.create(new InetSocketAddress("localhost", Integer.getInteger("coredata.port", 48080)), 0);
		coreData.createContext("/api/v1/event", EdgeXServices::postEvent);
		coreData.createContext("/api/v1/reading/name/", EdgeXServices::getReadings);
		coreData.start();
		HttpServer command = HttpServer.create(new InetSocketAddress("localhost", COMMAND_PORT), 0);
		command.createContext("/api/v1/device/", EdgeXServices::getDevice);
		command.start();
	}

	/**
	 * POST /api/v1/event: stores the readings under the event's device, prints the event and
	 * publishes it on export-distro.
	 */
	private static void postEvent(HttpExchange exchange) throws IOException {
		Event event = JSON.readValue(exchange.getRequestBody(), Event.class);
		for (Reading reading : event.getReadings()) {
			reading.setDevice(event.getDevice());
			READINGS.add(0, reading);
		}
		String json = JSON.writeValueAsString(event);
		System.out.println("core-data received: " + json);
		distro.send(json);
		answer(exchange, 200, UUID.randomUUID().toString());
	}

	/**
	 * GET /api/v1/reading/name/{name}/device/{device}/{limit}: that device's readings of that name,
	 * newest first.
	 */
	private static void getReadings(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		answer(exchange, 200, READINGS.stream()
				.filter(reading -> path[5].equals(reading.getName()) && path[7].equals(reading.getDevice()))
				.limit(Long.parseLong(path[8])).toList());
	}

	/**
	 * GET /api/v1/device/name/{device}: the device with one command, whose GET expects the names of
	 * the device's readings; GET /api/v1/device/{device}/command/get, that command's url: an Event
	 * with the newest reading of each name. 404 for a device with no readings.
	 */
	private static void getDevice(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		boolean byName = path[4].equals("name");
		String device = byName ? path[5] : path[4];
		Map<String, Reading> newest = new LinkedHashMap<>();
		for (Reading reading : READINGS) {
			if (device.equals(reading.getDevice())) {
				newest.putIfAbsent(reading.getName(), reading);
			}
		}
		if (newest.isEmpty()) {
			answer(exchange, 404, "No readings of device " + device);
		} else if (byName) {
			String get = "/api/v1/device/" + device + "/command/get";
			Map<String, Object> command = Map.of("id", device + "-get", "name", "get", "get", Map.of("path", get,
					"url", "http://localhost:" + COMMAND_PORT + get,
					"responses", List.of(Map.of("code", "200", "expectedValues", newest.keySet()))));
			answer(exchange, 200, Map.of("name", device, "commands", List.of(command)));
		} else {
			Event event = new Event(device);
			event.addReadings(new ArrayList<>(newest.values()));
			answer(exchange, 200, event);
		}
	}

	/**
	 * Answers a String as text, anything else as its JSON.
	 */
	private static void answer(HttpExchange exchange, int status, Object body) throws IOException {
		boolean text = body instanceof String;
		byte[] bytes = text ? ((String) body).getBytes(StandardCharsets.UTF_8) : JSON.writeValueAsBytes(body);
		exchange.getResponseHeaders().set("Content-Type", text ? "text/plain" : "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
