/*
 * A stand-in for the app's web service, not the real one: it runs on this machine so that the app
 * can be tried and tested here. Start it with the JDK alone:
 *
 *     java stubs/WebServiceStandIn.java 8099
 *
 * Each method takes a POST at /<method> with form-encoded fields and answers with one XML element
 * whose text is the message; a refusal starts with "ERROR : ".
 * - ActivatePIN stands in for the licence server and always refuses.
 * - PostTicket checks the fields, keeps the ticket and answers with its number.
 * - Subscribe checks the fields and keeps the subscriber; a second subscription for the same email
 *   address is refused.
 * What it keeps lives in memory until it stops.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebServiceStandIn {

	static final String[] TicketFields = { "Fullname", "EmailAddress", "PhoneNumber", "Subject", "Message", "ApplicationType", "DevotionalName" };
	static final String[] SubscriberFields = { "Firstname", "Lastname", "EmailAddress", "Sex", "PhoneNumber", "ApplicationType", "DevotionalName" };

	static final List<Map<String, String>> tickets = new ArrayList<>();
	static final Map<String, Map<String, String>> subscribers = new HashMap<>();

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", WebServiceStandIn::handle);
		server.start();
		System.out.println("Web service stand-in on http://localhost:" + port + "/");
	}

	/** Requests are handled one at a time, on the server's own thread. */
	static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> fields = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String method = exchange.getRequestURI().getPath().substring(1);
		String message = null;
		if (exchange.getRequestMethod().equals("POST")) {
			switch (method) {
				case "ActivatePIN":
					message = "ERROR : The Activation PIN is not valid.";
					break;
				case "PostTicket":
					message = postTicket(fields);
					break;
				case "Subscribe":
					message = subscribe(fields);
					break;
			}
		}
		int status = message == null ? 404 : 200;
		byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string>" + (message == null ? "ERROR : No such method." : message)
				+ "</string>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	static String postTicket(Map<String, String> fields) {
		String wrong = check(fields, TicketFields);
		if (wrong != null) {
			return wrong;
		}
		tickets.add(fields);
		return "Your request has been received. Your ticket number is " + tickets.size() + ".";
	}

	static String subscribe(Map<String, String> fields) {
		String wrong = check(fields, SubscriberFields);
		if (wrong != null) {
			return wrong;
		}
		String email = fields.get("EmailAddress").toLowerCase();
		if (subscribers.containsKey(email)) {
			return "ERROR : This email address is already subscribed.";
		}
		subscribers.put(email, fields);
		return "Your subscription was successful.";
	}

	/** The first thing wrong with the fields, or null when they are all there and well formed. */
	static String check(Map<String, String> fields, String[] names) {
		for (String name : names) {
			if (fields.getOrDefault(name, "").isBlank()) {
				return "ERROR : " + name + " is missing.";
			}
		}
		if (!fields.get("EmailAddress").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return "ERROR : EmailAddress is not a valid email address.";
		}
		return null;
	}

	static Map<String, String> parse(String form) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : form.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}
}
