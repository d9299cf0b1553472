/*
 * Lists the elements that can appear in an ISO8583 additional field and gives each repeated
 * occurrence of an element its own integer code. repeatField wraps a constant and an index in an
 * AdditionalRepeatFieldContainer, whose code is the constant's hash code plus the index. Codes
 * therefore stay distinct only while the constants' hash codes lie farther apart than the indexes
 * in use. main checks that spacing for the current JVM run by sorting all hash codes and warning
 * about close neighbours. Enum hash codes are identity-based, so the result can differ from one
 * run to the next.
 */
package id.co.lanrilin.common.ISO8583.additional;

import java.util.Arrays;
import java.util.Comparator;

/**
 *
 * Enumerator untuk pendefinisian berbagai macam Elemen Informasi dari Additional Field ISO8583.
 */
public enum AdditionalField
{
    /**
     * Constants carry no data of their own. Their hash code comes from Enum's final hashCode,
     * which is the Object identity hash, not the declaration position. Inserting or reordering
     * constants therefore does not fix how their codes are spaced, and each JVM run may give new
     * codes.
     */
    SWITCHER_ID,
    SUBSCRIBER_ID,
    BILL_STATUS,
    PAYMENT_STATUS,
    TOTAL_OUTSTANDING_BILL,
    PLN_REFERENCE_NUMBER,
    SWITCHER_REFERENCE_NUMBER,
    SUBSCRIBER_NAME,
    SERVICE_UNIT,
    SERVICE_UNIT_PHONE,
    SUBSCRIBER_SEGMENTATION,
    POWER_CONSUMING_CATEGORY,
    TOTAL_ADMIN_CHARGES,
    RECORD_NUMBER,
    BILL_PERIOD,
    DUE_DATE,
    METER_READ_DATE,
    TOTAL_ELECTRICITY_BILL,
    INCENTIVE,
    VALUE_ADDED_TAX,
    PENALTY_FEE,
    PREVIOUS_METER_READING1,
    CURRENT_METER_READING1,
    PREVIOUS_METER_READING2,
    CURRENT_METER_READING2,
    PREVIOUS_METER_READING3,
    CURRENT_METER_READING3,
    NEW_POWER_CATEGORY,
    SUBSCRIBER_PHONE,
    APPROVED_NEW_POWER_CATEGORY,
    INSTALLMENT,
    WARRANTY,
    MATERAI,
    SERVICE_UNIT_ADDRESS,
    METER_SERIAL_NUMBER,
    FLAG,
    VENDING_RECEIPT_NUMBER,
    MINOR_UNIT_ADMIN_CHARGE,
    MINOR_UNIT_MATERAI,
    MINOR_UNIT_VALUE_ADDED_TAX,
    MINOR_UNIT_PUBLIC_LIGHTING_TAX,
    PUBLIC_LIGHTING_TAX,
    MINOR_UNIT_CUSTOMER_PAYABLES_INSTALLMENT,
    CUSTOMER_PAYABLES_INSTALLMENT,
    MINOR_UNIT_POWER_PURCHASE,
    POWER_PURCHASE,
    MINOR_UNIT_PURCHASED_KWH_UNIT,
    PURCHASED_KWH_UNIT,
    TOKEN_NUMBER,
    BUYING_OPTION,
    MAX_KWH_LIMIT,
    POWER_PURCHASE_UNSOLD,
    KODE_JASA,
    CA_ID,
    CA_NAME,
    KODE_DIVRE,
    KODE_DATEL,
    REFERENCE_NUMBER,
    BILL_VALUE,
    ADMIN_CHARGES,
    NPWP,
    REASON_CODE,
    REGISTRATION_NUMBER,
    TRANSACTION_CODE,
    TRANSACTION_NAME,
    REGISTRATION_DATE,
    EXPIRATION_DATE,
    MINOR_UNIT_TOTAL_TRANSACTION_AMOUNT,
    TOTAL_TRANSACTION_AMOUNT,
    MINOR_UNIT_PLN_BILL,
    AREA_CODE,
    TOTAL_REPEAT,
    BILL_COMPONENT_TYPE,
    BILL_COMPONENT_MINOR_UNIT,
    BILL_COMPONENT_VALUE,
    MUTATION_NUMBER,
    MOBILE_STATION_NUMBER,
    PRODUCT_ID,
    TRANSACTION_ID,
    SWITCHER_PRICE,
    TRANSACTION_REFERENCE_NUMBER,

