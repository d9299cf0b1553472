package id.co.lanrilin.common.exception;

import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

/**
 * Exception yang membawa pesan balasan SMS; informasi error dicatat ke SystemLog
 * saat exception dibuat.
 */
public class SMSMessageException extends RuntimeException {
    public static final String cRevisionNumber = "$Revision: 5081 $";

    private String mExceptionMessage;
    private String mReplyMessage;
    private boolean mIsSendReply;

    /**
     * Constructor for SMSMessageException object
     */
    public SMSMessageException() {
        // Skips logging, and leaves both messages null and mIsSendReply false.
        super();
    }

    public SMSMessageException(String pExceptionMessage, String pReplyMessage, boolean pIsReplySMS) {
        // Passing null for throwable and origin leaves the cause null and makes the log entry use
        // this exception as its origin.
        this(pExceptionMessage, pReplyMessage, pIsReplySMS, null, null);
    }

    /**
     *Constructor for SMSMessageException object<br>
     *Informasi error disimpan dalam System Log.
     *
     *@param   pExMessage           Exception message
     *@param   pReplyMessage        Pesan balasan SMS; jika null dipakai pExMessage
     *@param   pIsReplySMS          True (boleh mengirim balik SMS), false (sebaliknya)
     *@param   pOriginalThrow       : Original throwable saat message ini dibuat
     *@param   pOrigin              : Asal class yang membuat system log ini
     */
    public SMSMessageException(String pExMessage, String pReplyMessage,
                               boolean pIsReplySMS,
                               Throwable pOriginalThrow,
                               Object pOrigin) {

        super(pOriginalThrow);
        SystemLog tSystemLog;

        // Simpan semua informasi exception di class ini
        mExceptionMessage = pExMessage;
        mIsSendReply = pIsReplySMS;
        
        // A null reply falls back to the exception message, so the SMS reply is never null when
        // pExMessage is set.
        if (pReplyMessage == null) {
            mReplyMessage = pExMessage;
        }
        else {
            mReplyMessage = pReplyMessage;
        }

        // Simpan informasi rinci di sistem log
        tSystemLog = SystemLog.getSingleton();
        // Logging happens on construction, even if the exception is never thrown. Fields are set
        // first so the text is complete. For example, "Saldo kurang", no reply given and true
        // produce "Saldo kurang and IS replied with SMS [Saldo kurang]".
        tSystemLog.log(pOrigin == null ? this : pOrigin, LogType.ERROR,
                mExceptionMessage + " and" +
                (mIsSendReply? " IS " : " NOT ")  + "replied with SMS [" + mReplyMessage + "]",
                pOriginalThrow);

    }

    /**
     * method untuk mengisi property mReplyMessage
     *
     * @param pResponse Message SMS/response.
     */
    public void setMessageResponse(String pResponse) {
        // Changing the reply later does not add a new log entry, so the log keeps the reply set at
        // construction.
        mReplyMessage = pResponse;
    }

    /**
     * method untuk mendapatkan property mExceptionMessage
     */
    @Override
    public String getMessage() {
        return(mExceptionMessage);
    }

    /**
     * method untuk mendapatkan property mReplyMessage
     *
     * @return Message SMS/Response
     */
    public String getMessageResponse() {
        return(mReplyMessage);
    }

    /**
     * getter untuk property mIsSendReply.<br>
     *
     * @return  true jika boleh mengirim balik SMS
     */
     public boolean getSendMessage() {
        return(mIsSendReply);
    }
}
