package com.rennevio.sls_app;

import static org.junit.Assert.assertEquals;

import com.rennevio.sls_app.model.net.HttpClient;
import com.rennevio.sls_app.stub.GatewayServer;
import com.rennevio.sls_app.utils.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
	private GatewayServer gateway;

	@After
	public void tearDown() {
		if (gateway != null) {
			gateway.stop();
		}
	}

	@Test
	public void theSettingRedirectsTheCodesUrlToTheStandIn() throws Exception {
		gateway = AppDriver.startGateway();
		String body = "{\"opcode\":\"1\",\"userName\":\"ann\",\"password\":\"pw\"}";
		// The first call answers "0" but the identical second call gets another code, so the
		// gateway keeps state from the first call.
		assertEquals("0", AppState.fetchText(body, RuntimeEnvironment.getApplication()));
		assertEquals("-1001", AppState.fetchText(body, RuntimeEnvironment.getApplication()));
	}

	@Test
	public void aFailedRequestAnswersMinus500() throws Exception {
		int port;
		// Binding port 0 picks a free port; closing the socket leaves nothing listening there.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// The sls.gateway property points requests at that empty port.
		System.setProperty("sls.gateway", "http://127.0.0.1:" + port);
		assertEquals("-500", HttpClient.request("", new String[] { "1", "", "{}" }, AppState.GATEWAY));
		assertEquals("-500", AppState.fetchText("{\"opcode\":\"1\"}", RuntimeEnvironment.getApplication()));
	}
}