    DEP_DATE_FROM,
    DEP_DATE_UNTIL,
    DEP_START_INDEX,
    DEP_AGREGAT_MODE,
    DEP_MAX_TOTAL_TRANSACTION,
    DEP_TOTAL_TRANSACTION_IN_TIME_RANGE,
    DEP_TOTAL_TRANSACTION_RETRIEVED,
    DEP_AMOUNT,
    DEP_MODULE_SENDER,

    GW_REFERENCE_NUMBER,
    PRODUCT_CATEGORY,
    MINOR_UNIT,
    BILLER_REFERENCE_NUMBER,

    PT_NAME,
    BRANCH_NAME,
    ITEM_MERK_TYPE,
    CHASIS_NUMBER,
    CAR_NUMBER,
    TENOR,
    LAST_PAID_PERIOD,
    LAST_PAID_DUEDATE,
    TOTAL_UNPAID_INSTALLMENT,
    INSTALLMENT_PERIOD,
    TOTAL_ARREARS_AMOUNT,
    MISC_FEE,
    MINIMUM_AMOUNT,
    MAXIMUM_AMOUNT,

    PRODUCT_INDICATOR,
    CONTRACT_NUMBER,
    CUSTOMER_TYPE,
    CREDIT_NUMBER,
    BILL_AMOUNT,
    PAYMENT_AMOUNT,
    APPROVEMENT_NUMBER,

    SERIAL_NUMBER,

    BILL_ID,

    DISTRIBUTION_CODE,
    STAND_METER,
    STAND_METER_START,
    STAND_METER_END,
    STAND_METER_USAGE,
    STAND_METER_BLOCK_1,
    STAND_METER_BLOCK_2,
    STAND_METER_BLOCK_3,
    BILLER_ID,
    DONATUR_ID,
    DONATUR_NAME,
    DONATUR_PHONE_NUMBER,
    HASHCODE,
    DESCRIPTION,
    PRODUCT_PRICE,
    PRODUCT_NAME,
    TOTAL_PRODUCT,
    SERVICE_PACKAGE_NAME,
    BILL_REFNUM,
    START_BILL_DATE,
    END_BILL_DATE,
    SUBSCRIBER_FEE,
    SERVICE_FEE,
    PHONE_USAGE,
    SMS_USAGE,
    DATA_USAGE,
    PPN,
    CURRENT_BILL_AMOUNT,
    REST_BILL_AMOUNT,
    BILL_ACCOUNT_NUMBER,
    CUSTOMER_NAME,
    SEGMENTATION,
    CATEGORY,
    BILL_REFF,
    START_BILL,
    END_BILL,
    TOTAL_BILL_AMOUNT,
    TOTAL_PENALTY,
    OTHER_AMOUNT,
    ADS_LINE,
    PHONE_NUMBER,
    REVERSED_1,
    REVERSED_2,
    REVERSED_3,
    BILL_PERIOD_A,
    DUE_DATE_A,
    TOTAL_BILL_PERIODE_A,
    INCENTIVE_A,
    VALUE_ADDED_TAX_A,
    PENALTY_FEE_A,
    BILL_MISC_1_A,
    BILL_MISC_2_A,
    BILL_PERIOD_B,
    DUE_DATE_B,
    TOTAL_BILL_PERIODE_B,
    INCENTIVE_B,
    VALUE_ADDED_TAX_B,
    PENALTY_FEE_B,
    BILL_MISC_1_B,
    BILL_MISC_2_B,
    BILL_PERIOD_C,
    DUE_DATE_C,
    TOTAL_BILL_PERIODE_C,
    INCENTIVE_C,
    VALUE_ADDED_TAX_C,
    PENALTY_FEE_C,
    BILL_MISC_1_C,
    BILL_MISC_2_C,
    BILL_PERIOD_D,
    DUE_DATE_D,
    TOTAL_BILL_PERIODE_D,
    INCENTIVE_D,
    VALUE_ADDED_TAX_D,
    PENALTY_FEE_D,
    BILL_MISC_1_D,
    BILL_MISC_2_D,
    RPPPJ,
    RPPPN,
    RPMAT,
    RPANGS,
    RPPLN,
    ROLE,
    IP_ADDRESS_CLIENT,
    PORT_CLIENT,
    INSTANCE,
    MODULE,
    TOTAL_ROLE,
    ROLE_NAME,
    ROLE_DESCRIPTION,
    NPWP_PLN,
    NPWP_PEL,
    TOTAL_OUTSTANDING_AMOUNT,
    TAX_TYPE,
    TAX_NAME,
    AREA_NAME,
    PAYMENT_REFERENCE_NUMBER,
    ORIGINAL_BILL_VALUE,
    COLLECTIBLE_BILL_VALUE,
    SUBJECT_NAME,
    SUBJECT_ADDRESS,
    SUBJECT_RT_RW,
    SUBJECT_KELURAHAN,
    SUBJECT_KECAMATAN,
    SUBJECT_KABUPATEN,
    SUBJECT_ZIP_POST,
    OBJECT_RT_RW,
    OBJECT_KELURAHAN,
    OBJECT_KECAMATAN,
    OBJECT_KABUPATEN,
    OBJECT_ADDRESS,

