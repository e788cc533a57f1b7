/*
 * Runs stubs/WebServiceStandIn.java in its own JVM on a free port before the class, points
 * GlobalV.globalWebServiceURL at it before each test, and destroys it after the class. Each test
 * fills and submits the activation, help or subscription form, waits for the loading panel to
 * hide, then reads the message. A raw ServerSocket that holds back its reply lets a test leave the
 * screen while a request is open and then check the message that follows.
 */
package com.obnetia.openheavens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The screens that send their forms, talking to the stand-in in stubs/ started on a free port.
 */
public class WebServiceTest extends AppTest {

	/**
	 * Shared by every test. What the service keeps, its tickets and subscribers, lasts until
	 * stopStandIn.
	 */
	static Process standIn;
	static int port;

	static int freePort() throws Exception {
		// Port 0 makes the system pick a free port. The socket closes on return, so the port
		// number is free again for the caller.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@BeforeClass
	public static void startStandIn() throws Exception {
		port = freePort();
		// Runs the JDK's java launcher on the single source file, with the port as its only
		// argument. inheritIO sends its output to the test log.
		standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/WebServiceStandIn.java", "" + port)
				.inheritIO().start();
		// Tries to connect up to 200 times at 100 ms, about 20 seconds. The first connection that
		// succeeds shows the server is listening.
		for (int i = 0; i < 200; i++) {
			try (Socket socket = new Socket("localhost", port)) {
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		throw new AssertionError("the stand-in did not start");
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.destroy();
	}

	@Before
	public void pointAtTheStandIn() {
		GlobalV.globalWebServiceURL = "http://localhost:" + port + "/";
	}

	/** Waits until the screen's loading panel hides, and returns the message shown. */
	static String answer(Activity activity) throws InterruptedException {
		View loading = activity.findViewById(R.id.linLoading);
		// Up to 200 rounds of 50 ms, about ten seconds, with idle() after each sleep.
		for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(View.GONE, loading.getVisibility());
		// The label and message() must agree before the label's text is returned.
		assertEquals(text(activity, R.id.lblMessage), message());
		return text(activity, R.id.lblMessage);
	}

	static String activate() throws InterruptedException {
		Activation activation = Robolectric.setupActivity(Activation.class);
		type(activation, R.id.txtActivationPIN, "1234-5678");
		click(activation, R.id.btnActivate);
		return answer(activation);
	}

	@Test
	public void theLicenceServerRefusesThePin() throws Exception {
		assertEquals("ERROR : The Activation PIN is not valid.", activate());
		assertFalse(GlobalV.settings.contains("Activated"));
		assertEquals("0", GlobalV.dbActivated);
	}

	@Test
	public void noServiceOnTheAddressGivesTheException() throws Exception {
		// A port just released by freePort has no listener, so the request fails and the message
		// starts "EXC : ".
		GlobalV.globalWebServiceURL = "http://localhost:" + freePort() + "/";
		assertTrue(activate().startsWith("EXC : "));
	}

	@Test
	public void needHelpSendsATicket() throws Exception {
		MainActivity main = main();
		open(main, 7);
		askForHelp(main, "ada.example.com");
		// An address without "@" is refused, and the form keeps its fields. After a success they
		// are cleared.
		assertEquals("ERROR : EmailAddress is not a valid email address.", answer(main));
		assertEquals("Ada Obi", text(main, R.id.txtFullname));

		type(main, R.id.txtEmailAddress, "ada@example.com");
		click(main, R.id.btnSubmit);
		assertTrue(answer(main).matches("Your request has been received. Your ticket number is \\d+\\."));
		assertEquals("", text(main, R.id.txtFullname) + text(main, R.id.txtEmailAddress) + text(main, R.id.txtMessage));

		try (ServerSocket service = slowService()) {
			askForHelp(main, "ada@example.com");
			assertEquals("No Response Received.", answerAfterLeaving(service, () -> open(main, 0)));
		}
	}

	static void askForHelp(MainActivity main, String emailAddress) {
		type(main, R.id.txtFullname, "Ada Obi");
		type(main, R.id.txtEmailAddress, emailAddress);
		type(main, R.id.txtPhoneNumber, "0801234567");
		type(main, R.id.txtSubject, "Login");
		type(main, R.id.txtMessage, "I can't open the bookmarks.");
		click(main, R.id.btnSubmit);
	}

	/** A service on a free port that answers only when answerAfterLeaving says so. */
	static ServerSocket slowService() throws Exception {
		ServerSocket service = new ServerSocket(0);
		// accept waits at most ten seconds, so a request that never comes fails the test instead
		// of hanging it.
		service.setSoTimeout(10000);
		GlobalV.globalWebServiceURL = "http://localhost:" + service.getLocalPort() + "/";
		return service;
	}

	/** Leaves the screen while the service holds the request, then lets it answer empty; returns the message shown. */
	static String answerAfterLeaving(ServerSocket service, Runnable leave) throws Exception {
		String before = message();
		// The request stays unanswered until leave has run, so the reply arrives after the screen
		// is gone. The reply is a bare 200 status with no body. shutdownOutput ends it, and the
		// client's data is read to the end before closing.
		try (Socket request = service.accept()) {
			request.setSoTimeout(10000);
			leave.run();
			idle();
			request.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n".getBytes("UTF-8"));
			request.shutdownOutput();
			request.getInputStream().readAllBytes();
		}
		// Waits up to 100 rounds of 50 ms for message() to differ from its value before the
		// request.
		for (int i = 0; i < 100 && message().equals(before); i++) {
			Thread.sleep(50);
			idle();
		}
		return message();
	}

	@Test
	public void subscriptionIsTakenOnceForAnAddress() throws Exception {
		MainActivity main = main();
		open(main, 8);
		clickRow((ListView) main.findViewById(R.id.ListViewItems), 5);
		Spinner gender = (Spinner) main.findViewById(R.id.drpGender);
		subscribe(main, gender);
		assertEquals("Your subscription was successful.", answer(main));
		assertEquals("", text(main, R.id.txtFirstname) + text(main, R.id.txtEmailAddress));
		// After a success the spinner shows "-- Select --" again.
		assertEquals("-- Select --", gender.getSelectedItem());

		subscribe(main, gender);
		// The service keeps the first subscriber, so the same address is refused and the form
		// keeps its fields.
		assertEquals("ERROR : This email address is already subscribed.", answer(main));
		assertEquals("Ada", text(main, R.id.txtFirstname));

		try (ServerSocket service = slowService()) {
			subscribe(main, gender);
			assertEquals("No Response Received.", answerAfterLeaving(service, () -> main.getFragmentManager().popBackStack()));
		}
	}

	static void subscribe(MainActivity main, Spinner gender) {
		type(main, R.id.txtFirstname, "Ada");
		type(main, R.id.txtLastname, "Obi");
		gender.setSelection(2);
		type(main, R.id.txtEmailAddress, "ada@example.com");
		type(main, R.id.txtPhoneNumber, "0801234567");
		click(main, R.id.btnSubscribe);
	}
}
