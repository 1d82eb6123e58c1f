/*
 * Stand-in for the reservation system's two SOAP services, which can't be had here: the session
 * manager's Logon and the flight information service's GetFlightInformation. It is not the real
 * system: it issues its own signatures and answers legs from stubs/schedule.csv, on the JDK's HTTP
 * server only. Start it from the project's root: java stubs/ReservationStandIn.java PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ReservationStandIn {

	private static final String LEG = """
			<InventoryLeg><FlightDesignator><CarrierCode>%s</CarrierCode><FlightNumber>%s</FlightNumber></FlightDesignator>\
			<DepartureStation>%s</DepartureStation><ArrivalStation>%s</ArrivalStation><Status>%s</Status><InventoryLegID>%d</InventoryLegID>\
			<AircraftType>%s</AircraftType><AircraftTypeSuffix>%s</AircraftTypeSuffix><TailNumber>%s</TailNumber>%s<InventoryLegOpTimes>\
			<InventoryLegOpTime><OpTimeType>ScheduledDepartureTime</OpTimeType><Time>%sT%s:00</Time></InventoryLegOpTime>\
			<InventoryLegOpTime><OpTimeType>ScheduledArrivalTime</OpTimeType><Time>%sT%s:00</Time></InventoryLegOpTime></InventoryLegOpTimes>\
			<NestCounts>%s</NestCounts></InventoryLeg>""";

	private static final String NEST_COUNT = "<NestCounts><TravelClassCode>%s</TravelClassCode><AdjustedCapacity>%s</AdjustedCapacity>"
			+ "<Lid>%s</Lid><SoldSeats>%s</SoldSeats></NestCounts>";

	private static final Set<String> SIGNATURES = ConcurrentHashMap.newKeySet();

	public static void main(String[] args) throws IOException {
		List<String> schedule = Files.readAllLines(Path.of("stubs", "schedule.csv"));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/SessionManager", exchange -> answer(exchange, request -> {
			if (text(request, "AgentName").isEmpty() || text(request, "Password").isEmpty()) {
				return null;
			}
			String signature = "SIG-" + UUID.randomUUID();
			SIGNATURES.add(signature);
			return "<LogonResponse><Signature>" + signature + "</Signature></LogonResponse>";
		}));
		server.createContext("/FlightInformation", exchange -> answer(exchange, request -> {
			if (!SIGNATURES.contains(text(request, "Signature"))) {
				return null;
			}
			String date = text(request, "DepartureDate"), departure = text(request, "DepartureStation"), arrival = text(request, "ArrivalStation");
			StringBuilder legs = new StringBuilder();
			for (int row = 1; row < schedule.size(); row++) {
				String[] leg = schedule.get(row).split(",", -1);
				if (leg[2].equalsIgnoreCase(departure) || leg[3].equalsIgnoreCase(arrival)) {
					String crossReference = leg[10].isEmpty() ? "" : "<InventoryLegCrossReferences><CarrierCode>" + leg[10] + "</CarrierCode></InventoryLegCrossReferences>";
					// A row without a travel class has no nest counts.
					String nestCount = leg[11].isEmpty() ? "" : String.format(NEST_COUNT, leg[11], leg[12], leg[13], leg[14]);
					legs.append(String.format(LEG, leg[0], leg[1], leg[2], leg[3], leg[6], row, leg[7], leg[8], leg[9], crossReference,
							date, leg[4], date, leg[5], nestCount));
				}
			}
			return "<GetFlightInformationResponse><FlightInformationResponseData><FlightInformation>" + legs
					+ "</FlightInformation></FlightInformationResponseData></GetFlightInformationResponse>";
		}));
		server.start();
		System.out.println("Reservation stand-in listening on " + server.getAddress());
	}

	/** Answers the operation's result in a SOAP envelope, or a fault where the request is refused. */
	private static void answer(HttpExchange exchange, Function<Document, String> operation) throws IOException {
		String result;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			result = operation.apply(factory.newDocumentBuilder().parse(exchange.getRequestBody()));
		} catch (Exception e) {
			result = null;
		}
		String body = result != null ? result : "<s:Fault><faultcode>s:Client</faultcode><faultstring>Request refused</faultstring></s:Fault>";
		byte[] bytes = ("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>" + body + "</s:Body></s:Envelope>")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(result != null ? 200 : 500, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static String text(Document request, String name) {
		Node node = request.getElementsByTagNameNS("*", name).item(0);
		return node == null ? "" : node.getTextContent().trim();
	}
}
