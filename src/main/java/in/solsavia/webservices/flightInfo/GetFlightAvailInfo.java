/*
 * Turns flight-system responses carried in a Camel Exchange into plain maps and lists.
 * getSignature pulls a logon signature out of an XML body, and checkInputKey checks that a request
 * map names the mandatory date and station fields. The three getJson methods walk a JSON flight
 * information body, read the requested stations or flight number from message headers, and return
 * a list whose only element is the list of matching leg records. Each getJson method first tries a
 * per-leg pass and, on any exception, a second pass over the first leg alone, keeping the records
 * already added. getJsonFlightAvailInfo also calls checkCodeShareFlights, which drops legs whose
 * flight number lies in one of the TKFlightsRange header's ranges. Apart from the static logger
 * the class holds no state, so each call works only on its own Exchange.
 */
package in.solsavia.webservices.flightInfo;

import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.PathNotFoundException;
import com.sun.istack.logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;

import org.apache.camel.Body;
import org.apache.camel.Exchange;
import org.json.JSONObject;
import org.json.XML;

/**
 * Has no instance fields; every method keeps its working state in local variables, so nothing
 * carries over from one call to the next.
 */
public class GetFlightAvailInfo {

	private static final transient Logger LOGGER = Logger	.getLogger(GetFlightAvailInfo.class);
	/**
	 * Converts the XML body to JSON with org.json, which keeps each element name with its
	 * namespace prefix, so the path must name s:Envelope and s:Body. A missing path and a null or
	 * blank signature end in the same RuntimeException, so a caller cannot tell them apart. Any
	 * other exception from the conversion or the read is not caught here and propagates unchanged.
	 */
	public String getSignature(Exchange exchange) throws IOException{
		LOGGER	.info("GetFlightAvailableSectorInfo_001J in getSignature method *************** ");
			String Signature = null;
				try {
							String messageBody = exchange.getIn().getBody(
									String.class);
							JSONObject xmlJSONObj = XML.toJSONObject(messageBody);
								// The indent of 4 only shapes the text; JsonPath parses the string
								// again, so the value read does not depend on it.
								String json = xmlJSONObj.toString(4);
								LOGGER	.info("GetFlightAvailableSectorInfo_002J signature json String after navitaire session manager service call");
						     	Signature = JsonPath.read(
								json, "$.s:Envelope.s:Body.LogonResponse.Signature");
						   				  LOGGER	.info("GetFlightAvailableSectorInfo_003J Loging Signature received");
				// A present but empty Signature element is read without any exception, so this
				// test is what turns an empty value into a failure; trim also rejects a value made
				// only of spaces.
				if (Signature==null || Signature.trim().isEmpty()){	
					throw new RuntimeException("Session Manager service down ");
				}
					return Signature;
				} catch (PathNotFoundException e) {
							throw new RuntimeException("Session Manager service down ");
					}
			}
		/**
		 * Only validates and returns nothing. Keys are lower-cased and trimmed into a scratch map,
		 * so "DepartureDate", "departureDate " and "DEPARTUREDATE" all satisfy the check, and the
		 * body map itself is not changed. The first missing field is reported, checked in the
		 * order departure date, departure station, arrival station. Values are not inspected, so a
		 * key mapped to null or "" passes.
		 */
		public void checkInputKey(Exchange exchange, @Body Map<String, Object> body){
						LOGGER	.info("GetFlightAvailableSectorInfo_004J input body"+exchange.getIn().getBody());
						Map<String, Object> lowercasebody	= new HashMap<String, Object>();
							// A null body and an empty map both reach the else branch and fail
							// with the same message.
							if(body != null && !body.isEmpty()){
								for (Map.Entry<String, Object> map : body.entrySet()) {
												lowercasebody.put(map.getKey().toLowerCase().trim(), map.getValue());
									}
									if(!lowercasebody.containsKey("departuredate")){
										throw new RuntimeException("departuredate field is mandatory");
									}
									if(!lowercasebody.containsKey("departurestation")){
										throw new RuntimeException("departurestation  field is mandatory");
									}
									if(!lowercasebody.containsKey("arrivalstation")){
										throw new RuntimeException("arrivalstation  field is mandatory");
										}
							}else{
								throw new RuntimeException("Body is Null");
							}				
						}
				
