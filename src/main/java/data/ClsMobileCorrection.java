/*
 * Normalizes phone number strings. ClearMobile strips dashes, spaces, plus signs and leading
 * zeros, and the other methods run their input through it first. CorrectMobile then adds a country
 * code based on the digit count, and AutoCorrectMobile fixes that code to 972. checkMobileNetwork
 * maps the first five cleaned digits to a label.
 */
package data;

import android.util.Log;

public class ClsMobileCorrection {

    public static String ClearMobile(String pMobileNumber) {
        // The length is checked before stripping, so a result may be shorter than 7, e.g. "+00
        // 59-123" becomes "59123".
        if (pMobileNumber.length() >= 7) {
            pMobileNumber = pMobileNumber.replace("-", "").replace(" ", "").replace("+", "");
            if (pMobileNumber.startsWith("00")) {
                pMobileNumber = pMobileNumber.substring(2, pMobileNumber.length());
            }
            // Runs after the double-zero strip, so "0005..." loses all three zeros.
            if (pMobileNumber.startsWith("0")) pMobileNumber = pMobileNumber.substring(1, pMobileNumber.length());
        }
        return pMobileNumber;
    }

    public static String checkMobileNetwork(String pMobileNumber) {

        int operator=0;

        if (pMobileNumber.length() >= 7) {

            pMobileNumber=ClearMobile(pMobileNumber);


            // Example: "+972 59-1234567" clears to "972591234567", whose prefix "97259" gives
            // "JWL". Any unmatched prefix gives "INT". Inputs under 7 characters come back as
            // given, not as a label.
            String MobilePrefix = pMobileNumber.length() >= 5 ? pMobileNumber.substring(0, 5) : pMobileNumber;

            switch (MobilePrefix){
                case "97259":
                    operator = 0;
                    break;
                case "97256":
                    operator = 1;
                    break;
                default:
                    operator = -1;//International
            }


            String result;
            switch (operator){
                case 1: result="WAT"; break;
                case 0: result="JWL"; break;
                default: result="INT";//International
            }

            Log.d("checkMobileNetwork ", pMobileNumber);

            pMobileNumber=result;

        }

        return pMobileNumber;
    }

    public static String CorrectMobile(String pCountryCode,String pMobileNumber) {

        pMobileNumber=ClearMobile(pMobileNumber);

        Log.d(">>Mobile BC:", pMobileNumber);

        int MobileLen = pMobileNumber.length();

        if (MobileLen >= 7) {

            String result = pMobileNumber;

            Log.d(">>Mobile Len:", MobileLen + "");

            // Example: "0591234567" clears to 9 digits and becomes "972591234567". Longer numbers
            // keep the cleared value unless a prefix below matches.
            switch (MobileLen){
                case 7:
                    result = pCountryCode + "59" + pMobileNumber;
                    break;
                case 8:
                    result = pCountryCode + "5" + pMobileNumber;
                    break;
                case 9 : Log.d("Len 9:", pMobileNumber);
                    result = pCountryCode + pMobileNumber;
                    break;
            }


            //Replace 970 / 9720 / 9700 prefixes with the country code
            if (MobileLen > 9) {
                if (pMobileNumber.substring(0, 3).equals("970")){
                    result = pCountryCode+pMobileNumber.substring(3, MobileLen);
                }
                if (pMobileNumber.substring(0, 4).equals("9720")) result = pCountryCode+pMobileNumber.substring(4, MobileLen);
                // Runs after the "970" check, so a "9700" number loses four digits.
                if (pMobileNumber.substring(0, 4).equals("9700")) result = pCountryCode+pMobileNumber.substring(4, MobileLen);
            }

            Log.d("CorrectMobile ", result);

            pMobileNumber=result;

        }

        return pMobileNumber;


    }

    public static String AutoCorrectMobile(String pMobile) {
        return CorrectMobile("972", pMobile);
    }

}
