package id.co.lanrilin.common.exception;

import id.co.lanrilin.common.ISO8583.ISO8583Message;
import id.co.lanrilin.common.constants.ResponseCode;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

/**
 * Class ini adalah class dasar untuk Exception yang dilempar oleh internal
 * condition bukan dari external system.
 * Informasi yang disimpan pada class ini akan dilog ke SystemLog
 */
public class SystemException extends RuntimeException {
    
    private ResponseCode mExceptionResponseCode;
    private String mExceptionMessageString;
    private ISO8583Message mAttachedMessage;

    /**
     * @param pExceptionMessage Untuk System Log.
     */
    public SystemException(ResponseCode pExceptionResponseCode, String pExceptionMessage) {
        // The shorter constructors pass null for each missing argument down to the full
        // constructor.
        this(pExceptionResponseCode, pExceptionMessage, null);
    }
    
    /**
     * @param pExceptionMessage Untuk System Log.
     * @param pOriginalThrowable Throwable sumber yang kemudian di throw.
     */
    public SystemException(ResponseCode pExceptionResponseCode, String pExceptionMessage, Throwable pOriginalThrowable) {
        this(pExceptionResponseCode, pExceptionMessage, pOriginalThrowable, null);
    }
    
    /**
     * @param pExceptionMessage Untuk System Log.
     * @param pOriginalThrowable Throwable sumber yang kemudian di throw.
     * @param pExceptionSender Object yang bertindak sebagai sender Exception ini.
     */
    public SystemException(ResponseCode pExceptionResponseCode, String pExceptionMessage, Throwable pOriginalThrowable, Object pExceptionSender) {
        this(pExceptionResponseCode, pExceptionMessage, pOriginalThrowable, pExceptionSender, null);
    }
    
    /**
     * @param pExceptionMessage Untuk System Log.
     * @param pOriginalThrowable Throwable sumber yang kemudian di throw.
     * @param pExceptionSender Object yang bertindak sebagai sender Exception ini.
     * @param pAttachedMessage Message yang menyebabkan exception ini.
     */
    public SystemException(ResponseCode pExceptionResponseCode, String pExceptionMessage, Throwable pOriginalThrowable, Object pExceptionSender, ISO8583Message pAttachedMessage) {
        // The cause is set here. Throwable then uses the cause's toString as its message, or null
        // when there is no cause, because getMessage is not overridden.
        super(pOriginalThrowable);
        mExceptionResponseCode = pExceptionResponseCode;
        mExceptionMessageString = pExceptionMessage;
        mAttachedMessage = pAttachedMessage;
        // Fields are assigned before logging, so a logger inspecting this exception sees them
        // filled. A null sender makes this exception the log origin, and every construction is
        // logged even if never thrown.
        if (pExceptionSender == null) SystemLog.getSingleton().log(this, LogType.ERROR, pExceptionMessage, pOriginalThrowable);
        else SystemLog.getSingleton().log(pExceptionSender, LogType.ERROR, pExceptionMessage, pOriginalThrowable);
    }
    
    public ISO8583Message getAttachedMessage() { return mAttachedMessage; }
    public ResponseCode getResponseCode() { return mExceptionResponseCode; }
    /**
     * This returns the text passed in, which getMessage does not return.
     */
    public String getSystemMessage() { return mExceptionMessageString; }
    
    public String getStackTraceString() {
        // Two frames give "Stack Trace :\n\tA.m(A.java:1)\n\tB.n(B.java:2)\n"; an empty trace
        // gives only the header line.
        String tStackTraceString = "Stack Trace :\n";
        StackTraceElement[] tStackTraceArray = getStackTrace();
        for (int i = 0; i < tStackTraceArray.length; i++) {
            tStackTraceString += "\t" + tStackTraceArray[i].toString() + "\n";
        }
        return tStackTraceString;
    }
    
}