				/**
				 * Builds records for the DepartureStation and ArrivalStation headers. Each direct
				 * leg becomes one record, and a departing leg plus a later arriving leg of the same
				 * flight become one combined record. Needs the DepartureStation, ArrivalStation and
				 * TKFlightsRange headers and a JSON body.
				 */
				@SuppressWarnings("unchecked")	
				public List<Object> getJsonFlightAvailInfo(Exchange exchange)
				{
					String body = exchange.getIn().getBody(
							String.class);
					List<Object> finalList = new ArrayList<Object>();
					// The station headers are read before the try, so a missing DepartureStation
					// or ArrivalStation header throws NullPointerException out of the method
					// instead of reaching the fallback. Every comparison against them ignores
					// case.
					String inputDepartureStation=exchange.getIn().getHeader(
							"DepartureStation").toString();
					String inputArrivalStation=exchange.getIn().getHeader(
							"ArrivalStation").toString();
					Map<String, Object> collectMap = null;
					Map <String, Object> mapInventoryLeg =null;
					Map <String, Object> mapCrossReference =null;
					// seq starts at 1 and is shared by the direct and combined branches and by the
					// fallback, so SequnceNo numbers the records 1, 2, 3 in the order they are
					// added within one call.
					int i=0,seq=1;
					// Departure time remembered from the pending departing leg, with its T already
					// replaced by a space; the combined record reuses it, and only a combined
					// record clears it.
					String scheduledDepartureTime="";
					List<Map<String, Object>> recordList = new ArrayList<Map<String, Object>>();
					try
					{

					// Only the size of this result is used, as the bound for the leg index i in
					// the per-leg reads below.
					List<HashMap<Object, String>> list = JsonPath
							.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*][*]");
					
					LOGGER
					.info("GetFlightAvailableSectorInfo********* get body from getJsonFlightAvailInfo*****size****="+list.size());
							
					// Publishes the match count in the list header; if the fallback runs, it
					// overwrites the header with its own count.
					exchange.getIn().setHeader("list", list
							.size());
						
						String matchDepStation="" ,matchArrStation="",matchFlightNumber="";
						int count=0;
						// Legs are visited in document order, and the pending departure and
						// arrival matching relies on that order: a departing leg has to come
						// before the arriving leg it pairs with.
						for( i =0;i<list.size();i++)
                         {
							 // Reset for each leg, so a carrier code read for an earlier leg never
							 // carries over; a leg without a readable cross-reference keeps "" and
							 // counts as eligible below.
							 String carrierCode="";
							
							collectMap = new LinkedHashMap<String, Object>();
							JSONArray jsonArray = JsonPath
									.read(body,"$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]["+i+"]");
							  
							 // The read for index i can return several matches, and only the first
							 // is taken as the leg.
							 mapInventoryLeg=(Map<String, Object>)jsonArray.get(0);
							 Map <String, Object> mapFlightDesignator =(Map<String, Object>)mapInventoryLeg.get("FlightDesignator");
							 JSONArray jsonArrayCrossReferences;
							 // Any failure while reading InventoryLegCrossReferences is logged and
							 // swallowed here, including an absent element or an empty result
							 // where get(0) throws, so it never sends the call to the fallback.
							 try{
							jsonArrayCrossReferences = JsonPath.read(body,"$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]["+i+"].InventoryLegCrossReferences");
							  // Only the first cross-reference is consulted for the carrier code.
							  mapCrossReference=(Map<String, Object>)jsonArrayCrossReferences.get(0);
							 if(null!=mapCrossReference && mapCrossReference.get("CarrierCode")!=null)
							 {
							LOGGER
							.info("GetFlightAvailableSectorInfo******SEq #########################@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@##################****size****="+mapCrossReference.get("CarrierCode"));
							 carrierCode=mapCrossReference.get("CarrierCode").toString();
							 }
							 else
							 {
								 LOGGER
								 .info("GetFlightAvailableSectorInfo******SEq #########################@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@##################****size****else");
							 }
							 }catch(Exception e){
								 
								 LOGGER
									.info("GetFlightAvailableInfo CarrierCode exception in getJsonFlightAvailInfoSequence transaction =="+e.getMessage());
							 }
							 LOGGER
								.info("GetFlightAvailableSectorInfo******SEq #########################@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@##################****size**FlightNumber**="+mapFlightDesignator.get("FlightNumber"));
							 
							 // Read inside the loop and inside the try, so a missing
							 // TKFlightsRange header throws NullPointerException into the outer
							 // catch, and the fallback does not read this header.
							 String tkFlightsRange=exchange.getIn().getHeader("TKFlightsRange").toString();
							 LOGGER
								.info("GetFlightAvailableSectorInfo******SEq #########################tkFlightsRange = "+tkFlightsRange);
							
							 // true means the flight number lies outside every range. A leg inside
							 // a range is skipped entirely and changes neither the pending matches
							 // nor the count. A non-numeric flight number or a malformed range
							 // throws NumberFormatException, which sends the call to the fallback.
							 boolean flag= checkCodeShareFlights (tkFlightsRange,mapFlightDesignator.get("FlightNumber").toString());
							 LOGGER
								.info("GetFlightAvailableSectorInfo******SEq #########################tkFlightsRange flag = "+flag);
							 
							 if(flag)
							 {
							// Only legs with no cross-reference carrier code, or with the code 6E
							// in any case, take part in direct matching and in the pending state.
							// Legs with other codes skip this block but still reach the combined
							// test further down.
							if(carrierCode.equals("") || carrierCode.equalsIgnoreCase("6E"))
							 {
							if(mapInventoryLeg.get("DepartureStation").toString().equalsIgnoreCase(inputDepartureStation)&& mapInventoryLeg.get("ArrivalStation").toString().equalsIgnoreCase(inputArrivalStation) )
							 {
									collectMap.put("FlightNumber", mapFlightDesignator
											.get("FlightNumber"));
									collectMap.put("DepartureStation", mapInventoryLeg
											.get("DepartureStation"));
									collectMap.put("ArrivalStation", mapInventoryLeg
											.get("ArrivalStation"));
									collectMap.put("Status", mapInventoryLeg
											.get("Status"));
									collectMap.put("InventoryLegID", mapInventoryLeg
											.get("InventoryLegID"));
									
									// Each op time is read back by its index j. A
									// ScheduledDepartureTime sets STD, with T replaced by a space,
									// and FlightDate, the text before the first T; a
									// ScheduledArrivalTime sets STA. If a type appears twice, the
									// later one wins. For a Time written as dateTtime, STD becomes
									// "date time" and FlightDate becomes "date". A Time without T
									// makes substring throw, which sends the call to the fallback.
									List<HashMap<Object, String>> listLegOpTimes = JsonPath
									.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]["+i+"].InventoryLegOpTimes.InventoryLegOpTime[*]");
									for (int j =0;j<listLegOpTimes.size();j++)
									{
									JSONArray jsonArrayLegOpTimes = JsonPath
												.read(body,"$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]["+i+"].InventoryLegOpTimes.InventoryLegOpTime["+j+"]");

									 Map <String, Object> mapLegOpTimes =(Map<String, Object>)jsonArrayLegOpTimes.get(0);
																		
										if(mapLegOpTimes.get("OpTimeType").toString().equalsIgnoreCase("ScheduledDepartureTime")){
											collectMap.put("STD", mapLegOpTimes
													.get("Time").toString().replace("T", " "));
											collectMap.put("FlightDate", mapLegOpTimes
													.get("Time").toString().substring(0, mapLegOpTimes
															.get("Time").toString().indexOf("T")));
											
																					
											}
										if(mapLegOpTimes.get("OpTimeType").toString().equalsIgnoreCase("ScheduledArrivalTime")){
									        collectMap.put("STA", mapLegOpTimes
													.get("Time").toString().replace("T", " "));	
									}
									}
								List<HashMap<Object, String>> listNestCounts = JsonPath
													.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]["+i+"].NestCounts.NestCounts");
								
								
								LOGGER
								.info("GetFlightAvailableSectorInfo**############################******* get body from getJsonFlightAvailInfo*****listNestCounts****="+listNestCounts);
								// Only the first nest count is copied. An empty result makes
								// get(0) throw, which ends the first pass and starts the fallback.
								Map<Object, String> mapNestCounts =listNestCounts.get(0);
							LOGGER
							.info("GetFlightAvailableSectorInfo**############################******* get body from getJsonFlightAvailInfo*****size****="+mapNestCounts.get("TravelClassCode"));
									collectMap.put("TravelClassCode", mapNestCounts
											.get("TravelClassCode"));
									collectMap.put("AdjustedCapacity", mapNestCounts
											.get("AdjustedCapacity"));
									collectMap.put("Lid", mapNestCounts.get("Lid"));
									// SoldSeats and the three aircraft fields are set to "" when
									// absent or empty, while TravelClassCode, AdjustedCapacity and
									// Lid are copied as found and may be null.
									collectMap.put("SoldSeats", mapNestCounts
													.get("SoldSeats")!=null && !mapNestCounts.get("SoldSeats").equals("")?mapNestCounts.get("SoldSeats"):"");
									collectMap.put("AircraftType", mapInventoryLeg
											.get("AircraftType")!=null && !mapInventoryLeg.get("AircraftType").equals("") ?mapInventoryLeg.get("AircraftType"):""  );
									collectMap.put("AircraftTypeSuffix", mapInventoryLeg
											.get("AircraftTypeSuffix")!=null && !mapInventoryLeg.get("AircraftTypeSuffix").equals("") ?mapInventoryLeg.get("AircraftTypeSuffix"):""  );
									collectMap.put("TailNumber", mapInventoryLeg
											.get("TailNumber")!=null && !mapInventoryLeg.get("TailNumber").equals("") ?mapInventoryLeg.get("TailNumber"):"");
									// Count takes whatever count holds at this moment. After it,
									// the station matches and count are reset, but
									// matchFlightNumber and scheduledDepartureTime are left as
									// they are.
									collectMap.put("SequnceNo", seq);
									collectMap.put("Count", count);
									 matchDepStation="" ;
									    matchArrStation="";
									    count=0;
									seq++;
									recordList.add(collectMap);
									}
							else
							{
								// A leg matching only one end, or neither, is held for a possible
								// combined record. A departure match stores the station and its
								// scheduled departure time and flight number, and an arrival match
								// stores the station. A later departure match overwrites an earlier
								// one and starts the count again.
								if(mapInventoryLeg.get("DepartureStation").toString().equalsIgnoreCase(inputDepartureStation))
								{
									matchDepStation=mapInventoryLeg.get("DepartureStation").toString();
									matchFlightNumber=mapFlightDesignator.get("FlightNumber").toString();
									count=0;
									// Only the scheduled departure time is taken from the
									// departing leg; its arrival time is not kept, because the
									// combined record takes STA from the arriving leg.
									List<HashMap<Object, String>> listLegOpTimes = JsonPath
									.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]["+i+"].InventoryLegOpTimes.InventoryLegOpTime[*]");
									
									for (int j =0;j<listLegOpTimes.size();j++)
									{
									JSONArray jsonArrayLegOpTimes = JsonPath
												.read(body,"$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]["+i+"].InventoryLegOpTimes.InventoryLegOpTime["+j+"]");

									 Map <String, Object> mapLegOpTimes =(Map<String, Object>)jsonArrayLegOpTimes.get(0);
																		
										if(mapLegOpTimes.get("OpTimeType").toString().equalsIgnoreCase("ScheduledDepartureTime")){
											scheduledDepartureTime= mapLegOpTimes
													.get("Time").toString().replace("T", " ");
										}
										
									}
								}
								if(mapInventoryLeg.get("ArrivalStation").toString().equalsIgnoreCase(inputArrivalStation)){
									matchArrStation=mapInventoryLeg.get("ArrivalStation").toString();
								}
								       // Counts the kept legs of the departing leg's flight that are
								       // not a direct match.
								       if(mapFlightDesignator.get("FlightNumber").toString().equals(matchFlightNumber)){
								       count++;
								       }
										}
							}
							 // Runs after every kept leg, not only the non-direct ones. Once one
							 // leg has departed from the requested station and a later leg of the
							 // same flight arrives at the requested station, one combined record is
							 // emitted on that arriving leg. Its
							 // flight number, status, leg id, arrival time, nest counts and
							 // aircraft fields come from the current, arriving leg, and its
							 // departure time is the one remembered from the earlier leg. For a
							 // request AAA to CCC with kept legs AAA-BBB then BBB-CCC, the first
							 // leg sets the departure match and time, the second sets the arrival
							 // match, and the record is produced on the second leg. The direct
							 // branch clears both matches just before this test, so for a
							 // non-empty requested station a direct record does not also trigger
							 // this block.
							 if(matchDepStation.equalsIgnoreCase(inputDepartureStation) && mapInventoryLeg.get("ArrivalStation").toString().equalsIgnoreCase(inputArrivalStation) && mapFlightDesignator.get("FlightNumber").toString().equals(matchFlightNumber))
								{
									collectMap.put("FlightNumber", mapFlightDesignator
											.get("FlightNumber"));
									// Both stations come from the remembered matches rather than
									// from the current leg's own departure station.
									collectMap.put("DepartureStation", matchDepStation);
									collectMap.put("ArrivalStation", matchArrStation);
									collectMap.put("Status", mapInventoryLeg
											.get("Status"));
									collectMap.put("InventoryLegID", mapInventoryLeg
											.get("InventoryLegID"));
									List<HashMap<Object, String>> listLegOpTimes = JsonPath
									.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]["+i+"].InventoryLegOpTimes.InventoryLegOpTime[*]");
									
