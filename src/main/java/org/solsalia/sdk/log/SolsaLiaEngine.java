/*
 * Passes APDUs from callers to a SIMeID applet on a secure element over OMAPI and reports each
 * outcome as a ResultCode index. getChannel must succeed first: it waits for the SEService
 * connection, then opens a logical channel by AID and keeps it in a field that the transmit
 * methods and getSolsaLiaInfo read and releaseChannel clears. Each call records its code and
 * optional detail, which getLastError turns into text.
 */
package org.solsalia.sdk.log;

import static org.solsalia.sdk.defines.ResultCode.*;
import static org.solsalia.sdk.log.command.LdCommands.*;

import android.content.Context;
import android.se.omapi.*;
import android.telephony.TelephonyManager;

import org.solsalia.sdk.defines.*;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

public class SolsaLiaEngine {
    // SIMeID应用的AID: 专有AID, F0 + "SIMeID"的ASCII
    private static final byte[] SIMEID_AID = {(byte) 0xF0, 'S', 'I', 'M', 'e', 'I', 'D'};

    private final Context context;
    private final CountDownLatch connected = new CountDownLatch(1);
    private final SEService seService;
    /**
     * Null while no channel is open; transmits then report RC_02.
     */
    private Channel channel;
    private ResultCode lastCode = RC_00;
    private String lastDetail;

    public SolsaLiaEngine(Context context) {
        this.context = context;
        seService = new SEService(context, Runnable::run, connected::countDown);
    }

    public long getChannel(ChannelList channelList) {
        ResultCode code = RC_01;
        if (channelList != null && channelList.channels != null && !channelList.channels.isEmpty()) {
            code = RC_02;
            // Only CH_OMA opens anything; other kinds are just logged. The loop stops once a
            // result differs from RC_02, that is on success or on a connection timeout (RC_06).
            for (SolsaLiaChannel kind : channelList.channels) {
                DebugLog.logDebug(GET_CHANNEL + " : " + kind.getValue());
                // SDK不含短信通道, 跳过CH_SMS
                if (kind == SolsaLiaChannel.CH_OMA && (code = openOmaChannel()) != RC_02) {
                    break;
                }
            }
        }
        result(code, null);
        return logged(GET_CHANNEL);
    }

    private ResultCode openOmaChannel() {
        try {
            // Without a connected service within three seconds there are no readers to query, so
            // the call gives up with RC_06.
            if (!connected.await(3, TimeUnit.SECONDS)) {
                return RC_06;
            }
        } catch (InterruptedException e) {
            return RC_06;
        }
        // The first reader whose applet selection yields a channel wins; its session stays open
        // until releaseChannel.
        for (Reader reader : seService.getReaders()) {
            try {
                if (reader.isSecureElementPresent()) {
                    channel = reader.openSession().openLogicalChannel(SIMEID_AID);
                    if (channel != null) {
                        return RC_00;
                    }
                }
            } catch (Exception e) {
                // 该读卡器上没有SIMeID应用
            }
            reader.closeSessions(); // 未打开通道: 关闭在此打开的会话
        }
        return RC_02;
    }

    public long releaseChannel() {
        if (channel == null) {
            result(RC_07, null);
        } else {
            channel.getSession().close(); // 同时关闭其逻辑通道
            // Cleared so later transmits report RC_02 and a second release reports RC_07.
            channel = null;
            result(RC_00, null);
        }
        return logged(BLE_DISCONNECT);
    }

    public long sendApdu(byte[] apdu, ByteResult sw1, ByteResult sw2) {
        return transmit(apdu, sw1 != null && sw2 != null, (response, sw) -> {
            // The status word is the last two bytes; for a response 90 01 this stores (byte)0x90 =
            // -112 and 1.
            sw1.value = response[response.length - 2];
            sw2.value = response[response.length - 1];
        });
    }

    public long sendApdu(byte[] apdu, StringResult stateCode) {
        return transmit(apdu, stateCode != null, (response, sw) -> stateCode.value = sw);
    }

    public long sendApduAndGetResponse(byte[] apdu, StringResult resData) {
        return transmit(apdu, resData != null, (response, sw) -> {
            // Drops the two status bytes, so 12 AB 90 00 gives "12AB"; data is filled even when
            // the status word is not 9000, which then turns RC_00 into RC_05 with the status word
            // as detail.
            resData.value = HexUtil.toHexString(Arrays.copyOf(response, response.length - 2));
            if (!"9000".equals(sw)) {
                result(RC_05, sw);
            }
        });
    }

    // 透传APDU, 响应与其状态字(十六进制)交给fill
    private long transmit(byte[] apdu, boolean holdersGiven, BiConsumer<byte[], String> fill) {
        // Argument errors are checked before the channel, so a short APDU reports RC_01 even with
        // no channel; four bytes is the APDU header length.
        if (apdu == null || apdu.length < 4 || !holdersGiven) {
            result(RC_01, null);
        } else if (channel == null) {
            result(RC_02, null);
        } else {
            DebugLog.logBytes(BLE_TRANSMIT + " apdu", apdu);
            try {
                byte[] response = channel.transmit(apdu);
                DebugLog.logBytes(BLE_TRANSMIT + " response", response);
                if (response.length < 2) {
                    result(RC_04, null);
                } else {
                    // RC_00 is recorded before fill runs so that fill may override it.
                    result(RC_00, null);
                    int n = response.length;
                    fill.accept(response, HexUtil.toHexString(Arrays.copyOfRange(response, n - 2, n)));
                }
            } catch (Exception e) {
                // Transport failures, such as the applet not answering, become RC_03 with the
                // exception message as detail.
                result(RC_03, e.getMessage());
            }
        }
        return logged(BLE_TRANSMIT);
    }

    public long getSolsaLiaInfo(SolsaLiaInfo info) {
        if (info == null) {
            return result(RC_01, null);
        }
        if (channel == null) {
            return result(RC_02, null);
        }
        // The operator name comes from the SIM and the carrier id is the name of the reader
        // holding the open channel, e.g. "SIM1".
        info.issuerOrg = context.getSystemService(TelephonyManager.class).getSimOperatorName();
        info.idcarrier = channel.getSession().getReader().getName();
        return result(RC_00, null);
    }

    public String getLastError() {
        return lastDetail == null ? lastCode.getMeaning() : lastCode.getMeaning() + ": " + lastDetail;
    }

    /**
     * Each call replaces the previous detail, so getLastError reflects only the most recent
     * outcome.
     */
    private long result(ResultCode code, String detail) {
        lastCode = code;
        lastDetail = detail;
        return code.getIndex();
    }

    /**
     * Logs the command with the code already recorded by result and returns that same code.
     */
    private long logged(String command) {
        DebugLog.logValue(command, lastCode.getIndex());
        return lastCode.getIndex();
    }
}
