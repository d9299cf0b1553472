package id.co.lanrilin.common.exception;

/**
 * Class ini adalah class khusus untuk Exception timeout.
 */
public class ExternalProcessorTimeoutException extends ExternalProcessorException {
    public static final String cRevisionNumber = "$Revision: 5478 $";

    /**
     * These fields hide the parent's private copies. The overridden accessors below read only
     * these, so the parent's values are never seen through this type.
     */
    private String mMessageResponse = "Status transaksi tidak diketahui. Silahkan cek ulang transaksi Anda.";
    private boolean mSendMessage = true;

    /**
     * Calls the parent's no-argument constructor implicitly, so getMessage returns the parent's
     * default text.
     */
    public ExternalProcessorTimeoutException() {
    }

    /**
     * Overloaded constructor for ExternalProcessorTimeoutException object
     *
     * @param pSendMessage nilai untuk property mSendMessage
     */
    public ExternalProcessorTimeoutException(boolean pSendMessage) {
        super();
        mSendMessage = pSendMessage;
    }

    /**
     * Overloaded constructor for ExternalProcessorTimeoutException object.
     *
     * @param pExcpMessage Pesan response
     */
    public ExternalProcessorTimeoutException(String pExcpMessage) {
        super();
        // The string becomes the response text, not the exception message; getMessage still
        // returns the parent default.
        mMessageResponse = pExcpMessage;
    }

    /**
     * method untuk mengisi property mMessageResponse
     * @param pResponse Message SMS/response.
     */
    @Override
    public void setMessageResponse(String pResponse) {
        mMessageResponse = pResponse;
    }

    /**
     * method untuk mendapatkan property mMessageResponse
     *
     * @return Message SMS/Response
     */
    @Override
    public String getMessageResponse() {
        return(mMessageResponse);
    }
    
    /**
     * getter untuk property mSendMessage.<br>
     *
     * @return  nilai property mSendMessage
     */
    @Override
    public boolean getSendMessage() {
        return(mSendMessage);
    }
}