    BILL_TYPE,
    CUSTOM_DETAIL,
    BANK_ADMIN,

    LANGUANGE,
    MTI,
    BANK_CODE,
    RRN,
    TRANSIMISSION_DATE_TIME,
    TRANSACTION_DATE,
    TRANSACTION_TIME,
    POWER_PURCHASE_UNSOLD_2,
    POWER_PURCHASE_PER_KWH,
    RESERVED_1,
    RESERVED_2,
    DANAMETER_FEE,
    ADM_PDAM_FEE,
    GARBAGE_RETRIBUTION_FEE,

    RECEPIENT_ID,
    RECEPIENT_ID_TYPE,
    REFUND_REFERENCE_NUMBER,
    PIN,
    ORIGIN_CASHIN,

    SENDER_ID,
    SENDER_ID_TYPE,
    SENDER_NAME,
    SENDER_NOTIF_NUMBER,
    SENDER_NOTIF_TYPE,
    RECEPIENT_NAME,
    RECEPIENT_NOTIF_NUMBER,
    RECEPIENT_NOTIF_TYPE,

    SENDER_ACC_NO,
    SENDER_ACC_NAME,
    SENDER_BANK_INFO,
    RECIPIENT_ACC_NO,
    RECIPIENT_ACC_NAME,
    RECIPIENT_BANK_INFO,

    SWITCHING_ID,
    VIRTUAL_ACCT,
    TOPUP_DATE,
    TOPUP_TIME,
    TOPUP_AMOUNT,
    LOKET_ID,
    MITRA_ID,
    PRODUCT_CODE,
    ID_PELANGGAN,
    CHARGES_AMOUNT,
    AMOUNT,
    SENDER_MODULE_NAME,

    TRANSACTION_MESSAGE,
    OPERATOR_ID,

    AUTHORIZATION_CODE,

    AIRLINE_CODE,
    ORIGINATING_ORIGIN,
    ORIGINATING_DESTINATION,
    ORIGINATING_DATE_START,
    ORIGINATING_DATE_END,
    RETURN_ORIGIN,
    RETURN_DESTINATION,
    RETURN_DATE_START,
    RETURN_DATE_END,
    TOTAL_ADULT,
    TOTAL_CHILD,
    TOTAL_INFANT,

    ORIGIN_FLIGHT_NUMBER,
    ORIGIN_FLIGHT_REFERRAL_ID,
    ORIGIN_FLIGHT_SCHEDULE,
    ORIGIN_FLIGHT_DEPARTURE,
    ORIGIN_FLIGHT_ARRIVAL,
    ORIGIN_FLIGHT_AVAIL_SEAT,
    ORIGIN_FLIGHT_CLASS,
    ORIGIN_FLIGHT_PUBLIC_FARE,
    ORIGIN_FLIGHT_MOV_FARE,

    RETURN_FLIGHT_NUMBER,
    RETURN_FLIGHT_REFERRAL_ID,
    RETURN_FLIGHT_SCHEDULE,
    RETURN_FLIGHT_DEPARTURE,
    RETURN_FLIGHT_ARRIVAL,
    RETURN_FLIGHT_AVAIL_SEAT,
    RETURN_FLIGHT_CLASS,
    RETURN_FLIGHT_PUBLIC_FARE,
    RETURN_FLIGHT_MOV_FARE,

