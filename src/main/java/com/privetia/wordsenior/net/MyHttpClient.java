/*
 * Posts hand-written parameter sets to numbered actions on a local server and prints each raw
 * reply. Each testAppNNN method builds its own map, including fixed device fields, because there
 * is no Android Context here to feed getBaseMapParams. Each one returns that map after printing.
 * main runs one of them on a worker thread.
 */
package com.privetia.wordsenior.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyHttpClient {

	/**
	 * Only testApp008 is run, and the call inside run picks the action. shutdown lets the
	 * submitted task finish but accepts no new ones, so the JVM can exit once the request returns.
	 */
	public static void main(String[] args) throws Exception {
		ExecutorService es = Executors.newCachedThreadPool();
		es.execute(new Runnable() {

			public void run() {
				testApp008();

			}
		});
		es.shutdown();

	}

	/**
	 * Posts UID and UPWD to App001, the same action LoadDataManager uses for registration.
	 */
	public static Map<String, String> testApp001() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("UID", "13800000000");
		parameters.put("UPWD", "123456");
		parameters.put("AID", "0001");
		parameters.put("VID", "001");
		parameters.put("SID", "123122322111");
		parameters.put("PID", "321233");
		parameters.put("UDID", "111111");
		String xmlStr = HttpXmlClient.post(
				"http://127.0.0.1:8080/app_cms/App001Action.action",
				parameters);
		System.out.println(xmlStr);
		return parameters;
	}

	/**
	 * Sends the same fields as testApp001 to App002, the login action.
	 */
	public static Map<String, String> testApp002() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("UID", "13800000000");
		parameters.put("UPWD", "123456");
		parameters.put("AID", "0001");
		parameters.put("VID", "001");
		parameters.put("SID", "123122322111");
		parameters.put("PID", "321233");
		parameters.put("UDID", "111111");
		String xmlStr = HttpXmlClient.post(
				"http://127.0.0.1:8080/app_cms/App002Action.action",
				parameters);
		System.out.println(xmlStr);
		return parameters;
	}

	/**
	 * Sends UPhoneNO, UEmail, UName, USchool, ULocal and USEX to App003, most of them as 0.
	 */
	public static Map<String, String> testApp003() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("UID", "13800000000");
		parameters.put("UPhoneNO", "0");
		parameters.put("UEmail", "0");
		parameters.put("UName", "0");
		parameters.put("USchool", "山东");
		parameters.put("ULocal", "0");
		parameters.put("USEX", "0");
		parameters.put("AID", "0001");
		parameters.put("VID", "001");
		parameters.put("SID", "123122322111");
		parameters.put("PID", "321233");
		parameters.put("UDID", "111111");
		String xmlStr = HttpXmlClient.post(
				"http://127.0.0.1:8080/app_cms/App003Action.action",
				parameters);
		System.out.println(xmlStr);
		return parameters;
	}

	/**
	 * Puts the old and new password in UPWD1 and UPWD2, matching the keys getModifyBean sends.
	 */
	public static Map<String, String> testApp004() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("UID", "13800000000");
		parameters.put("UPWD1", "123456");
		parameters.put("UPWD2", "654321");
		parameters.put("AID", "0001");
		parameters.put("VID", "001");
		parameters.put("SID", "123122322111");
		parameters.put("PID", "321233");
		parameters.put("UDID", "111111");
		String xmlStr = HttpXmlClient.post(
				"http://127.0.0.1:8080/app_cms/App004Action.action",
				parameters);
		System.out.println(xmlStr);
		return parameters;
	}

	/**
	 * Builds a points-credit request for App005 with channel 01, plus a UAccno key that
	 * getAddPointBean does not send.
	 */
	public static Map<String, String> testApp005() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("UID", "13800000000");
		parameters.put("UAmt", "1");
		parameters.put("UpayNo", "0000001");
		parameters.put("Uchannel", "01");
		parameters.put("UIntegarl", "50");
		parameters.put("UAccno", "user@mail.example");
		parameters.put("AID", "0001");
		parameters.put("VID", "001");
		parameters.put("SID", "123122322111");
		parameters.put("PID", "321233");
		parameters.put("UDID", "111111");
		String xmlStr = HttpXmlClient.post(
				"http://127.0.0.1:8080/app_cms/App005Action.action",
				parameters);
		System.out.println(xmlStr);
		return parameters;
	}

	/**
	 * Sends the same fields as testApp005 to App006, the spend action, with channel 1 as
	 * getSpendPointBean uses.
	 */
	public static Map<String, String> testApp006() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("UID", "13800000000");
		parameters.put("UAmt", "1");
		parameters.put("UpayNo", "0000001");
		parameters.put("Uchannel", "1");
		parameters.put("UIntegarl", "50");
		parameters.put("UAccno", "user@mail.example");
		parameters.put("AID", "0001");
		parameters.put("VID", "001");
		parameters.put("SID", "123122322111");
		parameters.put("PID", "321233");
		parameters.put("UDID", "111111");
		String xmlStr = HttpXmlClient.post(
				"http://127.0.0.1:8080/app_cms/App006Action.action",
				parameters);
		System.out.println(xmlStr);
		return parameters;
	}

	/**
	 * Queries prices on App008 with channel 0 as the app sends, but with UIntegarl 50 where the
	 * app sends 0.
	 */
	public static Map<String, String> testApp008() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("UID", "13800000000");
		parameters.put("Uchannel", "0");
		parameters.put("UIntegarl", "50");
		parameters.put("AID", "0001");
		parameters.put("VID", "001");
		parameters.put("SID", "123122322111");
		parameters.put("PID", "321233");
		parameters.put("UDID", "111111");
		String xmlStr = HttpXmlClient.post(
				"http://127.0.0.1:8080/app_cms/App008Action.action",
				parameters);
		System.out.println(xmlStr);
		return parameters;
	}
}