									// STD and FlightDate are rewritten with the same remembered
									// values on every op-time pass. FlightDate cuts
									// scheduledDepartureTime at the index where the current op
									// time's Time has its T. When both timestamps share one
									// layout, the space that replaced T sits at that index, so the
									// cut keeps just the date. If the remembered time is empty, or
									// the current Time has no T, substring throws and the call
									// goes to the fallback.
									for (int j =0;j<listLegOpTimes.size();j++)
									{
									JSONArray jsonArrayLegOpTimes = JsonPath
												.read(body,"$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]["+i+"].InventoryLegOpTimes.InventoryLegOpTime["+j+"]");

									 Map <String, Object> mapLegOpTimes =(Map<String, Object>)jsonArrayLegOpTimes.get(0);
										collectMap.put("STD", scheduledDepartureTime);
										collectMap.put("FlightDate", scheduledDepartureTime.substring(0, mapLegOpTimes
																.get("Time").toString().indexOf("T")));	
										if(mapLegOpTimes.get("OpTimeType").toString().equalsIgnoreCase("ScheduledArrivalTime")){
									        collectMap.put("STA", mapLegOpTimes
													.get("Time").toString().replace("T", " "));	
									}
									}
								List<HashMap<Object, String>> listNestCounts = JsonPath
													.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]["+i+"].NestCounts.NestCounts");
								
								
								LOGGER
								.info("GetFlightAvailableSectorInfo**############################******* get body from getJsonFlightAvailInfo*****listNestCounts****="+listNestCounts);
								Map<Object, String> mapNestCounts =listNestCounts.get(0);
									collectMap.put("TravelClassCode", mapNestCounts
											.get("TravelClassCode"));
									collectMap.put("AdjustedCapacity", mapNestCounts
											.get("AdjustedCapacity"));
									collectMap.put("Lid", mapNestCounts.get("Lid"));
									collectMap.put("SoldSeats", mapNestCounts
													.get("SoldSeats")!=null && !mapNestCounts.get("SoldSeats").equals("")?mapNestCounts.get("SoldSeats"):"");
									collectMap.put("AircraftType", mapInventoryLeg
											.get("AircraftType")!=null && !mapInventoryLeg.get("AircraftType").equals("") ?mapInventoryLeg.get("AircraftType"):""  );
									collectMap.put("AircraftTypeSuffix", mapInventoryLeg
											.get("AircraftTypeSuffix")!=null && !mapInventoryLeg.get("AircraftTypeSuffix").equals("") ?mapInventoryLeg.get("AircraftTypeSuffix"):""  );
									collectMap.put("TailNumber", mapInventoryLeg
											.get("TailNumber")!=null && !mapInventoryLeg.get("TailNumber").equals("") ?mapInventoryLeg.get("TailNumber"):"");
									// Stores the current seq and then advances it, the same
									// numbering the direct branch gives by putting seq first and
									// incrementing afterwards.
									collectMap.put("SequnceNo", seq++);
									// count holds the flight's legs from the departing leg to the
									// arriving leg, so Count is its number of stops. For the two-leg
									// AAA-BBB-CCC example count is 2, so Count is 1.
									collectMap.put("Count", count-1);
									 // Clearing the remembered departure, station matches and
									 // count stops a further arriving leg of the same flight from
									 // emitting a second combined record from one departure, as
									 // long as the requested departure station is not empty.
									 matchDepStation="" ;
									    matchArrStation="";
									    scheduledDepartureTime="";
									    count=0;
									    
									recordList.add(collectMap);
									}
							
							 }
						}
						// Adds the record list as the result's only element; this line runs only
						// when the whole first pass succeeds.
						finalList.add(recordList);
						}
						 catch (Exception e)
						 {
							 LOGGER
								.info("GetFlightAvailableInfo exception in getJsonFlightAvailInfo transaction =="+e.getMessage());
							 
							 // The fallback reads FlightInformation[*] without a leg index and
							 // treats its first match as the only leg. It applies the same direct
							 // and combined logic but skips the carrier code and TKFlightsRange
							 // checks. Its op time and nest count paths span all matches rather
							 // than one leg. Records the first pass added stay in recordList, and the
							 // fallback appends to them; if it fails too, they are returned as they are.
							 try
							 {
								 // Only the size of this result is used, for the log line and the
								 // list header.
								 List<HashMap<Object, String>> list = JsonPath
									.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]");
						LOGGER
						.info("GetFlightAvailableSectorInfo********* get body from getJsonFlightAvailInfo*****size****="+list.size());
						exchange.getIn().setHeader("list", list.size());
							
							// Fresh pending state for the single leg; seq is not reset, so a
							// fallback record continues the numbering after the first pass's
							// records.
							String matchDepStation="" ,matchArrStation="";
						    int count=0;
							
								collectMap = new LinkedHashMap<String, Object>();
						JSONArray jsonArray = JsonPath
								.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]");
						 // The first match of FlightInformation[*] is taken as the leg. If it is
						 // not a map, the cast fails and control goes to the second catch.
						 mapInventoryLeg=(Map<String, Object>)jsonArray.get(0);
						 Map <String, Object> mapFlightDesignator =(Map<String, Object>)mapInventoryLeg.get("FlightDesignator");
								
							
						if(mapInventoryLeg.get("DepartureStation").toString().equalsIgnoreCase(inputDepartureStation)&& mapInventoryLeg.get("ArrivalStation").toString().equalsIgnoreCase(inputArrivalStation) )
							 {
									collectMap.put("FlightNumber", mapFlightDesignator
											.get("FlightNumber"));
									collectMap.put("DepartureStation", mapInventoryLeg
											.get("DepartureStation"));
									collectMap.put("ArrivalStation", mapInventoryLeg
											.get("ArrivalStation"));
									collectMap.put("Status", mapInventoryLeg
											.get("Status"));
									collectMap.put("InventoryLegID", mapInventoryLeg
											.get("InventoryLegID"));
									List<HashMap<Object, String>> listLegOpTimes = JsonPath
									.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*].InventoryLegOpTimes.InventoryLegOpTime[*]");
									
									// The bound counts op times over all matches, and each indexed
									// read keeps the first match found for that index j.
									for (int j =0;j<listLegOpTimes.size();j++)
									{
									JSONArray jsonArrayLegOpTimes = JsonPath
												.read(body,"$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*].InventoryLegOpTimes.InventoryLegOpTime["+j+"]");

									 Map <String, Object> mapLegOpTimes =(Map<String, Object>)jsonArrayLegOpTimes.get(0);
																		
										if(mapLegOpTimes.get("OpTimeType").toString().equalsIgnoreCase("ScheduledDepartureTime")){
											collectMap.put("STD", mapLegOpTimes
													.get("Time").toString().replace("T", " "));
											collectMap.put("FlightDate", mapLegOpTimes
													.get("Time").toString().substring(0, mapLegOpTimes
															.get("Time").toString().indexOf("T")));
											
																					
											}
										if(mapLegOpTimes.get("OpTimeType").toString().equalsIgnoreCase("ScheduledArrivalTime")){
									        collectMap.put("STA", mapLegOpTimes
													.get("Time").toString().replace("T", " "));	
									}
									}
								List<HashMap<Object, String>> listNestCounts = JsonPath
													.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*].NestCounts.NestCounts");
								
								
								LOGGER
								.info("GetFlightAvailableSectorInfo**############################******* get body from getJsonFlightAvailInfo*****listNestCounts****="+listNestCounts);
								Map<Object, String> mapNestCounts =listNestCounts.get(0);
									collectMap.put("TravelClassCode", mapNestCounts
											.get("TravelClassCode"));
									collectMap.put("AdjustedCapacity", mapNestCounts
											.get("AdjustedCapacity"));
									collectMap.put("Lid", mapNestCounts.get("Lid"));
									collectMap.put("SoldSeats", mapNestCounts
													.get("SoldSeats")!=null && !mapNestCounts.get("SoldSeats").equals("")?mapNestCounts.get("SoldSeats"):"");
									collectMap.put("AircraftType", mapInventoryLeg
											.get("AircraftType")!=null && !mapInventoryLeg.get("AircraftType").equals("") ?mapInventoryLeg.get("AircraftType"):""  );
									collectMap.put("AircraftTypeSuffix", mapInventoryLeg
											.get("AircraftTypeSuffix")!=null && !mapInventoryLeg.get("AircraftTypeSuffix").equals("") ?mapInventoryLeg.get("AircraftTypeSuffix"):""  );
									collectMap.put("TailNumber", mapInventoryLeg
											.get("TailNumber")!=null && !mapInventoryLeg.get("TailNumber").equals("") ?mapInventoryLeg.get("TailNumber"):"");
									collectMap.put("SequnceNo", seq);
									collectMap.put("Count", count);
									 matchDepStation="" ;
									    matchArrStation="";
									    count=0;
									seq++;
									recordList.add(collectMap);
						}
						else
						{
							if(mapInventoryLeg.get("DepartureStation").toString().equalsIgnoreCase(inputDepartureStation))
							{
								matchDepStation=mapInventoryLeg.get("DepartureStation").toString();
								List<HashMap<Object, String>> listLegOpTimes = JsonPath
								.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*].InventoryLegOpTimes.InventoryLegOpTime[*]");
								
								for (int j =0;j<listLegOpTimes.size();j++)
								{
								JSONArray jsonArrayLegOpTimes = JsonPath
											.read(body,"$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*].InventoryLegOpTimes.InventoryLegOpTime["+j+"]");

								 Map <String, Object> mapLegOpTimes =(Map<String, Object>)jsonArrayLegOpTimes.get(0);
																	
									if(mapLegOpTimes.get("OpTimeType").toString().equalsIgnoreCase("ScheduledDepartureTime")){
										scheduledDepartureTime= mapLegOpTimes
												.get("Time").toString().replace("T", " ");
									}
									
								}
							}
							if(mapInventoryLeg.get("ArrivalStation").toString().equalsIgnoreCase(inputArrivalStation)){
								matchArrStation=mapInventoryLeg.get("ArrivalStation").toString();
							}
							       // Unlike the first pass, no flight number is compared here, so
							       // count grows for every leg that is not a direct match.
							       count++;
									}
						
						 // Here both remembered matches must equal the requested stations, whereas
						 // the first pass tests the current leg's arrival station and flight
						 // number.
						 if(matchDepStation.equalsIgnoreCase(inputDepartureStation) && matchArrStation.equalsIgnoreCase(inputArrivalStation))
							{
								collectMap.put("FlightNumber", mapFlightDesignator
										.get("FlightNumber"));
								collectMap.put("DepartureStation", matchDepStation);
								collectMap.put("ArrivalStation", matchArrStation);
								collectMap.put("Status", mapInventoryLeg
										.get("Status"));
								collectMap.put("InventoryLegID", mapInventoryLeg
										.get("InventoryLegID"));
								List<HashMap<Object, String>> listLegOpTimes = JsonPath
								.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*].InventoryLegOpTimes.InventoryLegOpTime[*]");
								
								for (int j =0;j<listLegOpTimes.size();j++)
								{
								JSONArray jsonArrayLegOpTimes = JsonPath
											.read(body,"$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*].InventoryLegOpTimes.InventoryLegOpTime["+j+"]");

								 Map <String, Object> mapLegOpTimes =(Map<String, Object>)jsonArrayLegOpTimes.get(0);
									collectMap.put("STD", scheduledDepartureTime);
									collectMap.put("FlightDate", scheduledDepartureTime.substring(0, mapLegOpTimes
															.get("Time").toString().indexOf("T")));	
									if(mapLegOpTimes.get("OpTimeType").toString().equalsIgnoreCase("ScheduledArrivalTime")){
								        collectMap.put("STA", mapLegOpTimes
												.get("Time").toString().replace("T", " "));	
								}
								}
							List<HashMap<Object, String>> listNestCounts = JsonPath
												.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*].NestCounts.NestCounts");
							
							
							LOGGER
							.info("GetFlightAvailableSectorInfo**############################******* get body from getJsonFlightAvailInfo*****listNestCounts****="+listNestCounts);
							Map<Object, String> mapNestCounts =listNestCounts.get(0);
								collectMap.put("TravelClassCode", mapNestCounts
										.get("TravelClassCode"));
								collectMap.put("AdjustedCapacity", mapNestCounts
										.get("AdjustedCapacity"));
								collectMap.put("Lid", mapNestCounts.get("Lid"));
								collectMap.put("SoldSeats", mapNestCounts
												.get("SoldSeats")!=null && !mapNestCounts.get("SoldSeats").equals("")?mapNestCounts.get("SoldSeats"):"");
								collectMap.put("AircraftType", mapInventoryLeg
										.get("AircraftType")!=null && !mapInventoryLeg.get("AircraftType").equals("") ?mapInventoryLeg.get("AircraftType"):""  );
								collectMap.put("AircraftTypeSuffix", mapInventoryLeg
										.get("AircraftTypeSuffix")!=null && !mapInventoryLeg.get("AircraftTypeSuffix").equals("") ?mapInventoryLeg.get("AircraftTypeSuffix"):""  );
								collectMap.put("TailNumber", mapInventoryLeg
										.get("TailNumber")!=null && !mapInventoryLeg.get("TailNumber").equals("") ?mapInventoryLeg.get("TailNumber"):"");
								collectMap.put("SequnceNo", seq);
								collectMap.put("Count", count-1);
								 matchDepStation="" ;
								    matchArrStation="";
								    scheduledDepartureTime="";
								    count=0;
								recordList.add(collectMap);
								}
						// Reached only if the fallback finishes; if it fails, the catch below adds
						// the same list instead, so the result still has exactly one element.
						finalList.add(recordList);
							 } 
							 catch (Exception e2)
							 {
								 LOGGER
									.info("GetFlightAvailableInfo Second exception in getJsonFlightAvailInfo transaction =="+e2.getMessage());
								 finalList.add(recordList);
							 }
						    }
					return finalList;
					}
				
				@SuppressWarnings("unchecked")	
				public List<Object> getJsonFlightCancelAvailInfo(Exchange exchange)
				{
					// Returns direct legs only. A leg is kept when both of its stations match the
					// headers, ignoring case, and its FlightDesignator carrier code is 6E. There
					// is no range or cross-reference check, and records carry no nest-count or
					// aircraft fields.
					String body = exchange.getIn().getBody(
							String.class);
					List<Object> finalList = new ArrayList<Object>();
					// Read before the try, so a missing station header throws NullPointerException
					// out of the method rather than reaching the fallback.
					String inputDepartureStation=exchange.getIn().getHeader(
							"DepartureStation").toString();
					String inputArrivalStation=exchange.getIn().getHeader(
							"ArrivalStation").toString();
					Map<String, Object> collectMap = null;
					Map <String, Object> mapInventoryLeg =null;
					int i=0,seq=1;
					// Declared outside the try, so records added before an exception stay in this
					// list and the fallback appends to them. finalList then holds the combined
					// list once, also when both passes fail.
					List<Map<String, Object>> recordList = new ArrayList<Map<String, Object>>();
					try
					{

					List<HashMap<Object, String>> list = JsonPath
							.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*][*]");
					
					LOGGER
					.info("GetFlightAvailableCancelSectorInfo********* get body from getJsonFlightAvailInfo*****size****="+list.size());
							
					exchange.getIn().setHeader("list", list
							.size());
									
						// count is only ever assigned 0 in this method, so every record's Count is
						// 0.
						int count=0;
						for( i =0;i<list.size();i++)
                         {
													
							collectMap = new LinkedHashMap<String, Object>();
							JSONArray jsonArray = JsonPath
									.read(body,"$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]["+i+"]");
							  
							 mapInventoryLeg=(Map<String, Object>)jsonArray.get(0);
							 Map <String, Object> mapFlightDesignator =(Map<String, Object>)mapInventoryLeg.get("FlightDesignator");
							
							// A leg without FlightDesignator.CarrierCode makes toString throw,
							// which ends the first pass and starts the fallback; records already
							// added stay in the list.
							if(mapInventoryLeg.get("DepartureStation").toString().equalsIgnoreCase(inputDepartureStation)&& mapInventoryLeg.get("ArrivalStation").toString().equalsIgnoreCase(inputArrivalStation) && mapFlightDesignator.get("CarrierCode").toString().equalsIgnoreCase("6E"))
							 {
									collectMap.put("FlightNumber", mapFlightDesignator
											.get("FlightNumber"));
									collectMap.put("DepartureStation", mapInventoryLeg
											.get("DepartureStation"));
									collectMap.put("ArrivalStation", mapInventoryLeg
											.get("ArrivalStation"));
									collectMap.put("Status", mapInventoryLeg
											.get("Status"));
									collectMap.put("InventoryLegID", mapInventoryLeg
											.get("InventoryLegID"));
									// Uses the same STD, FlightDate and STA rules as the per-leg
									// reads in getJsonFlightAvailInfo; a Time without T throws
									// into the fallback.
									List<HashMap<Object, String>> listLegOpTimes = JsonPath
									.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]["+i+"].InventoryLegOpTimes.InventoryLegOpTime[*]");
									for (int j =0;j<listLegOpTimes.size();j++)
									{
									JSONArray jsonArrayLegOpTimes = JsonPath
												.read(body,"$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]["+i+"].InventoryLegOpTimes.InventoryLegOpTime["+j+"]");

									 Map <String, Object> mapLegOpTimes =(Map<String, Object>)jsonArrayLegOpTimes.get(0);
																		
										if(mapLegOpTimes.get("OpTimeType").toString().equalsIgnoreCase("ScheduledDepartureTime")){
											collectMap.put("STD", mapLegOpTimes
													.get("Time").toString().replace("T", " "));
											collectMap.put("FlightDate", mapLegOpTimes
													.get("Time").toString().substring(0, mapLegOpTimes
															.get("Time").toString().indexOf("T")));
											
																					
											}
										if(mapLegOpTimes.get("OpTimeType").toString().equalsIgnoreCase("ScheduledArrivalTime")){
									        collectMap.put("STA", mapLegOpTimes
													.get("Time").toString().replace("T", " "));	
									}
									}
								
									// SequnceNo numbers only the kept legs, starting at 1, and the
									// fallback continues from there.
									collectMap.put("SequnceNo", seq);
									collectMap.put("Count", count);
									 count=0;
									seq++;
									recordList.add(collectMap);
									}
							
						    }
						finalList.add(recordList);
						}
						 catch (Exception e)
						 {
							 LOGGER
								.info("GetFlightAvailableCancelSectorInfo exception in getJsonFlightAvailInfo transaction =="+e.getMessage());
							 
							 try
							 {
					      List<HashMap<Object, String>> list = JsonPath
								.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]");
					LOGGER
					.info("GetFlightAvailableCancelSectorInfo*Second******** get body from getJsonFlightAvailInfo*****size****="+list.size());
					exchange.getIn().setHeader("list", list.size());
				    int count=0;
				
					collectMap = new LinkedHashMap<String, Object>();
					JSONArray jsonArray = JsonPath
							.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]");
					 // Only the first FlightInformation match is tested, with the same station and
					 // carrier rule; as in the other fallbacks, its op-time reads span all
					 // matches.
					 mapInventoryLeg=(Map<String, Object>)jsonArray.get(0);
					 Map <String, Object> mapFlightDesignator =(Map<String, Object>)mapInventoryLeg.get("FlightDesignator");
							
					if(mapInventoryLeg.get("DepartureStation").toString().equalsIgnoreCase(inputDepartureStation)&& mapInventoryLeg.get("ArrivalStation").toString().equalsIgnoreCase(inputArrivalStation) && mapFlightDesignator.get("CarrierCode").toString().equalsIgnoreCase("6E") )
						 {
								collectMap.put("FlightNumber", mapFlightDesignator
										.get("FlightNumber"));
								collectMap.put("DepartureStation", mapInventoryLeg
										.get("DepartureStation"));
								collectMap.put("ArrivalStation", mapInventoryLeg
										.get("ArrivalStation"));
								collectMap.put("Status", mapInventoryLeg
										.get("Status"));
								collectMap.put("InventoryLegID", mapInventoryLeg
										.get("InventoryLegID"));
								List<HashMap<Object, String>> listLegOpTimes = JsonPath
								.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*].InventoryLegOpTimes.InventoryLegOpTime[*]");
								
								for (int j =0;j<listLegOpTimes.size();j++)
								{
								JSONArray jsonArrayLegOpTimes = JsonPath
											.read(body,"$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*].InventoryLegOpTimes.InventoryLegOpTime["+j+"]");

								 Map <String, Object> mapLegOpTimes =(Map<String, Object>)jsonArrayLegOpTimes.get(0);
																	
									if(mapLegOpTimes.get("OpTimeType").toString().equalsIgnoreCase("ScheduledDepartureTime")){
										collectMap.put("STD", mapLegOpTimes
												.get("Time").toString().replace("T", " "));
										collectMap.put("FlightDate", mapLegOpTimes
												.get("Time").toString().substring(0, mapLegOpTimes
														.get("Time").toString().indexOf("T")));
										
																				
										}
									if(mapLegOpTimes.get("OpTimeType").toString().equalsIgnoreCase("ScheduledArrivalTime")){
								        collectMap.put("STA", mapLegOpTimes
												.get("Time").toString().replace("T", " "));	
								}
								}
							
								collectMap.put("SequnceNo", seq);
								collectMap.put("Count", count);
								 count=0;
								seq++;
								recordList.add(collectMap);
					}
								finalList.add(recordList);
							 } 
							 catch (Exception e2)
							 {
								 LOGGER
									.info("GetFlightAvailableCancelSectorInfo Second exception in getJsonFlightAvailInfo transaction =="+e2.getMessage());
								 finalList.add(recordList);
							 }
						    }
					return finalList;
					}
				@SuppressWarnings("unchecked")	
				public List<Object> getJsonFlightAvailInfoSequence(Exchange exchange)
				{
					// Selects legs by the FlightNumber header alone, with no station, carrier or
					// range filter. Every leg of that flight number is returned in document order,
					// each with its own times, first nest count and aircraft fields.
					String body = exchange.getIn().getBody(
							String.class);
					List<Object> finalList = new ArrayList<Object>();
					// Read before the try, so a missing FlightNumber header throws
					// NullPointerException out of the method rather than reaching the fallback.
					String inputFlightNumber=exchange.getIn().getHeader(
							"FlightNumber").toString();
					
					Map<String, Object> collectMap = null;
					Map <String, Object> mapInventoryLeg =null;
					int i=0,seq=1;
					// Outside the try, so records added before an exception stay for the fallback.
					List<Map<String, Object>> recordList = new ArrayList<Map<String, Object>>();
					try
					{

					List<HashMap<Object, String>> list = JsonPath
							.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*][*]");
					
					LOGGER
					.info("GetFlightAvailableSectorInfo********* get body from getJsonFlightAvailInfoSequence*****size****="+list.size());
							
					exchange.getIn().setHeader("list", list
							.size());
						
						
						for( i =0;i<list.size();i++)
                         {
							collectMap = new LinkedHashMap<String, Object>();
							JSONArray jsonArray = JsonPath
									.read(body,"$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]["+i+"]");
							  
							 mapInventoryLeg=(Map<String, Object>)jsonArray.get(0);
						Map <String, Object> mapFlightDesignator =(Map<String, Object>)mapInventoryLeg.get("FlightDesignator");
					// Flight numbers are compared as text, ignoring case, so "123" and "0123" do
					// not match.
					if(mapFlightDesignator.get("FlightNumber").toString().equalsIgnoreCase(inputFlightNumber))
					 {
								collectMap.put("FlightNumber", mapFlightDesignator
										.get("FlightNumber"));
								collectMap.put("DepartureStation", mapInventoryLeg
										.get("DepartureStation"));
								collectMap.put("ArrivalStation", mapInventoryLeg
										.get("ArrivalStation"));
								collectMap.put("Status", mapInventoryLeg
										.get("Status"));
								collectMap.put("InventoryLegID", mapInventoryLeg
										.get("InventoryLegID"));
								List<HashMap<Object, String>> listLegOpTimes = JsonPath
								.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]["+i+"].InventoryLegOpTimes.InventoryLegOpTime[*]");
								
								for (int j =0;j<listLegOpTimes.size();j++)
								{
								JSONArray jsonArrayLegOpTimes = JsonPath
											.read(body,"$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]["+i+"].InventoryLegOpTimes.InventoryLegOpTime["+j+"]");

								 Map <String, Object> mapLegOpTimes =(Map<String, Object>)jsonArrayLegOpTimes.get(0);
								  
									if(mapLegOpTimes.get("OpTimeType").toString().equalsIgnoreCase("ScheduledDepartureTime")){
										collectMap.put("STD", mapLegOpTimes
												.get("Time").toString().replace("T", " "));
										collectMap.put("FlightDate", mapLegOpTimes
												.get("Time").toString().substring(0, mapLegOpTimes
														.get("Time").toString().indexOf("T")));
										
																				
										}
									if(mapLegOpTimes.get("OpTimeType").toString().equalsIgnoreCase("ScheduledArrivalTime")){
								        collectMap.put("STA", mapLegOpTimes
												.get("Time").toString().replace("T", " "));	
								}
								}
							List<HashMap<Object, String>> listNestCounts = JsonPath
													.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]["+i+"].NestCounts.NestCounts");
							
							
							LOGGER
							.info("GetFlightAvailableSectorInfo**############################******* get body from getJsonFlightAvailInfoSequence*****listNestCounts****="+listNestCounts);
							// An empty NestCounts result makes get(0) throw, which ends the first
							// pass and starts the fallback.
							Map<Object, String> mapNestCounts =listNestCounts.get(0);
									collectMap.put("TravelClassCode", mapNestCounts
											.get("TravelClassCode"));
									collectMap.put("AdjustedCapacity", mapNestCounts
											.get("AdjustedCapacity"));
									collectMap.put("Lid", mapNestCounts.get("Lid"));
									collectMap.put("SoldSeats", mapNestCounts
													.get("SoldSeats")!=null && !mapNestCounts.get("SoldSeats").equals("")?mapNestCounts.get("SoldSeats"):"");
									collectMap.put("AircraftType", mapInventoryLeg
											.get("AircraftType")!=null && !mapInventoryLeg.get("AircraftType").equals("") ?mapInventoryLeg.get("AircraftType"):""  );
									collectMap.put("AircraftTypeSuffix", mapInventoryLeg
											.get("AircraftTypeSuffix")!=null && !mapInventoryLeg.get("AircraftTypeSuffix").equals("") ?mapInventoryLeg.get("AircraftTypeSuffix"):""  );
											collectMap.put("TailNumber", mapInventoryLeg
												 	.get("TailNumber")!=null && !mapInventoryLeg.get("TailNumber").equals("") ?mapInventoryLeg.get("TailNumber"):"");
									// Records from this method carry no Count key, only the
									// running SequnceNo.
									collectMap.put("SequnceNo", seq);
									
									seq++;
									recordList.add(collectMap);
									}
							
						    }
						finalList.add(recordList);
						}
						 catch (Exception e)
						 {
							 LOGGER
								.info("GetFlightAvailableInfo exception in getJsonFlightAvailInfoSequence transaction =="+e.getMessage());
							 
							 try
							 {
					      List<HashMap<Object, String>> list = JsonPath
								.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]");
					LOGGER
					.info("GetFlightAvailableSectorInfo****Second***** get body from getJsonFlightAvailInfoSequence*****size****="+list.size());
					exchange.getIn().setHeader("list", list
							.size());
						
			
					collectMap = new LinkedHashMap<String, Object>();
					JSONArray jsonArray = JsonPath
							.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*]");
					 mapInventoryLeg=(Map<String, Object>)jsonArray.get(0);
					 Map <String, Object> mapFlightDesignator =(Map<String, Object>)mapInventoryLeg.get("FlightDesignator");
					// The fallback applies the same flight-number test to the first
					// FlightInformation match only.
					if(mapFlightDesignator.get("FlightNumber").toString().equalsIgnoreCase(inputFlightNumber))
					 {
					collectMap.put("FlightNumber", mapFlightDesignator
							.get("FlightNumber"));
					collectMap.put("DepartureStation", mapInventoryLeg
							.get("DepartureStation"));
					collectMap.put("ArrivalStation", mapInventoryLeg
							.get("ArrivalStation"));
					collectMap.put("Status", mapInventoryLeg
							.get("Status"));
					collectMap.put("InventoryLegID", mapInventoryLeg
							.get("InventoryLegID"));
					List<HashMap<Object, String>> listLegOpTimes = JsonPath
					.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*].InventoryLegOpTimes.InventoryLegOpTime[*]");
					
					for (int j =0;j<listLegOpTimes.size();j++)
					{
					JSONArray jsonArrayLegOpTimes = JsonPath
								.read(body,"$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*].InventoryLegOpTimes.InventoryLegOpTime["+j+"]");

					 Map <String, Object> mapLegOpTimes =(Map<String, Object>)jsonArrayLegOpTimes.get(0);
										
						if(mapLegOpTimes.get("OpTimeType").toString().equalsIgnoreCase("ScheduledDepartureTime")){
							collectMap.put("STD", mapLegOpTimes
									.get("Time").toString().replace("T", " "));
							collectMap.put("FlightDate", mapLegOpTimes
									.get("Time").toString().substring(0, mapLegOpTimes
											.get("Time").toString().indexOf("T")));
							
													
							}
						if(mapLegOpTimes.get("OpTimeType").toString().equalsIgnoreCase("ScheduledArrivalTime")){
					        collectMap.put("STA", mapLegOpTimes
									.get("Time").toString().replace("T", " "));	
					}
					}
				List<HashMap<Object, String>> listNestCounts = JsonPath
									.read(body, "$.Envelope.Body.GetFlightInformationResponse.FlightInformationResponseData.FlightInformation[*].NestCounts.NestCounts");
				
				
				LOGGER
				.info("GetFlightAvailableSectorInfo**############################******* get body from getJsonFlightAvailInfoSequence*****listNestCounts****="+listNestCounts);
				Map<Object, String> mapNestCounts =listNestCounts.get(0);
					collectMap.put("TravelClassCode", mapNestCounts
							.get("TravelClassCode"));
					collectMap.put("AdjustedCapacity", mapNestCounts
							.get("AdjustedCapacity"));
					collectMap.put("Lid", mapNestCounts.get("Lid"));
					collectMap.put("SoldSeats", mapNestCounts
									.get("SoldSeats")!=null && !mapNestCounts.get("SoldSeats").equals("")?mapNestCounts.get("SoldSeats"):"");
					collectMap.put("AircraftType", mapInventoryLeg
							.get("AircraftType")!=null && !mapInventoryLeg.get("AircraftType").equals("") ?mapInventoryLeg.get("AircraftType"):""  );
					collectMap.put("AircraftTypeSuffix", mapInventoryLeg
							.get("AircraftTypeSuffix")!=null && !mapInventoryLeg.get("AircraftTypeSuffix").equals("") ?mapInventoryLeg.get("AircraftTypeSuffix"):""  );
					collectMap.put("TailNumber", mapInventoryLeg
							.get("TailNumber")!=null && !mapInventoryLeg.get("TailNumber").equals("") ?mapInventoryLeg.get("TailNumber"):"");
					collectMap.put("SequnceNo", seq);
					
					seq++;
					recordList.add(collectMap);
								}
						finalList.add(recordList);
							 } 
							 catch (Exception e2)
							 {
								 LOGGER
									.info("GetFlightAvailableInfo Second exception in getJsonFlightAvailInfoSequence transaction =="+e2.getMessage());
								 finalList.add(recordList);
							 }
						    }
					return finalList;
					}
				
				  // Returns false when the flight number falls inside one of the comma-separated "from-to" ranges
				  public boolean checkCodeShareFlights(String tkFlightsRange,String inputFlight)
				  {
					  LOGGER
						.info("GetFlightAvailableInfo method checkCodeShareFlights tkFlightsRange ="+tkFlightsRange+", inputstr = "+inputFlight);
					  // Each comma-separated entry must be two integers joined by "-". The bounds
					  // are inclusive and parsed without trimming, while the flight number is
					  // trimmed. With "100-199,500-599", flight "150" gives false and flight "200"
					  // gives true. A space after a comma makes parseInt throw once that entry is
					  // reached.
					  String[] arrFlightsRange=tkFlightsRange.split(",");
					  boolean flag=true;
					  for(int i =0;i<arrFlightsRange.length;i++)
					  {
						  String[] arr= arrFlightsRange[i].split("-");
						  // An entry without "-" leaves arr with a single element, so arr[1] in
						  // this log line throws ArrayIndexOutOfBoundsException. An empty header
						  // splits into one empty entry and fails the same way.
						  LOGGER
							.info("GetFlightAvailableInfo method checkCodeShareFlights tkFlightsRange1 ="+arr[0]+", tkFlightsRange2 ="+arr[1]+", inputstr = "+inputFlight);
					  // The first range that contains the number stops the scan with false; if
					  // none does, flag stays true. A reversed range such as "199-100" contains no
					  // number.
					  if(Integer.parseInt(inputFlight.trim()) >=Integer.parseInt(arr[0]) && Integer.parseInt(inputFlight.trim()) <=Integer.parseInt(arr[1]))
					  {
					   flag=false;
					   break;
					  }
					  else
					  {
						  flag =true;
					  }
					  }
				    return flag;
					  
				  }	
			}
