/*
 * Checks SolsaLiaRouter against a mock SIMeID applet: the normal path with debug logging, then
 * each error code from 1 to 7 and the absence of logs when debug is off. Each test queues the
 * applet's responses up front, and every transmit consumes the next one.
 */
package org.solsalia.sdk.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowSecureElementService.MockApplet;
import org.solsalia.sdk.defines.*;

@RunWith(RobolectricTestRunner.class)
public class SolsaLiaRouterTest {
    private static final byte[] APDU = {0, (byte) 0xCA, 0, 0};
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockApplet applet = new MockApplet("SIM1", new byte[] {(byte) 0xF0, 'S', 'I', 'M', 'e', 'I', 'D'});
    private final ChannelList list = new ChannelList();

    /**
     * Registers the applet with the given responses, builds the router, idles the main looper so
     * the service connects, and asserts that getChannel opens the OMA channel.
     */
    private SolsaLiaRouter open(boolean debug, byte[]... responses) {
        Arrays.stream(responses).forEach(applet::addApduResponse);
        ShadowSecureElementService.addMockApplet(applet);
        SolsaLiaRouter router = new SolsaLiaRouter(app, debug);
        shadowOf(Looper.getMainLooper()).idle();
        list.channels = Arrays.asList(SolsaLiaChannel.CH_SMS, SolsaLiaChannel.CH_OMA);
        assertEquals(0, router.getChannel(list));
        return router;
    }

    @Test
    public void passesApdusThroughAndLogsInDebugMode() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperatorName("Op");
        ByteResult sw1 = new ByteResult(), sw2 = new ByteResult();
        StringResult state = new StringResult(), data = new StringResult();
        SolsaLiaInfo info = new SolsaLiaInfo();
        SolsaLiaRouter router = open(true, new byte[] {(byte) 0x90, 1}, new byte[] {0x6A, (byte) 0x82},
                new byte[] {0x12, (byte) 0xAB, (byte) 0x90, 0});
        // All five calls return 0; the 6A82 reply does not fail plain sendApdu, which only reports
        // the status word.
        assertArrayEquals(new long[5], new long[] {router.sendApdu(APDU, sw1, sw2), router.sendApdu(APDU, state),
                router.sendApduAndGetResponse(APDU, data), router.getSolsaLiaInfo(info), router.releaseChannel()});
        // -112 is 0x90 read as a signed byte.
        assertEquals("-112 1 6A82 12AB Op SIM1",
                sw1.value + " " + sw2.value + " " + state.value + " " + data.value + " " + info.issuerOrg + " " + info.idcarrier);
        // Debug mode logs each channel kind, both APDU directions in hex and each command's return
        // code.
        assertTrue(sdkLog().containsAll(List.of("LD_GET_CHANNEL : 02", "LD_GET_CHANNEL : 01", "LD_GET_CHANNEL, ret = 0",
                "LD_BLE_TRANSMIT apdu : 00CA0000", "LD_BLE_TRANSMIT response : 12AB9000", "LD_BLE_DISCONNECT, ret = 0")));
    }

    @Test
    public void errorCodes() {
        // The one-byte reply triggers RC_04 and 6A82 triggers RC_05 in sendApduAndGetResponse.
        SolsaLiaRouter router = open(false, new byte[] {(byte) 0x90}, new byte[] {0x6A, (byte) 0x82});
        StringResult state = new StringResult();
        // The first four fail argument checks with 1: a list without channels, a three-byte APDU,
        // a missing sw2 holder and a null info.
        assertArrayEquals(new long[] {1, 1, 1, 1, 4, 5}, new long[] {router.getChannel(new ChannelList()),
                router.sendApdu(new byte[3], state), router.sendApdu(APDU, new ByteResult(), null),
                router.getSolsaLiaInfo(null), router.sendApdu(APDU, state), router.sendApduAndGetResponse(APDU, state)});
        assertEquals("SolsaLia COS错误: 6A82", router.getLastError());
        assertEquals(3, router.sendApdu(APDU, state)); // 应用无应答, OMAPI抛出IOException
        assertTrue(router.getLastError().startsWith("向SIMeID透传异常: Error"));
        // After release, a second release gives 7 and calls needing the channel give 2.
        assertArrayEquals(new long[] {0, 7, 2, 2}, new long[] {router.releaseChannel(), router.releaseChannel(),
                router.sendApdu(APDU, state), router.getSolsaLiaInfo(new SolsaLiaInfo())});
        ShadowSecureElementService.reset(); // 读卡器上没有SIMeID应用
        // The router can reopen after release; with the applet gone no channel opens, giving 2.
        assertEquals(2, router.getChannel(list));
        // Without idling the looper the connection callback does not arrive within the wait, so
        // getChannel gives up with 6.
        assertEquals(6, new SolsaLiaRouter(app).getChannel(list));
        assertEquals(ResultCode.RC_05, ResultCode.getEnum(5));
        assertNull(ResultCode.getEnum(8));
        assertEquals(List.of(), sdkLog()); // 调试关闭: 不输出日志
    }

    /**
     * Collects messages logged under the SDK's tag.
     */
    private static List<String> sdkLog() {
        return ShadowLog.getLogsForTag("SolsaLia-SDK").stream().map(l -> l.msg).toList();
    }
}
