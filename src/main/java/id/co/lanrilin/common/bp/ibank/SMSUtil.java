/*
 * Sends OTP and notification requests to a bank partner as JSON through BPConUtil.sendJSONMessage
 * and checks the RC field of the reply. Each request carries a "DT" field with the local time as
 * yyyyMMddHHmmss. An RC of "0034" raises ERROR_UNREGISTERED_TERMINAL, which the OTP senders rewrap
 * as ERROR_OTHER, and any other RC except "0000" raises ERROR_OTHER. The registration and
 * activation notifiers turn a leading 0 of the phone number into 62; the OTP senders pass the
 * number as given.
 */
package id.co.lanrilin.common.bp.ibank;

import id.co.lanrilin.common.constants.ResponseCode;
import id.co.lanrilin.common.settings.SystemConfig;
import id.co.lanrilin.common.exception.SystemException;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSUtil
{
    /**
     * Change phone number (begining with "0") to Indonesian format (begining with "62")
     * @param pPhoneNumber
     * @return String Phone number
     */
    public static String indonesianFormatPhoneNumber(String pPhoneNumber)
    {
        String  tPhoneNumber = pPhoneNumber;
        // Only a leading "0" is replaced, once: "08123" becomes "628123". Numbers not starting
        // with 0 are returned unchanged; replaceFirst takes a regex, but "0" has no special
        // characters.
        if (tPhoneNumber.startsWith("0")) tPhoneNumber = tPhoneNumber.replaceFirst("0", "62");
        return tPhoneNumber;
    }

    /**
     * API for sending SMS Notification with "REGISTRATION" information
     * @param pConfigHelper
     * @param pPhoneNumber
     * @param pRegistrationOTP
     */
    public static JSONObject registrationSMSNotifier(SystemConfig.ConfigHelper pConfigHelper, String pPhoneNumber, String pRegistrationOTP)
    {
        // Same conversion as indonesianFormatPhoneNumber, done inline; the error messages below
        // still show the caller's original number.
        String  tPhoneNumber = pPhoneNumber;
        //Before sending a phone number, make sure that the phone number sent to the bank partner is in Indonesian format

        if (tPhoneNumber.startsWith("0")) tPhoneNumber = tPhoneNumber.replaceFirst("0", "62");

        JSONObject  tJSONMessage;

        try
        {
            JSONObject  tSMSRegistrasi = new JSONObject(); //Param request to bank partner
            JSONObject  tData = new JSONObject();

            // The payload is {"Registrasi": {c, o, n, u}, "DT": timestamp}; c is "SMS" here and
            // "MOBILE" in activationMBLNotifier, and the two requests are otherwise built the same
            // way.
            tData.put("c", "SMS");
            tData.put("o", pRegistrationOTP);
            tData.put("n", tPhoneNumber);
            tData.put("u", "ib.partner.example");
            tSMSRegistrasi.put("Registrasi", tData);
            tSMSRegistrasi.put("DT", (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date()));

            tJSONMessage = new BPConUtil().sendJSONMessage(pConfigHelper, tSMSRegistrasi);

            // This SystemException is not a JSONException, so it escapes the catch below and
            // reaches the caller as ERROR_UNREGISTERED_TERMINAL.
            if(tJSONMessage.getString("RC").equals("0034"))
            {
                throw new SystemException(ResponseCode.ERROR_UNREGISTERED_TERMINAL, "This switcher adapter unregister product");
            }

        }
        catch (JSONException ex)
        {
            throw new SystemException(ResponseCode.ERROR_OTHER, "Fail to send SMS OTP internet banking for [" + pPhoneNumber + "]",  ex);
        }


        // Checked outside the try, so any RC other than "0000" is raised directly as ERROR_OTHER
        // without passing through the handler.
        if (!tJSONMessage.getString("RC").equals("0000")) //not success
        {
            throw new SystemException(ResponseCode.ERROR_OTHER, "Can't send SMS OTP internet banking for [" + pPhoneNumber + "]");
        }

        return tJSONMessage;
    }

    /**
     * Builds the same request as registrationSMSNotifier with channel "MOBILE" and the activation
     * OTP, applies the same RC checks, and returns the partner's reply on success.
     */
    public static JSONObject activationMBLNotifier(SystemConfig.ConfigHelper pConfigHelper, String pPhoneNumber, String pActivationOTP)
    {
        String  tPhoneNumber = pPhoneNumber;
        //Before sending a phone number, make sure that the phone number sent to the bank partner is in Indonesian format

        if (tPhoneNumber.startsWith("0")) tPhoneNumber = tPhoneNumber.replaceFirst("0", "62");

        JSONObject  tJSONMessage;

        try
        {
            JSONObject  tSMSRegistrasi =  new JSONObject(); //Param request to bank partner
            JSONObject  tData =  new JSONObject();

            tData.put("c", "MOBILE");
            tData.put("o", pActivationOTP);
            tData.put("n", tPhoneNumber);
            tData.put("u", "ib.partner.example");
            tSMSRegistrasi.put("Registrasi", tData);
            tSMSRegistrasi.put("DT", (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date()));

            tJSONMessage = new BPConUtil().sendJSONMessage(pConfigHelper, tSMSRegistrasi);

            if(tJSONMessage.getString("RC").equals("0034"))
            {
                throw new SystemException(ResponseCode.ERROR_UNREGISTERED_TERMINAL, "This switcher adapter unregister product");
            }

        }
        catch (JSONException ex)
        {
            throw new SystemException(ResponseCode.ERROR_OTHER, "Fail to send SMS OTP internet banking for [" + pPhoneNumber + "]",  ex);
        }


        if (!tJSONMessage.getString("RC").equals("0000")) //not success
        {
            throw new SystemException(ResponseCode.ERROR_OTHER, "Can't send SMS OTP internet banking for [" + pPhoneNumber + "]");
        }

        return tJSONMessage;
    }


    /**
     * API for sending OTP to the user via SMS
     * @param pConfigHelper
     * @param pPhoneNumber
     * @param pNewOTP
     */
    public static JSONObject sendOTPViaSMS(SystemConfig.ConfigHelper pConfigHelper, String pPhoneNumber, String pNewOTP)
    {
        JSONObject  tJSONMessage = new JSONObject();

        try
        {
            JSONObject  tBuildJSONOTP = new JSONObject();
            JSONObject  tOTPRequest = new JSONObject();

            // The request wraps only o and n under "OTP", with no c or u field, and the number is
            // sent without the 0-to-62 conversion.
            tBuildJSONOTP.put("o", pNewOTP);
            tBuildJSONOTP.put("n", pPhoneNumber);
            tOTPRequest.put("OTP", tBuildJSONOTP);
            tOTPRequest.put("DT", (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date()));

            tJSONMessage = new BPConUtil().sendJSONMessage(pConfigHelper, tOTPRequest);

            if(tJSONMessage.getString("RC").equals("0034"))
            {
                throw new SystemException(ResponseCode.ERROR_UNREGISTERED_TERMINAL, "This switcher adapter unregister product");
            }

        }
        catch (SystemException ex)
        {
            // Catches the ERROR_UNREGISTERED_TERMINAL thrown above, and any SystemException from
            // sendJSONMessage, and rethrows it as ERROR_OTHER with the original as its cause.
            throw new SystemException(ResponseCode.ERROR_OTHER, "Can't send SMS OTP internet banking for [" + pPhoneNumber + "]", ex);
        }
        catch (JSONException ex)
        {
            throw new SystemException(ResponseCode.ERROR_OTHER, "Can't send SMS OTP internet banking for [" + pPhoneNumber + "]", ex);
        }

        // Reached only when the RC is not "0034"; any other RC except "0000" fails here, outside
        // the try, so it is not rewrapped.
        if (!tJSONMessage.getString("RC").equals("0000")) //not success
        {
            throw new SystemException(ResponseCode.ERROR_OTHER, "Can't send SMS OTP internet banking for [" + pPhoneNumber + "]");
        }

        return tJSONMessage;
    }

    /**
     * Adds pMC as the "c" field and returns nothing, so callers learn of a failure only through
     * the exception.
     */
    public static void sendOTPViaSMS(SystemConfig.ConfigHelper pConfigHelper, String pPhoneNumber, String pNewOTP, String pMC)
    {
        try
        {
            JSONObject  tBuildJSONOTP = new JSONObject();
            JSONObject  tOTPRequest = new JSONObject();

            tBuildJSONOTP.put("o", pNewOTP);
            tBuildJSONOTP.put("n", pPhoneNumber);
            tBuildJSONOTP.put("c", pMC);
            tOTPRequest.put("OTP", tBuildJSONOTP);
            tOTPRequest.put("DT", (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date()));

            JSONObject tJSONMessage = new BPConUtil().sendJSONMessage(pConfigHelper, tOTPRequest);

            if(tJSONMessage.getString("RC").equals("0034"))
            {
                throw new SystemException(ResponseCode.ERROR_UNREGISTERED_TERMINAL,  "OTP Failed [" + pPhoneNumber + "]");
            }

            // Both RC checks sit inside the try, so each SystemException they throw is caught
            // below and rethrown as ERROR_OTHER with the "Fail to send" message.
            if (!tJSONMessage.getString("RC").equals("0000")) //not success
            {
                throw new SystemException(ResponseCode.ERROR_OTHER, "OTP Failed [" + pPhoneNumber + "]");
            }

        }
        catch (SystemException ex)
        {
            throw new SystemException(ResponseCode.ERROR_OTHER, "Fail to send SMS OTP internet banking for [" + pPhoneNumber + "]",  ex);
        }
        catch (JSONException ex)
        {
            throw new SystemException(ResponseCode.ERROR_OTHER, "Fail to send SMS OTP internet banking for [" + pPhoneNumber + "]",  ex);
        }


    }

}
