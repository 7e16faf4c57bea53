/*
 * Public entry point of the SDK: each instance method hands its arguments unchanged to one
 * SolsaLiaEngine created in the constructor and returns that engine's long result. Outputs such as
 * status words, response data or card info are written into holder objects the caller passes in.
 * The constructor also sets the logging switch in DebugLog, which is static, so the most recently
 * constructed router decides logging for the whole process.
 */
package org.solsalia.sdk.api;

import android.content.Context;

import org.solsalia.sdk.defines.ByteResult;
import org.solsalia.sdk.defines.ChannelList;
import org.solsalia.sdk.defines.SolsaLiaInfo;
import org.solsalia.sdk.defines.StringResult;
import org.solsalia.sdk.log.DebugLog;
import org.solsalia.sdk.log.SolsaLiaEngine;

public class SolsaLiaRouter {
    private static final String TAG = "SolsaLia-SDK";
    /**
     * Returned by the static getVersion, so it can be read without building a router or an engine.
     */
    private static final String VERSION_NAME = "3.0.13.2-beta-2017-1122";

    private SolsaLiaEngine engine = null;
    private Context appContext = null;

    // 默认构造函数, 防止默认调用
    private SolsaLiaRouter() {
    }

    //=========================== Version =================================================

    /**
     * 获取SDK版本号码
     */
    public static String getVersion() {
        return VERSION_NAME;
    }

    //=========================== Init & Exit =============================================

    /**
     * 使用上下文初始化SIMeID引擎
     *
     * @param bDebug  true: 开启调试模式
     */
    public SolsaLiaRouter(Context context, boolean bDebug) {
        // The application context lives as long as the process, so keeping it instead of the
        // passed context avoids tying the engine to a shorter-lived Activity; a null context fails
        // here with a NullPointerException.
        appContext = context.getApplicationContext();
        engine = new SolsaLiaEngine(appContext);

        // This flag and tag are global, so a later router built with false turns logging off for
        // every earlier router as well.
        DebugLog.configure(bDebug, TAG);
    }

    public SolsaLiaRouter(Context context) {
        // Debug logging stays off unless the two-argument constructor is used with true.
        this(context, false);
    }

    /**
     * 获取一个SIMeID逻辑通道
     */
    public long getChannel(ChannelList channelList) {
        // The returned long comes straight from the engine; the router adds no checking or mapping
        // of its own.
        return engine.getChannel(channelList);
    }

    /**
     * 关闭已经打开的逻辑通道
     */
    public long releaseChannel() {
        return engine.releaseChannel();
    }

    /**
     * 发送APDU指令
     *
     * @param sApdu    APDU命令
     */
    public long sendApdu(byte[] sApdu, ByteResult sw1, ByteResult sw2) {
        return engine.sendApdu(sApdu, sw1, sw2);
    }

    /**
     * 发送APDU指令
     *
     * @param sApdu    APDU命令
     */
    public long sendApdu(byte[] sApdu, StringResult state_code) {
        return engine.sendApdu(sApdu, state_code);
    }

    /**
     * 发送APDU指令，并获取响应
     * @param sCmdApdu 发送的C-APDU指令
     * @param stResData 响应数据
     */
    public long sendApduAndGetResponse(byte[] sCmdApdu, StringResult stResData) {
        return engine.sendApduAndGetResponse(sCmdApdu, stResData);
    }

    /**
     * 获取SIMeID信息
     */
    public long getSolsaLiaInfo(SolsaLiaInfo solsaLiaInfo) {
        return engine.getSolsaLiaInfo(solsaLiaInfo);
    }

    public String getLastError() {
        // The error text is kept by the engine, so it refers to the engine's latest call made
        // through this router.
        return engine.getLastError();
    }
}
