/*
 * Starts a ReservationStandIn server and a back end once for all tests, then posts JSON to the
 * three operations with the JDK HTTP client and checks the answers. startBackEnd points the
 * routes' sessionManager.url and flightInformation.url at that server on standInPort and applies
 * any extra settings over application.properties, so a test can start a second back end with one
 * setting changed. records requires status 200 and a one-element outer list and returns that
 * element; field then picks one key from each record, in order.
 */
package in.solsavia.webservices.flightInfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.camel.main.Main;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.ReservationStandIn;

/** Runs the three operations through the routes against the reservation-system stand-in. */
class FlightInfoApplicationTest {

	/**
	 * A JSON fragment without braces, so a test can wrap it alone or append a FlightNumber key.
	 */
	private static final String DEL_BOM = "\"DepartureDate\":\"2026-12-20\",\"DepartureStation\":\"DEL\",\"ArrivalStation\":\"BOM\"";
	private static final ObjectMapper JSON = new ObjectMapper();
	private static int standInPort;
	private static int backEndPort;
	private static Main backEnd;

	@BeforeAll
	static void start() throws Exception {
		standInPort = freePort();
		// The server reads stubs/schedule.csv by a relative path, so the tests must run from the
		// project root.
		ReservationStandIn.main(new String[] {String.valueOf(standInPort)});
		backEndPort = freePort();
		// standInPort must be set first, because startBackEnd builds both service URLs from it.
		backEnd = startBackEnd(backEndPort, Map.of());
	}

	@AfterAll
	static void stop() {
		backEnd.stop();
	}

	@Test
	void availabilityCombinesTheConnectionAndLeavesOutRangeAndOtherCarrierLegs() throws Exception {
		// Flight 330 arrives at BOM between flight 202's legs, and flight 777's second leg has no nest counts.
		List<Map<String, Object>> records = records(post(backEndPort, "flightAvailInfo", "{" + DEL_BOM + "}"));
		assertEquals(List.of("202", "150"), field(records, "FlightNumber"));
		assertEquals(List.of(1, 2), field(records, "SequnceNo"));
		Map<String, Object> connection = records.get(0);
		// The first record merges the connection into one: departure and STD from its first leg,
		// arrival and STA from its last.
		assertEquals(List.of("DEL", "BOM", "2026-12-20 09:00:00", "2026-12-20 13:20:00", 1),
				Stream.of("DepartureStation", "ArrivalStation", "STD", "STA", "Count").map(connection::get).toList());
		// Jackson reads JSON objects into insertion-ordered maps, so this checks the field order
		// the back end writes.
		assertEquals(List.of("FlightNumber", "DepartureStation", "ArrivalStation", "Status", "InventoryLegID", "STD", "FlightDate", "STA",
				"TravelClassCode", "AdjustedCapacity", "Lid", "SoldSeats", "AircraftType", "AircraftTypeSuffix", "TailNumber", "SequnceNo", "Count"),
				new ArrayList<>(records.get(1).keySet()));
	}

	@Test
	void cancellationReturnsTheDirectLegsWhateverTheKeysCase() throws Exception {
		// Keys with spaces, all lower case and all upper case, and a lower-case station, are
		// accepted because the route trims keys and Camel headers ignore case.
		List<Map<String, Object>> records = records(post(backEndPort, "flightCancelAvailInfo",
				"{\" departuredate \":\"2026-12-20\",\"departurestation\":\"del\",\"ARRIVALSTATION\":\"BOM\"}"));
		assertEquals(List.of("150", "8201", "455"), field(records, "FlightNumber"));
		assertEquals("2026-12-20 06:00:00", records.get(0).get("STD"));
		assertEquals("2026-12-20 08:10:00", records.get(0).get("STA"));
	}

	@Test
	void sequenceReturnsEveryLegOfTheFlight() throws Exception {
		List<Map<String, Object>> records = records(post(backEndPort, "flightAvailInfoSequence", "{" + DEL_BOM + ",\"FlightNumber\":\"202\"}"));
		assertEquals(List.of("DEL", "HYD"), field(records, "DepartureStation"));
		assertEquals(List.of("HYD", "BOM"), field(records, "ArrivalStation"));
		// Flight 777's second leg has no nest counts: the leg read before it is still answered.
		records = records(post(backEndPort, "flightAvailInfoSequence", "{" + DEL_BOM + ",\"FlightNumber\":\"777\"}"));
		assertEquals(List.of("HYD"), field(records, "ArrivalStation"));
	}

