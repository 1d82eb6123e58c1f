package in.solsavia.webservices.flightInfo;

import java.util.List;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.camel.builder.RouteBuilder;
import org.apache.camel.main.Main;
import org.json.XML;

/**
 * Starts Camel Main with the back end's routes: three JSON operations over HTTP, each running the
 * shared steps of direct:flightInformation (request check, session manager logon, flight information
 * call) and then its own GetFlightAvailInfo method. Settings come from application.properties.
 */
public class FlightInfoApplication extends RouteBuilder {

	private static final List<String> REQUEST_KEYS = List.of("departuredate", "departurestation", "arrivalstation", "flightnumber");

	public static void main(String[] args) throws Exception {
		Main main = new Main();
		main.configure().addRoutesBuilder(new FlightInfoApplication());
		main.run(args);
	}

	@Override
	public void configure() {
		// errorStatus is 400 until the request has passed checkInputKey, then 502: the reservation system failed.
		onException(Exception.class).handled(true)
				.setHeader(Exchange.HTTP_RESPONSE_CODE, exchangeProperty("errorStatus"))
				.setBody(exceptionMessage()).marshal().json();

		Map.of("flightAvailInfo", "getJsonFlightAvailInfo",
				"flightCancelAvailInfo", "getJsonFlightCancelAvailInfo",
				"flightAvailInfoSequence", "getJsonFlightAvailInfoSequence")
				.forEach((path, method) -> from("netty-http:http://0.0.0.0:{{backend.port}}/" + path + "?httpMethodRestrict=POST&mapHeaders=false")
						.to("direct:flightInformation")
						.bean(GetFlightAvailInfo.class, method)
						.marshal().json());

		from("direct:flightInformation")
				.setProperty("errorStatus", constant(400))
				.unmarshal().json()
				.bean(GetFlightAvailInfo.class, "checkInputKey")
				// Camel headers ignore case, so a key the check accepts is read under the bean's header name.
				.process(exchange -> exchange.getIn().getBody(Map.class).forEach((key, value) -> {
					if (REQUEST_KEYS.contains(key.toString().trim().toLowerCase())) {
						exchange.getIn().setHeader(key.toString().trim(), value);
					}
				}))
				.setHeader("TKFlightsRange", constant("{{TKFlightsRange}}"))
				.setProperty("errorStatus", constant(502))
				.setHeader(Exchange.CONTENT_TYPE, constant("text/xml; charset=utf-8"))
				.setBody(simple("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><Logon><logonRequestData>"
						+ "<DomainCode>{{logon.domain}}</DomainCode><AgentName>{{logon.agentName}}</AgentName><Password>{{logon.password}}</Password>"
						+ "</logonRequestData></Logon></s:Body></s:Envelope>"))
				.setHeader("SOAPAction", constant("Logon"))
				// A fault answer still reaches getSignature, which reports the session manager as down.
				.to("{{sessionManager.url}}?throwExceptionOnFailure=false")
				.bean(GetFlightAvailInfo.class, "getSignature")
				.setBody(simple("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Header><Signature>${body}</Signature></s:Header>"
						+ "<s:Body><GetFlightInformation><flightInformationRequestData><DepartureDate>${header.DepartureDate}</DepartureDate>"
						+ "<DepartureStation>${header.DepartureStation}</DepartureStation><ArrivalStation>${header.ArrivalStation}</ArrivalStation>"
						+ "</flightInformationRequestData></GetFlightInformation></s:Body></s:Envelope>"))
				.setHeader("SOAPAction", constant("GetFlightInformation"))
				.to("{{flightInformation.url}}")
				// The bean's paths carry no namespace prefixes, and its String casts need the values kept as strings.
				.process(exchange -> exchange.getIn().setBody(XML.toJSONObject(
						exchange.getIn().getBody(String.class).replaceAll("(</?)\\w+:", "$1"), true).toString()));
	}
}
