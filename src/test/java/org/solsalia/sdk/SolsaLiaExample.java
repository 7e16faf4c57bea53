/*
 * Runs the SDK end to end against a Robolectric mock secure element and prints each call's code
 * and outputs.
 */
package org.solsalia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.solsalia.sdk.api.SolsaLiaRouter;
import org.solsalia.sdk.defines.*;

// 示例: 扮演手机一方
@RunWith(RobolectricTestRunner.class)
public class SolsaLiaExample {
    @Test
    public void run() {
        var applet = new ShadowSecureElementService.MockApplet("SIM1", new byte[] {(byte) 0xF0, 'S', 'I', 'M', 'e', 'I', 'D'});
        // Responses are consumed in order: the first answers the SELECT sent by sendApdu, the
        // second answers sendApduAndGetResponse, which yields data "0102".
        applet.addApduResponse(new byte[] {(byte) 0x90, 0});
        applet.addApduResponse(new byte[] {1, 2, (byte) 0x90, 0});
        ShadowSecureElementService.addMockApplet(applet);
        Application app = RuntimeEnvironment.getApplication();
        // getSolsaLiaInfo reports this name as issuerOrg.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperatorName("Solsa Mobile");
        ShadowLog.stream = System.out;
        SolsaLiaRouter router = new SolsaLiaRouter(app, true);
        // Idling the main looper delivers the service connection; without it getChannel times out
        // with code 6.
        shadowOf(Looper.getMainLooper()).idle();

        ChannelList list = new ChannelList();
        // CH_SMS is skipped and CH_OMA opens the channel, so getChannel prints 0.
        list.channels = Arrays.asList(SolsaLiaChannel.CH_SMS, SolsaLiaChannel.CH_OMA);
        ByteResult sw1 = new ByteResult(), sw2 = new ByteResult();
        StringResult data = new StringResult();
        SolsaLiaInfo info = new SolsaLiaInfo();
        System.out.println("getChannel: " + router.getChannel(list));
        System.out.println("sendApdu: " + router.sendApdu(new byte[] {0, (byte) 0xA4, 4, 0}, sw1, sw2)
                + String.format(", %02X %02X", sw1.value, sw2.value));
        System.out.println("sendApduAndGetResponse: " + router.sendApduAndGetResponse(new byte[] {0, 1, 0, 0}, data)
                + ", " + data.value);
        System.out.println("getSolsaLiaInfo: " + router.getSolsaLiaInfo(info) + ", " + info.issuerOrg + ", " + info.idcarrier);
        // Closing the session releases the channel; getLastError then gives the meaning of RC_00.
        System.out.println("releaseChannel: " + router.releaseChannel() + ", " + router.getLastError());
    }
}