	@Test
	void oneLegAnswerIsReadByTheFallback() throws Exception {
		// With one matching leg, org.json turns the single repeated element into an object, not an
		// array, so this answer takes a different path from the multi-leg ones.
		List<Map<String, Object>> records = records(post(backEndPort, "flightAvailInfo",
				"{\"DepartureDate\":\"2026-12-20\",\"DepartureStation\":\"BLR\",\"ArrivalStation\":\"MAA\"}"));
		assertEquals(List.of("611"), field(records, "FlightNumber"));
		assertEquals("2026-12-20 07:15:00", records.get(0).get("STD"));
	}

	@Test
	void requestCheckAnswersItsMessage() throws Exception {
		// ArrivalStation is missing, so checkInputKey throws while errorStatus is still 400;
		// onException marshals the message as a JSON string.
		HttpResponse<String> response = post(backEndPort, "flightAvailInfo", "{\"DepartureDate\":\"2026-12-20\",\"DepartureStation\":\"DEL\"}");
		assertEquals(400, response.statusCode());
		assertEquals("arrivalstation  field is mandatory", JSON.readValue(response.body(), String.class));
		// An empty object fails the check before any key is tested.
		assertEquals("Body is Null", JSON.readValue(post(backEndPort, "flightCancelAvailInfo", "{}").body(), String.class));
	}

	@Test
	void logonWithoutSignatureReportsTheSessionManagerDown() throws Exception {
		int port = freePort();
		// The server refuses a Logon with an empty Password with a SOAP fault;
		// throwExceptionOnFailure=false lets getSignature read it, and errorStatus is already 502.
		Main blankPassword = startBackEnd(port, Map.of("logon.password", ""));
		try {
			HttpResponse<String> response = post(port, "flightAvailInfo", "{" + DEL_BOM + "}");
			assertEquals(502, response.statusCode());
			assertEquals("Session Manager service down ", JSON.readValue(response.body(), String.class));
		} finally {
			// The second back end is stopped in finally, so a failed assertion does not leave its
			// listener on the port.
			blankPassword.stop();
		}
	}

	@Test
	void codeShareRangesAreInclusiveAndSeveral() {
		GetFlightAvailInfo bean = new GetFlightAvailInfo();
		// Ranges are inclusive at both ends, and "0599" still falls in 500-599, so numbers are
		// compared by value; false means inside a range.
		for (String inRange : List.of("100", "199", "500", "0599")) {
			assertFalse(bean.checkCodeShareFlights("100-199,500-599", inRange), inRange);
		}
		// Each value lies just outside a bound of one of the two ranges.
		for (String outOfRange : List.of("99", "200", "499", "600")) {
			assertTrue(bean.checkCodeShareFlights("100-199,500-599", outOfRange), outOfRange);
		}
	}

	private static Main startBackEnd(int port, Map<String, String> settings) throws Exception {
		Main main = new Main();
		main.configure().addRoutesBuilder(new FlightInfoApplication());
		// Override properties take precedence over application.properties for the {{...}}
		// placeholders in the routes.
		main.addOverrideProperty("backend.port", String.valueOf(port));
		main.addOverrideProperty("sessionManager.url", "http://localhost:" + standInPort + "/SessionManager");
		main.addOverrideProperty("flightInformation.url", "http://localhost:" + standInPort + "/FlightInformation");
		// Extra settings are added after the URLs, so a test can replace those too.
		settings.forEach(main::addOverrideProperty);
		// start returns once the routes are up, unlike run, which blocks.
		main.start();
		return main;
	}

	private static int freePort() throws Exception {
		// Port 0 lets the operating system pick a free port; the socket is closed so the server
		// can bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static HttpResponse<String> post(int port, String operation, String json) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/" + operation))
				.POST(HttpRequest.BodyPublishers.ofString(json)).build(), HttpResponse.BodyHandlers.ofString());
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> records(HttpResponse<String> response) throws Exception {
		// The body is the failure message, so an error answer shows its text.
		assertEquals(200, response.statusCode(), response.body());
		// The response is a list holding one list of records.
		List<List<Map<String, Object>>> result = JSON.readValue(response.body(), List.class);
		assertEquals(1, result.size());
		return result.get(0);
	}

	private static List<Object> field(List<Map<String, Object>> records, String key) {
		return records.stream().map(record -> record.get(key)).toList();
	}
}