    TOTAL_PUBLIC_FARE,
    TOTAL_BASE_FARE,
    TOTAL_ADMIN_FEE,

    CONTACT_PERSON_TITLE,
    CONTACT_PERSON_FIRST_NAME,
    CONTACT_PERSON_LAST_NAME,
    CONTACT_PERSON_MSISDN,

    PASSENGER_NUMBER,
    PASSENGER_TITLE,
    PASSENGER_FIRST_NAME,
    PASSENGER_LAST_NAME,
    DATE_OF_BIRTH,
    PASSENGER_TYPE,
    PASSENGER_REF,

    BOOKING_CODE,
    BOOKING_STATUS,

    STUDENT_ID,
    BILL_NAME,
    UNIVERSITY_NAME,
    STUDENT_CREDIT,
    STUDENT_NAME,
    STUDENT_YEAR,
    STUDENT_MAJOR_CODE,
    STUDENT_MAJOR,
    STUDENT_FACULTY_CODE,
    STUDENT_FACULTY,
    ACADEMIC_SEMESTER,
    ACADEMIC_YEAR;


    /* revision information */
    public static final String cRevisionNumber = "$Revision: 7859 $";

    /**
     * Builds a new container on every call. Two calls with the same index give different objects
     * that report the same custom code, this constant's hash code plus pRepeatFieldIdx. Nothing
     * bounds the index here, so a negative or large value simply shifts the code down or up by
     * that amount.
     */
    public AdditionalRepeatFieldContainer repeatField(int pRepeatFieldIdx)
    {
        return(new AdditionalRepeatFieldContainer(this, pRepeatFieldIdx));
    }

    /**
     * Prints every constant's hash code in ascending order and warns about each neighbouring pair
     * whose codes differ by less than 1000. A repeat index of the lower constant at or beyond that
     * gap would reach the higher constant's codes. For example, codes 5000 and 5600 give a gap of
     * 600, so index 600 of the first equals the second's base code.
     */
    public static void main(String[] args)
    {
        int tCounter = 0;
        // values() returns a new array on each call, so this array and tSortedFields have the same
        // length but are separate arrays.
        int tHashCodeArr[] = new int[AdditionalField.values().length];

        // fields ordered by hash code, so each warning names the fields of the compared hash codes
        AdditionalField[] tSortedFields = AdditionalField.values();
        // comparingInt compares with Integer.compare rather than by subtraction, so the ordering
        // stays correct even for negative hash codes.
        Arrays.sort(tSortedFields, Comparator.comparingInt(AdditionalField::hashCode));

        for(AdditionalField tField : tSortedFields)
        {
            // Filled in sorted field order, so position i here holds the code of tSortedFields[i],
            // and the warnings below can name both fields of a pair by the same index.
            tHashCodeArr[tCounter] = tField.hashCode();
            tCounter++;
        }

        // The array is already ascending, so sorting it leaves every position in place and the
        // index pairing with tSortedFields still holds.
        Arrays.sort(tHashCodeArr);
        System.out.println(Arrays.toString(tHashCodeArr));

        // Each step compares a code with its successor, so the loop stops one short of the end.
        // With fewer than two codes the body never runs.
        for(int i=0; i<tHashCodeArr.length-1; i++)
        {
            int tDelta = tHashCodeArr[i+1]-tHashCodeArr[i];
            // Equal codes give a delta of 0 and are reported as well. The threshold of 1000 is the
            // number of repeat indexes a field can use before its custom codes may run into the
            // next field's.
            if(tDelta < 1000)
            {
                System.out.println("Warning : " + tDelta + ", between Field " + tSortedFields[i+1] + " and " + tSortedFields[i] + ".");
            }
        }

        // Prints the base code, then the code of repeat index 10 (the base plus 10), then the base
        // again, showing that building a repeat container leaves the constant's own hash code
        // unchanged.
        System.out.println(AdditionalField.ADMIN_CHARGES.hashCode());
        System.out.println(AdditionalField.ADMIN_CHARGES.repeatField(10).getCustomHashCode());
        System.out.println(AdditionalField.ADMIN_CHARGES.hashCode());

    }
}
