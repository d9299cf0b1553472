package id.co.lanrilin.common.exception;

/**
 * Class ini adalah class dasar untuk Exception yang dilempar oleh External Processor.
 */
public class ExternalProcessorException extends Exception {
    /**
     * Kept as a public constant on each exception class; it is not read anywhere in this class.
     */
    public static final String cRevisionNumber = "$Revision: 5479 $";

    private String mExceptionMessage = "External Processor Exception";
    private String mMessageResponse = "Status transaksi tidak diketahui. Silahkan cek ulang transaksi Anda.";
    /**
     * Stays true unless the boolean constructor is used.
     */
    private boolean mSendMessage = true;

    public ExternalProcessorException() {
    	super();
    }
    
    /**
     * Overloaded constructor for ExternalProcessorException object
     */
    public ExternalProcessorException(boolean pSendMessage) {
        super();
        mSendMessage = pSendMessage;
    }

    /**
     * Constructor for ExternalProcessorException object<br>
     *
     * @param pException original exception
     */
    public ExternalProcessorException(Exception pException) {
        super();

        // Only the message and stack trace are copied. The cause stays unset, and a null message
        // from pException makes getMessage return null.
        mExceptionMessage = pException.getMessage();
        // Copying the trace makes this exception report where pException was thrown, not where it
        // was wrapped.
        this.setStackTrace(pException.getStackTrace());
    }

    /**
     * Overloaded constructor for ExternalProcessorException object.<br>
     *
     * @param pExcpMessage Pesan Exception
     */
    public ExternalProcessorException(String pExcpMessage) {
        super();
        mExceptionMessage = pExcpMessage;
    }

    /**
     * method untuk mendapatkan property mExceptionMessage
     */
    @Override
    public String getMessage() {
        // The superclass message is never set, so this field is the only message source.
        return(mExceptionMessage);
    }
    
    public void setMessageResponse(String pResponse) {
        mMessageResponse = pResponse;
    }

    public String getMessageResponse() {
        return(mMessageResponse);
    }
    
    public boolean getSendMessage() {
        return(mSendMessage);
    }
}
